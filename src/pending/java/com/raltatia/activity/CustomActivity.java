package com.raltatia.activity;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class CustomActivity extends pending.PendingScreen {
}
