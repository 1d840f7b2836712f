/*
 * Keys shared by the screen that puts extras and the screen that reads them, so both sides must
 * use these same constants.
 */
package util

/**
 * Extra keys and the request code of the SDK's screens.
 */
object IntentActions {

    /** Request code of the scan screen, started for its result. */
    const val requestCode = 7001

    object Keys {
        const val actionExtra = "action"
        const val deviceNameExtra = "deviceName"
        const val bankNameExtra = "bank"
        const val actionTypeExtra = "actionType"
        const val transactionTypeExtra = "transactionType"
        const val mobileExtra = "mobile"
        const val aadharExtra = "aadhar"
        const val amountExtra = "amount"
        const val messageExtra = "message"
    }

    /**
     * Extra keeps its key string private, and callers read it through key(), which returns the
     * string unchanged.
     */
    enum class Extra(private val value: String) {
        AEPS_RESPONSE("aepsResponse");

        fun key(): String = value
    }
}
