package com.lordafen.aepssdk.data;

/** Placeholder until the AEPS SDK's data classes are in the build. */
public enum Provider {
    INSTANTPAY
}
