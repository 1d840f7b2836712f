package com.raltatia.settlement.act;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class SettlementActivity extends pending.PendingScreen {
}
