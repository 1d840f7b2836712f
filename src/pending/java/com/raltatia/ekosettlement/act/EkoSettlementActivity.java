package com.raltatia.ekosettlement.act;

/** Placeholder until the real screen is in the build (see pending.PendingScreen). */
public class EkoSettlementActivity extends pending.PendingScreen {
}
