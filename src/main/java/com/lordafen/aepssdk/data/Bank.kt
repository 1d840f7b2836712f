package com.lordafen.aepssdk.data

/**
 * A bank of the server's AEPS bank list; bank_name also names its logo.
 */
data class Bank(
    val bank_name: String,
    val bank_sort_name: String
)
