package com.raltatia.micro;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class AepsReportActivity extends pending.PendingScreen {
}
