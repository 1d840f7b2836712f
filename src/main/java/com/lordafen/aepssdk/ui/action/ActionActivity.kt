/*
 * Collects the inputs for one AEPS transaction, hands them to the fingerprint scan screen and
 * shows the outcome. launch puts the chosen menu title in the intent and clears the SDK's stored
 * response. onCreate then maps that title to a transaction type and action code, wires the buttons
 * and opens the bank picker. The two bottom sheets report back through onBankSelected and
 * onDeviceSelected, which fill the lateinit bank and device. Proceed validates the inputs and
 * starts ScanFingerPrintActivity for a result, and onActivityResult reads the response held by
 * AepsSdk to show a dialog, the mini statement screen or a toast.
 */
package com.lordafen.aepssdk.ui.action

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.Device
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import sdk.AepsSdk
import viewmodel.AepsViewModel
import util.IntentActions
import util.PackageChecker

/**
 * Acts as the listener for both bottom sheets, so their choices land directly in selectedBank and
 * selectedDevice.
 */
internal class ActionActivity : AppCompatActivity(),
    BankSelectionBottomSheet.OnBankSelectionListener,
    DeviceSelectionBottomSheet.OnDeviceSelectionListener {

    /**
     * Each view below is looked up lazily on first use, so none may be read before setContentView
     * runs in onCreate, since the lookup needs the inflated layout.
     */
    private val close: ImageView by lazy {
        findViewById(R.id.close)
    }

    private val titleTextView: TextView by lazy {
        findViewById(R.id.titleTextView)
    }

    private val bankSelectionLinearLayout: LinearLayout by lazy {
        findViewById(R.id.bankSelectionLinearLayout)
    }


    private val bankNameTextView: TextView by lazy {
        findViewById(R.id.bankNameTextView)
    }


    private val aadharTextField: TextInputLayout by lazy {
        findViewById(R.id.aadharTextField)
    }


    private val mobileTextField: TextInputLayout by lazy {
        findViewById(R.id.mobileTextField)
    }


    private val amountTextField: TextInputLayout by lazy {
        findViewById(R.id.amountTextField)
    }

    private val deviceSelectionLinearLayout: LinearLayout by lazy {
        findViewById(R.id.deviceSelectionLinearLayout)
    }

    private val deviceNameTextView: TextView by lazy {
        findViewById(R.id.deviceNameTextView)
    }

    private val proceedButton: Button by lazy {
        findViewById(R.id.proceedButton)
    }


    /**
     * These defaults stay when the action title matches no menu string, as with the to-bank entry
     * whose branch sets nothing; type 1 is not in the amount rule of validateInputs.
     */
    private var selectedAction: String = "CASH_WITHDRAW"
    private var transactionType: Int = 1
    /**
     * These stay uninitialized until a bottom sheet reports a choice; validateInputs checks
     * isInitialized first, and the proceed handler reads them only after that check passes.
     */
    private lateinit var selectedBank: Bank
    private lateinit var selectedDevice: Device
    private lateinit var viewModel: AepsViewModel


    /**
     * Keeps the stored bank and its label in step; only onBankSelected calls it.
     */
    private fun setSelectedBank(bank: Bank) {
        selectedBank = bank
        bankNameTextView.text = bank.bank_name
    }

    private fun setSelectedDevice(device: Device) {
        selectedDevice = device
        deviceNameTextView.text = device.device_name
    }

    private fun bindClickListeners() {
        bankSelectionLinearLayout.setOnClickListener { showBankSelector() }
        deviceSelectionLinearLayout.setOnClickListener { showDeviceSelector() }
        close.setOnClickListener { finish() }
        // Runs only when validateInputs passes, and that call may itself open the store page for
        // the scanner's RD service before the scan screen starts.
        proceedButton.setOnClickListener {
            if (validateInputs()) {
                val scanFingerIntent = Intent(this, ScanFingerPrintActivity::class.java)
                scanFingerIntent.putExtra(IntentActions.Keys.deviceNameExtra, selectedDevice.device_name)
                // The bank goes as Gson JSON of the whole Bank object under the bank-name key, not
                // just its name.
                scanFingerIntent.putExtra(IntentActions.Keys.bankNameExtra, Gson().toJson(selectedBank))
                scanFingerIntent.putExtra(IntentActions.Keys.actionTypeExtra, selectedAction)
                scanFingerIntent.putExtra(IntentActions.Keys.transactionTypeExtra, transactionType)
                // Fields are sent as typed; if a layout had no EditText, the ?. call yields null
                // and toString turns it into the text null.
                scanFingerIntent.putExtra(IntentActions.Keys.mobileExtra, mobileTextField.editText?.text.toString())
                scanFingerIntent.putExtra(IntentActions.Keys.aadharExtra, aadharTextField.editText?.text.toString())
                scanFingerIntent.putExtra(IntentActions.Keys.amountExtra, amountTextField.editText?.text.toString())

                // The outcome comes back in onActivityResult, matched by
                // IntentActions.requestCode.
                startActivityForResult(scanFingerIntent, IntentActions.requestCode)
            }
        }
    }

    private fun initSession() {
        AepsSdk.instance.configuration
    }


    /**
     * Registers this activity as the picker's listener; onCreate also calls it, so the screen
     * starts with the picker open.
     */
    private fun showBankSelector() {
        val bankSelectionBottomSheet = BankSelectionBottomSheet.newInstance()
        bankSelectionBottomSheet.setOnBankSelectionListener(this)
        bankSelectionBottomSheet.show(supportFragmentManager, "select_bank")
    }

    private fun showDeviceSelector() {
        val deviceSelectionBottomSheet = DeviceSelectionBottomSheet.newInstance()
        deviceSelectionBottomSheet.setOnDeviceSelectionListener(this)
        deviceSelectionBottomSheet.show(supportFragmentManager, "select_device")
    }


    /**
     * Checks run in the order bank, Aadhaar, mobile, amount, device; the first failure shows its
     * toast and returns false, so a later problem is reported only once the earlier ones are
     * fixed.
     */
    private fun validateInputs(): Boolean {
        return when {

            !this@ActionActivity::selectedBank.isInitialized -> {
                Toast.makeText(this, R.string.aeps_error_select_bank, Toast.LENGTH_LONG).show()
                false
            }


            // Only the length is checked: exactly 12 characters passes while 11 or 13 fails, and
            // the content itself is not checked here.
            TextUtils.isEmpty(aadharTextField.editText?.text) || aadharTextField.editText?.text?.length != 12 -> {
                Toast.makeText(this, R.string.aeps_error_enter_aadhar, Toast.LENGTH_LONG).show()
                false
            }

            // Any non-empty mobile text passes, since no length rule applies.
            TextUtils.isEmpty(mobileTextField.editText?.text) -> {
                Toast.makeText(this, R.string.aeps_error_enter_number, Toast.LENGTH_LONG).show()
                false
            }


            // Withdrawal (type 2), Aadhaar Pay (type 6) and deposit (type 3) move money and
            // require an amount.
            transactionType in listOf(2, 6, 3) && TextUtils.isEmpty(amountTextField.editText?.text) -> {
                Toast.makeText(this, R.string.aeps_error_enter_amount, Toast.LENGTH_LONG).show()
                false
            }


            // The device is checked last, so an unselected device is reported only after all text
            // fields pass.
            !this@ActionActivity::selectedDevice.isInitialized -> {
                Toast.makeText(this, R.string.aeps_error_select_device, Toast.LENGTH_LONG).show()
                false
            }


            else -> {

                // Reached only when every check passes; the store page may open here, and the
                // caller still starts the scan screen on the true result.
                launchScannerApp()
                true
            }
        }
    }

    override fun onDeviceSelected(device: Device) {
        setSelectedDevice(device)
    }

    override fun onBankSelected(bank: Bank) {
        setSelectedBank(bank)
    }

    // Opens the store page of the selected scanner's RD service when it is not installed
    private fun launchScannerApp() {
        // Matches the device name against the localized scanner names; any name outside this list
        // falls to the else branch.
        val packageName = when (selectedDevice.device_name) {
            getString(R.string.aeps_scanner_mantra) -> {
                "com.mantra.rdservice"
            }
            getString(R.string.aeps_scanner_morpho) -> {
                "com.scl.rdservice"
            }
            getString(R.string.aeps_scanner_evolute) -> {
                "com.evolute.rdservice"
            }
            getString(R.string.aeps_scanner_precision) -> {
                "com.precision.pb510.rdservice"
            }
            getString(R.string.aeps_scanner_secugen) -> {
                "com.secugen.rdservice"
            }
            getString(R.string.aeps_scanner_startek) -> {
                "com.acpl.registersdk"
            }
            else -> ""
        }

        // A market: URI is opened only when PackageChecker reports the package missing, and it
        // needs an app on the device that handles that scheme.
        if (PackageChecker.isInstalled(this, packageName).not()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=${packageName}")
            startActivity(intent)
        }
    }

    /**
     * Maps the menu title from launch to a numeric type and an action code sent on as
     * actionTypeExtra; for example the withdrawal title gives type 2 and WAP, which makes
     * validateInputs require an amount.
     */
    private fun readIntentAction() {
        val actionTitle = intent.getStringExtra(IntentActions.Keys.actionExtra)
        when (actionTitle) {
            getString(R.string.aeps_menu_withdrawal) -> {
                transactionType = 2
                selectedAction = "WAP"
            }
            getString(R.string.aeps_menu_aadhar_pay) -> {
                transactionType = 6
                selectedAction = "WAPY"
            }
            getString(R.string.aeps_menu_deposit) -> {
                transactionType = 3
                selectedAction = "DAP"
            }
            getString(R.string.aeps_menu_enquiry) -> {
                transactionType = 4
                selectedAction = "BAP"
                // No amount is asked here; a fixed value is filled in
                amountTextField.visibility = View.GONE
                amountTextField.editText?.setText("10")

            }
            getString(R.string.aeps_menu_mini_statement) -> {
                transactionType = 5
                selectedAction = "SAP"
                // As in the enquiry case, the hidden field's text is still sent as amountExtra by
                // the proceed handler.
                amountTextField.visibility = View.GONE
                amountTextField.editText?.setText("10")
            }
            // This branch leaves the defaults, type 1 and CASH_WITHDRAW, in place.
            getString(R.string.aeps_menu_to_bank) -> {
            }
        }
        // The title is shown as passed even when no branch matched; a missing extra gives null,
        // which TextView shows as empty text.
        titleTextView.text = actionTitle
    }


    /**
     * There are three outcomes: RESULT_OK for this request reads the SDK's response,
     * RESULT_CANCELED shows the returned message, and any other code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == IntentActions.requestCode) {
            // launch clears this before the activity starts, so a response left from an earlier
            // launch is not shown.
            val processAepsResponse = AepsSdk.instance.response()

            if(processAepsResponse !=null){

                // Success clears the three text inputs so that a repeat transaction starts blank,
                // while the bank and device stay selected.
                val responseDialogFragment = if (processAepsResponse.statuscode == "SUCCESS") {
                    amountTextField.editText?.setText("")
                    mobileTextField.editText?.setText("")
                    aadharTextField.editText?.setText("")

                    // Enquiry (4) shows the balance and ID, withdrawal and Aadhaar Pay (2, 6) add
                    // the amount to hand over, and every other type, including 3 and 5, gets an
                    // empty message.
                    val message = when (transactionType) {
                        4 -> {
                                "Bank Balance\n\n₹ ${processAepsResponse.data.bankAccountBalance} " +
                                        "\n\nTransaction ID : ${processAepsResponse.data.walletIpayId}\n"
                        }
                        2, 6 -> {
                                "${if(transactionType == 2) "Cash Withdrawal\n\n" +" ₹" else "Aadhaar Pay \n\n" +" ₹" }${processAepsResponse.data.transactionValue} " +
                                        "\n\nBank Balance ₹ ${processAepsResponse.data.bankAccountBalance}" +
                                        " \n \n\nTransaction ID : ${processAepsResponse.data.walletIpayId}" +
                                        " \n\n Please handover ₹${processAepsResponse.data.transactionValue} " +
                                        " in CASH to the customer"
                        }
                        else -> {""}
                    }

                    DialogResponseDisplayFragment.newInstance(
                        message,
                        true,
                        processAepsResponse.printurl,
                        processAepsResponse.pdfurl
                    )
                } else {
                    // On failure the dialog shows status, not statuscode.
                    DialogResponseDisplayFragment.newInstance(processAepsResponse.status)

                }

                // A successful mini statement skips the dialog built above and opens the statement
                // screen with the whole response as JSON.
                if (transactionType == 5 && processAepsResponse.statuscode == "SUCCESS"){
                    DisplayMiniStatementActivity.start(this, Gson().toJson(processAepsResponse))
                }
                else{
                    // OK does nothing here, so the activity stays open for another transaction.
                    responseDialogFragment.setOnDialogOkButtonListener(object : DialogResponseDisplayFragment.OnDialogOkButtonListener {
                        override fun onOkButtonClicked() {
                        }
                    })
                    responseDialogFragment.show(supportFragmentManager, "displayMessageDialog")
                }
            }
            else{
                    // A missing response after RESULT_OK is treated as an error and the screen
                    // closes.
                    Toast.makeText(this, getString(R.string.aeps_something_went_wrong), Toast.LENGTH_LONG).show()
                    finish()
            }
        }
        // This is checked apart from the request code, so any cancelled result lands here, and its
        // OK button closes the activity.
        if (resultCode == Activity.RESULT_CANCELED) {
            val errorMessage = data?.getStringExtra(IntentActions.Keys.messageExtra)
            val resultDialogFragment = DialogResponseDisplayFragment.newInstance(
                if (errorMessage.isNullOrBlank()) {
                    getString(R.string.aeps_something_went_wrong)
                } else {
                    errorMessage
                }
            )
            resultDialogFragment.setOnDialogOkButtonListener(object : DialogResponseDisplayFragment.OnDialogOkButtonListener{
                override fun onOkButtonClicked() {
                    finish()
                }
            })
            resultDialogFragment.show(supportFragmentManager, "resultCancelDialog")
        }
    }
    /**
     * The layout must be set before readIntentAction and bindClickListeners touch the lazy views;
     * the bank picker opens last, over the ready screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[AepsViewModel::class.java]
        setContentView(R.layout.aeps_activity_action)
        readIntentAction()
        bindClickListeners()
        initSession()
        showBankSelector()
    }

    companion object {
        /**
         * Entry point for callers: it clears the SDK's stored response and passes the menu title
         * that readIntentAction maps to a transaction type.
         */
        fun launch(context: Context, action: String) {
            AepsSdk.instance.setResponse(null)
            val intent = Intent(context, ActionActivity::class.java)
            intent.putExtra(IntentActions.Keys.actionExtra, action)
            context.startActivity(intent)
        }
    }
}
