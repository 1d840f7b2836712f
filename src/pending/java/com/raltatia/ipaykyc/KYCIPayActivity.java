package com.raltatia.ipaykyc;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class KYCIPayActivity extends pending.PendingScreen {
}
