/*
 * Works in three steps. onCreate launches the RD service's capture intent with PID_OPTIONS.
 * handleCapture checks the returned PID block and passes it to AepsViewModel.process. The view
 * model's response or error observer then ends the screen. The actionType extra decides the
 * request: the authenticate action sends the retailer's Aadhaar, and any other action sends the
 * transaction fields from the intent extras. Nothing is retried; every failure ends the screen
 * through cancel.
 */
package com.lordafen.aepssdk.ui.scan

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Xml
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.scandata.ScanConstants
import org.xmlpull.v1.XmlPullParser
import sdk.AepsSdk
import util.AepsConstants
import util.IntentActions
import viewmodel.AepsViewModel
import java.io.StringReader

/**
 * Captures the fingerprint from the scanner's RD service, sends it with the transaction the action
 * screen gathered (or with the retailer's Aadhaar to authenticate) and leaves the server's answer
 * in the SDK. Returns RESULT_OK once the server answered, RESULT_CANCELED with a message otherwise.
 */
class ScanFingerPrintActivity : AppCompatActivity() {

    private val messageTextView by lazy { findViewById<TextView>(R.id.scanMessageTextView) }

    private lateinit var viewModel: AepsViewModel

    /**
     * Registered as a property initializer, before the activity starts, as the Activity Result API
     * requires. The capture result goes to handleCapture.
     */
    private val captureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleCapture(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_scan_finger_print)
        // The view model is scoped to this activity. A process call still running when the screen
        // is recreated therefore reports to the new instance's observers.
        viewModel = ViewModelProvider(this)[AepsViewModel::class.java]
        viewModel.response.observe(this) { finishWithResponse(it) }
        viewModel.error.observe(this) { cancel(it) }
        // Only on the first creation. After a recreation, the capture already launched still
        // returns to captureLauncher, so launching again would ask for a second scan.
        if (savedInstanceState == null) {
            capture()
        }
    }

    private fun capture() {
        val intent = Intent(ScanConstants.FINGERPRINT_CAPTURE_ACTION)
        intent.putExtra("PID_OPTIONS", PID_OPTIONS)
        try {
            captureLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            cancel(getString(R.string.aeps_error_no_rd_service))
        }
    }

    private fun handleCapture(result: ActivityResult) {
        val pidData = result.data?.getStringExtra("PID_DATA")
        // A cancelled scan, or one that returns no PID_DATA, ends with the capture-cancelled
        // message.
        if (result.resultCode != RESULT_OK || pidData.isNullOrEmpty()) {
            cancel(getString(R.string.aeps_error_capture_cancelled))
            return
        }
        val resp = readResp(pidData)
        // Only errCode "0" continues. No Resp element gives ("", ""), and an unparsable block
        // gives ("", parser message), so both fail here with that info in the capture-failed text.
        if (resp.first != "0") {
            cancel(getString(R.string.aeps_error_capture_failed, resp.second))
            return
        }
        messageTextView.setText(R.string.aeps_scan_processing)
        val device = intent.getStringExtra(IntentActions.Keys.deviceNameExtra).orEmpty()
        // The authenticate action sends the retailer's Aadhaar from the SDK configuration. That is
        // an empty string when no retailer detail or Aadhaar was set. This branch returns before
        // any transaction field is read.
        if (intent.getStringExtra(IntentActions.Keys.actionTypeExtra) == AepsConstants.AUTHENTICATE_ACTION) {
            viewModel.process(
                AepsConstants.AUTHENTICATE, mapOf(
                    "aadhaar" to AepsSdk.instance.configuration.retailerDetail?.aadhaar.orEmpty(),
                    "device" to device,
                    "piddata" to pidData
                )
            )
            return
        }
        // The bank extra is a Bank written as JSON; only its bank_name is sent.
        val bank = Gson().fromJson(intent.getStringExtra(IntentActions.Keys.bankNameExtra), Bank::class.java)
        viewModel.process(
            AepsConstants.TRANSACTION, mapOf(
                "action" to intent.getStringExtra(IntentActions.Keys.actionTypeExtra).orEmpty(),
                "type" to intent.getIntExtra(IntentActions.Keys.transactionTypeExtra, 0).toString(),
                "bank" to bank.bank_name,
                "mobile" to intent.getStringExtra(IntentActions.Keys.mobileExtra).orEmpty(),
                "aadhaar" to intent.getStringExtra(IntentActions.Keys.aadharExtra).orEmpty(),
                "amount" to intent.getStringExtra(IntentActions.Keys.amountExtra).orEmpty(),
                "device" to device,
                "piddata" to pidData
            )
        )
    }

    /** The errCode and errInfo of the PID block's Resp element; errCode "0" is a good capture. */
    private fun readResp(pidData: String): Pair<String, String> {
        try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(pidData))
            // Walks the events until the first Resp start tag and reads its two attributes without
            // a namespace. Text, other tags and any later Resp are never looked at.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Resp") {
                    return Pair(
                        parser.getAttributeValue(null, "errCode").orEmpty(),
                        parser.getAttributeValue(null, "errInfo").orEmpty()
                    )
                }
            }
        } catch (e: Exception) {
            // Any parse failure gives an empty code, so handleCapture treats the capture as failed
            // and shows the parser's message.
            return Pair("", e.message.orEmpty())
        }
        return Pair("", "")
    }

    private fun finishWithResponse(response: ProcessAepsResponse) {
        // Stored before finishing, so the caller's onActivityResult can read it from
        // AepsSdk.instance.response().
        AepsSdk.instance.setResponse(response)
        setResult(RESULT_OK)
        finish()
    }

    private fun cancel(message: String) {
        // The message travels in messageExtra of the result intent, which AuthenticateActivity
        // shows in its dialog.
        setResult(RESULT_CANCELED, Intent().putExtra(IntentActions.Keys.messageExtra, message))
        finish()
    }

    companion object {
        /** One finger, FMR and FIR, PID 2.0, production environment, a 10 s capture. */
        private const val PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\" " +
                "pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" />" +
                "<CustOpts></CustOpts></PidOptions>"
    }
}
