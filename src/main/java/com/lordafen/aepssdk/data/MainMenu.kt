/*
 * Turns the host's configured MenuAction list into menu tiles, one per action and in the same
 * order. Each label comes from the SDK's strings, and the drawable name is spelled the same as
 * that string's resource name.
 */
package com.lordafen.aepssdk.data

import android.content.Context
import com.lordafen.aepssdk.R

/**
 * One tile of the SDK's menu: its label and the name of its drawable.
 */
data class MainMenu(
    val name: String,
    val drawable: String
)

/**
 * The tiles for the configured actions, in the configured order.
 */
fun convertToMainMenu(context: Context, menus: List<MenuAction>): List<MainMenu> =
    menus.map {
        /**
         * The when covers every MenuAction with no else branch, so adding a constant fails to
         * compile until it gets a tile here.
         */
        when (it) {
            MenuAction.CASH_WITHDRAWAL -> MainMenu(context.getString(R.string.aeps_menu_withdrawal), "aeps_menu_withdrawal")
            MenuAction.AADHAR_PAY -> MainMenu(context.getString(R.string.aeps_menu_aadhar_pay), "aeps_menu_aadhar_pay")
            MenuAction.BALANCE_ENQUIRY -> MainMenu(context.getString(R.string.aeps_menu_enquiry), "aeps_menu_enquiry")
            MenuAction.MINI_STATEMENT -> MainMenu(context.getString(R.string.aeps_menu_mini_statement), "aeps_menu_mini_statement")
            MenuAction.AUTHENTICATE -> MainMenu(context.getString(R.string.aeps_menu_authenticate), "aeps_menu_authenticate")
        }
    }
