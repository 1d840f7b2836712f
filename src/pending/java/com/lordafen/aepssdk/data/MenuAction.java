package com.lordafen.aepssdk.data;

/** Placeholder until the AEPS SDK's data classes are in the build. */
public enum MenuAction {
    CASH_WITHDRAWAL, AADHAR_PAY, BALANCE_ENQUIRY, MINI_STATEMENT, AUTHENTICATE
}
