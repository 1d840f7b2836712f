package com.lordafen.aepssdk.util.config

/** Placeholder until the AEPS SDK's configuration is in the build. */
class SslPinningConfiguration(val checkSslPinning: Boolean, val domain: String, val publicKey: List<String>)
