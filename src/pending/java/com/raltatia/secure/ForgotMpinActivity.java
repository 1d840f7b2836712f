package com.raltatia.secure;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class ForgotMpinActivity extends pending.PendingScreen {
}
