package com.raltatia.ekodmr.eko;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class MoneyActivity extends pending.PendingScreen {
}
