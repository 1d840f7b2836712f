package com.raltatia.usingupi.activity;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class UsingMobRobUPIActivity extends pending.PendingScreen {
}
