package com.raltatia.paytm.activity;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class AddMoneyActivity extends pending.PendingScreen {
}
