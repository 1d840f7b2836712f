package com.raltatia.clare.clareactivity;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class ClareMoneyActivity extends pending.PendingScreen {
}
