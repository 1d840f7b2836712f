/*
 * Names the providers the SDK can target; one is defined.
 */
package com.lordafen.aepssdk.data

/**
 * The AEPS provider the host's server forwards the SDK's requests to.
 */
enum class Provider {
    INSTANTPAY
}
