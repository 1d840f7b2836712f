package com.raltatia.usingupi.activity;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class UsingUPIActivity extends pending.PendingScreen {
}
