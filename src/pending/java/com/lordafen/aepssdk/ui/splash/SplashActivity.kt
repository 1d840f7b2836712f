package com.lordafen.aepssdk.ui.splash

import android.content.Context
import android.content.Intent
import com.lordafen.aepssdk.util.config.AepsConfiguration

/** Placeholder until the AEPS SDK's splash is in the build: opens under its name with the menu. */
class SplashActivity : pending.PendingScreen() {

    companion object {
        fun start(context: Context, aepsConfiguration: AepsConfiguration) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("mainMenu", aepsConfiguration.builder.settings["mainMenu"].toString())
            context.startActivity(intent)
        }
    }
}
