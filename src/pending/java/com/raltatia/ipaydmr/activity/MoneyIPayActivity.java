package com.raltatia.ipaydmr.activity;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class MoneyIPayActivity extends pending.PendingScreen {
}
