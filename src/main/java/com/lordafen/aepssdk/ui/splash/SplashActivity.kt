/*
 * Runs SDK setup and checks SSL pinning before the main menu appears. The companion start stores
 * the configuration in the AepsSdk singleton, runs SdkInitializer, saves the configuration as JSON
 * in Preferences, and only then launches this activity, because onCreate reads the pinning
 * settings back from the singleton. If validation passes, MainActivity opens and this screen
 * finishes; if it fails, an error dialog is shown and its OK button closes this screen.
 */
package com.lordafen.aepssdk.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.ui.action.DialogResponseDisplayFragment
import com.lordafen.aepssdk.ui.main.MainActivity
import com.lordafen.aepssdk.util.config.AepsConfiguration
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import com.google.gson.Gson
import sdk.AepsSdk
import security.SdkInitializer
import security.SslPinningValidator
import util.Preferences

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_splash)

        val validator = SslPinningValidator.getInstance()
        // The cast throws if the stored value is null or of another type.
        val sslPinningConfiguration =
            AepsSdk.instance.configuration.sslPinningConfiguration as SslPinningConfiguration
        val isValidationSuccess = validator.validate(sslPinningConfiguration)

        if (isValidationSuccess) {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing here means Back from the main menu does not return to the splash screen.
            finish()
        } else {
            val dialogDisplayFragment = DialogResponseDisplayFragment.newInstance(
                getString(R.string.aeps_something_went_wrong)
            )
            dialogDisplayFragment.setOnDialogOkButtonListener(object :
                DialogResponseDisplayFragment.OnDialogOkButtonListener {
                override fun onOkButtonClicked() {
                    finish()
                }
            })
            dialogDisplayFragment.show(supportFragmentManager, "sslPinningDialog")
        }
    }

    companion object {
        /**
         * The order matters: the configuration must be in the singleton and Preferences must be
         * initialized before put is called and before the activity starts.
         */
        fun start(
            context: Context,
            aepsConfiguration: AepsConfiguration
        ) {
            AepsSdk.instance.setConfiguration(aepsConfiguration)
            SdkInitializer.init(context)

            Preferences.init(context)
            // The configuration is stored as a Gson JSON string under the AEPS_CONFIG key.
            Preferences.instance.put(
                Preferences.PreferenceKey.AEPS_CONFIG,
                Gson().toJson(aepsConfiguration)
            )

            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }
    }

}
