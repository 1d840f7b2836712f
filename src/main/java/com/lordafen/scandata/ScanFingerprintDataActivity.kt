/*
 * Lets the user pick a biometric capture device from a list, runs the chosen fingerprint or face
 * capture app, and returns its result to the calling activity. start() packs the device list as
 * JSON, along with the request flags, into the intent. onCreate unpacks them and fills the
 * RecyclerView, and a tap on a device arrives in onDeviceSelected. Fingerprint capture goes to the
 * device's own package with rewritten PID options, while face capture goes to an implicit action.
 * Each result returns through its own launcher to a handler, and every finishing path goes through
 * finishWithResult.
 */
package com.lordafen.scandata

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.scandata.ScanConstants.CaptureExtras
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pidxml.PidParser
import scanner.R
import scanner.ScanDevice

class ScanFingerprintDataActivity: AppCompatActivity(), ScanDeviceAdapter.OnScanDeviceClickListener {
    private var requestAeps = false
    private var requestEkyc = false
    private var request2fa = false
    private var isFaceAuthAvailable = false
    private lateinit var rootLayout: ConstraintLayout
    /**
     * Set to FINGER or FACE when a capture is launched; it stays empty if the screen is closed
     * before any capture.
     */
    private var captureType: String = ""
    private lateinit var selectedDevice: ScanDevice
    private lateinit var loadingDialog: LoadingDialogFragment
    private var pidOptionWadh = ""
    private lateinit var debugText: TextView

    companion object {
        fun start(
            context: Activity,
            deviceList: ArrayList<ScanDevice>,
            request2fa: Boolean,
            requestAeps: Boolean,
            requestEkyc: Boolean,
            isFaceAuthAvailable: Boolean,
            pidOptionWadh: String
        ) {
            val intent = Intent(context, ScanFingerprintDataActivity::class.java)
                .apply {
                    putExtra(
                        CaptureExtras.deviceListKey,
                        Gson().toJson(deviceList)
                    )
                    putExtra("requestaeps", requestAeps)
                    putExtra("request2fa", request2fa)
                    putExtra("requestekyc", requestEkyc)
                    putExtra("isFaceAuthAvailable", isFaceAuthAvailable)
                    putExtra("pidOptionWadh", pidOptionWadh)
                }
            // The caller receives the outcome in onActivityResult under captureRequestCode, with
            // extras for status, capture data and capture type.
            context.startActivityForResult(intent, ScanConstants.captureRequestCode)
        }
    }

    //region ACTIVITY LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_fingerprint_data)
        rootLayout = findViewById(R.id.parent)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finishWithResult(
                "CANCELLED",
                ""
            )
        }
        requestAeps = intent.getBooleanExtra("requestaeps", false)
        requestEkyc = intent.getBooleanExtra("requestekyc", false)
        request2fa = intent.getBooleanExtra("request2fa", false)
        isFaceAuthAvailable = intent.getBooleanExtra("isFaceAuthAvailable", false)
        // toString() turns a missing extra into the text null rather than a Kotlin null.
        pidOptionWadh = intent.getStringExtra("pidOptionWadh").toString()
        loadingDialog = LoadingDialogFragment.newInstance("Loading...")
        val listData = intent.getStringExtra(CaptureExtras.deviceListKey).toString()
        val type = object : TypeToken<ArrayList<ScanDevice>>() {}.type
        // Gson rebuilds the list from the TypeToken's generic type, which keeps ScanDevice as the
        // element type.
        var deviceList = Gson().fromJson<ArrayList<ScanDevice>>(listData, type)
        // Without face auth, every device whose packageName is in.gov.uidai.facerd is dropped, so
        // only the other entries are listed.
        if (!isFaceAuthAvailable) {
            val iterator = deviceList.iterator()
            val filteredDevices: ArrayList<ScanDevice> = ArrayList()
            while (iterator.hasNext()) {
                val device = iterator.next()
                if (device.packageName != "in.gov.uidai.facerd") {
                    filteredDevices.add(device)
                }
            }
            deviceList = filteredDevices
        }
        val deviceAdapter = ScanDeviceAdapter(this, deviceList, this)
        debugText = findViewById(R.id.debugText)
        with(findViewById<RecyclerView>(R.id.rvDeviceList)) {
            layoutManager = LinearLayoutManager(context)
            adapter = deviceAdapter
        }
    }

    /**
     * Face capture skips both the loading dialog and the installation check. Fingerprint capture
     * shows the dialog, which ensureScannerInstalled dismisses whether or not the app is present,
     * and launches only when the app is installed. If a launch throws ActivityNotFoundException,
     * the message is shown and the installation check runs again, which opens the store page when
     * the package is absent.
     */
    override fun onDeviceSelected(device: ScanDevice) {
        selectedDevice = device
        try {
            if (device.packageName == "in.gov.uidai.facerd") launchFaceCapture() else {
                loadingDialog.show(supportFragmentManager, "loadingDialog")
                if (ensureScannerInstalled()) launchFingerprintCapture()
            }
        } catch (exception: ActivityNotFoundException) {
            Snackbar.make(
                rootLayout,
                exception.message.toString(),
                Snackbar.LENGTH_LONG
            ).show()
            ensureScannerInstalled()
        }
    }
    //endregion

    //region CAPTURE


    private val fingerprintLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleFingerprintResult(it)
    }

    /**
     * Both launchers are registered as property initializers, during construction, because
     * registerForActivityResult must be called before the activity is started.
     */
    private val faceLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleFaceResult(it)
    }

    fun launchFaceCapture() {
        captureType = "FACE"
        // The request code is chosen by priority: eKYC over AEPS over 2FA, with an empty request
        // when no flag is set.
        val request = when {
            requestEkyc -> selectedDevice.ekycCaptureCode.toString()
            requestAeps -> selectedDevice.aepsCaptureCode.toString()
            request2fa -> selectedDevice.twoFactorCaptureCode.toString()
            else -> ""
        }
        try {
            debugText.text = "Launching face capture intent..."
            val intent = Intent()
            // No package is set on this intent, so any app handling FACE_CAPTURE_ACTION can
            // answer. If none exists, launch throws and the store page for the selected package
            // opens instead.
            intent.action = ScanConstants.FACE_CAPTURE_ACTION
            intent.putExtra("request", request)
            faceLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=${selectedDevice.packageName}")
            startActivity(intent)
        }

    }

    fun replaceWadh(xmlString: String, newWadh: String): String {
        // Matches wadh="..." with at least one character inside the quotes and rewrites every
        // match. For example, wadh="abc" with newWadh xyz becomes wadh="xyz", while an empty
        // wadh="" does not match and is left as it is.
        val regex = """wadh="([^"]+)"""".toRegex()
        return xmlString.replace(regex, """wadh="$newWadh"""")
    }

    private fun launchFingerprintCapture() {
        captureType = "FINGER"
        val request = when {
            requestEkyc -> selectedDevice.ekycCaptureCode.toString()
            requestAeps -> selectedDevice.aepsCaptureCode.toString()
            request2fa -> selectedDevice.twoFactorCaptureCode.toString()
            else -> ""
        }
        debugText.text = request
        // When no request flag is set, the XML is empty and nothing is launched; the loading
        // dialog was already dismissed, so the list simply stays on screen.
        val newXml = replaceWadh(request, pidOptionWadh)
        // trigger capture
        if (newXml.isNotEmpty()) {
            val intent = Intent()
            intent.action = ScanConstants.FINGERPRINT_CAPTURE_ACTION
            // The package is set explicitly, so the PID options go only to the selected device's
            // app.
            intent.setPackage(selectedDevice.packageName.toString())
            intent.putExtra("PID_OPTIONS", newXml)
            fingerprintLauncher.launch(intent)
        }
    }

    private fun handleFingerprintResult(result: ActivityResult) {
        // A result other than RESULT_OK is ignored, and no message is shown.
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            val pidXml = intent?.getStringExtra("PID_DATA")
            val pidData = PidParser().parse(pidXml)

            if (pidData != null) {
                val timestamp = pidData.timestamp
                val dpId = pidData.certificateIdentifier
                val serviceCode = pidData.deviceCode

                // A capture counts only when timestamp, certificate identifier and device code are
                // all non-blank. Otherwise the parser's message is shown, and the user can pick a
                // device again.
                if (timestamp.isNotBlank() && dpId.isNotBlank() && serviceCode.isNotBlank()) {
                    // The formatted XML is stored on pidData and is also returned to the caller as
                    // captureXml.
                    pidData.rawXml = PidParser.formatRawXml(pidXml)
                    finishWithSuccess(
                        captureXml = PidParser.formatRawXml(pidXml)
                    )
                    return
                }

                Snackbar.make(
                    rootLayout,
                    pidData.message,
                    Snackbar.LENGTH_LONG
                ).show()
                return
            }

            // This is reached when the parser returns null.
            Snackbar.make(
                rootLayout,
                "Retry! Capture Failed",
                Snackbar.LENGTH_LONG
            ).show()
        }
    }


    private fun handleFaceResult(result: ActivityResult) {
        Log.d("ScanFaceDataActivity = ", result.data.toString())
        val intent = result.data
        val response = intent?.getStringExtra("response")
        // With RESULT_OK, a non-empty response containing errCode="0" finishes with SUCCESS and
        // the raw response. Any other response shows a retry message and keeps the screen open.
        if (result.resultCode == RESULT_OK) {
            response?.takeIf { it.isNotEmpty() }?.let {
                try {
                    val isCaptured = it.contains("errCode=\"0\"")
                    if(isCaptured){
                        finishWithResult(
                            "SUCCESS",
                            it
                        )
                    }else{
                        Snackbar.make(
                            rootLayout,
                            "Retry! Capture Failed",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    // An exception thrown by the checks finishes with FAILED and uses the
                    // exception message as the capture data.
                    finishWithResult(
                        "FAILED",
                        e.message.toString()
                    )
                    e.printStackTrace()
                }
                // This line still runs after finishWithResult, because finish() does not stop the
                // rest of this block.
                debugText.text = "Result = $it"
            } ?: run {
                Snackbar.make(
                    rootLayout,
                    "Retry! Capture Failed",
                    Snackbar.LENGTH_LONG
                ).show()
            }
        } else {
            debugText.text = "Result FAILED..."
            Snackbar.make(
                rootLayout,
                "Retry! Capture Failed",
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Dismisses the loading dialog on both paths. When the package is missing, it opens the store
     * page for that package and returns false, so no capture is launched.
     */
    private fun ensureScannerInstalled(): Boolean {
        if (!isAppInstalled(this, selectedDevice.packageName.toString())) {
            dismissLoading()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=${selectedDevice.packageName}")
            startActivity(intent)
            return false
        }
        dismissLoading()
        return true
    }

    private fun isAppInstalled(context: Context, appPackage: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is mapped
            // to false.
            context.packageManager
                .getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES)
            true
        } catch (ignored: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * A null value gives false. Every character at or below the space code point is trimmed first,
     * so a value made only of spaces and tabs counts as blank.
     */
    private fun String?.isNotBlank(): Boolean {
        return this != null && toString().trim { it <= ' ' }.isNotEmpty()
    }
    //endregion

    //region COMMON ACTIONS
    fun dismissLoading() {
        // loadingDialog is assigned in onCreate, so this check only matters for calls made before
        // that.
        if (::loadingDialog.isInitialized) loadingDialog.dismiss()
    }

    /**
     * Always sets RESULT_OK, even for CANCELLED or FAILED, so callers must read the status extra.
     * captureType tells the caller which kind of capture produced captureXml.
     */
    fun finishWithResult(captureDataStatus: String, captureXml: String) {
        val data = Intent()
        data.putExtra(
            CaptureExtras.captureDataStatusKey,
            captureDataStatus
        )
        data.putExtra(
            CaptureExtras.captureDataKey,
            captureXml
        )
        data.putExtra(
            CaptureExtras.captureTypeKey,
            captureType
        )
        setResult(
            RESULT_OK,
            data
        )
        finish()
    }

    fun finishWithSuccess(captureXml: String) {
        finishWithResult(
            "SUCCESS",
            captureXml
        )
    }
    // endregion
}
