package com.lordafen.aepssdk.data

/**
 * The retailer's credentials: the host's session token, sent with every SDK request, and the
 * retailer's own Aadhaar number, used to authenticate the retailer.
 */
data class RetailerDetail(
    val apiToken: String?,
    val aadhaar: String?
)
