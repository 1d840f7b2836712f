/*
 * The actions the SDK can run; convertToMainMenu gives each one a tile.
 */
package com.lordafen.aepssdk.data

/**
 * The SDK's menu entries the host can ask for, in the order it lists them.
 */
enum class MenuAction {
    CASH_WITHDRAWAL,
    AADHAR_PAY,
    BALANCE_ENQUIRY,
    MINI_STATEMENT,
    AUTHENTICATE
}
