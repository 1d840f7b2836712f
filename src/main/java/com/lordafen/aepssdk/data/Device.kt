package com.lordafen.aepssdk.data

/**
 * A fingerprint scanner of the bundled device.json; the name matches the aeps_scanner_* strings.
 */
data class Device(
    val device_name: String
)
