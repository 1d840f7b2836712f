/*
 * Holds whether to pin SSL, the domain and its public-key list.
 */
package com.lordafen.aepssdk.util.config

class SslPinningConfiguration(
    val checkSslPinning: Boolean,
    val domain: String,
    val publicKey: List<String>
)
