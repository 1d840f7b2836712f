/*
 * Builds every server URL from one configured domain, so all requests go to the host named in the
 * pinning settings.
 */
package util

import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import sdk.AepsSdk

/**
 * The SDK's argument keys and its server endpoints. The host's server answers them on the domain
 * the host configures with its pinning settings.
 */
object AepsConstants {

    object IntentActions {
        const val MESSAGE = "message"
        const val SHOW_ACTION_BUTTONS = "showActionButtons"
        const val PRINT_ACTION = "printAction"
        const val PDF_ACTION = "pdfAction"
    }

    /**
     * Endpoint names that url() appends.
     */
    const val BANKS = "banks"
    const val TRANSACTION = "transaction"
    const val AUTHENTICATE = "authenticate"

    /** The action the scan screen is given to authenticate the retailer instead of a transaction. */
    const val AUTHENTICATE_ACTION = "AUTH"

    fun url(endpoint: String): String =
        "https://" + (AepsSdk.instance.configuration.sslPinningConfiguration as SslPinningConfiguration).domain +
                "/ws/ipayaeps/" + endpoint
}
