/*
 * Reads the scanner list from the bundled device.json and shows it in a RecyclerView. A tap starts
 * ScanFingerPrintActivity for a result, passing the scanner name and the authenticate action.
 * ScanFingerPrintActivity either leaves a successful answer in AepsSdk and ends with RESULT_OK, or
 * ends with a message extra. onActivityResult takes the text from one of these and shows it in a
 * DialogResponseDisplayFragment.
 */
package com.lordafen.aepssdk.ui.authenticate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Device
import com.lordafen.aepssdk.ui.action.DialogResponseDisplayFragment
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity
import sdk.AepsSdk
import util.AepsConstants
import util.IntentActions

/**
 * Lists the scanners; the chosen one captures the retailer's fingerprint, which the server checks
 * against the retailer's Aadhaar. The server's answer is shown in the result dialog.
 */
class AuthenticateActivity : AppCompatActivity(), AuthenticateDeviceAdapter.OnDeviceClickListener {

    private val closeView by lazy { findViewById<ImageView>(R.id.close) }
    private val deviceRecyclerView by lazy { findViewById<RecyclerView>(R.id.deviceRecyclerView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_authenticate)
        closeView.setOnClickListener { finish() }
        // TypeToken carries the List<Device> element type, which erasure would drop from a plain
        // class literal. use closes the reader once parsing ends.
        val devices: List<Device> = assets.open("device.json").reader().use {
            Gson().fromJson(it, object : TypeToken<List<Device>>() {}.type)
        }
        deviceRecyclerView.layoutManager = LinearLayoutManager(this)
        deviceRecyclerView.adapter = AuthenticateDeviceAdapter(this, devices, this)
    }

    override fun onDeviceClick(device: Device) {
        // Clears the answer of any earlier run first, so no older response stays in AepsSdk while
        // this scan is under way.
        AepsSdk.instance.setResponse(null)
        val intent = Intent(this, ScanFingerPrintActivity::class.java)
        intent.putExtra(IntentActions.Keys.deviceNameExtra, device.device_name)
        // The authenticate action makes ScanFingerPrintActivity send the retailer's Aadhaar
        // instead of a transaction.
        intent.putExtra(IntentActions.Keys.actionTypeExtra, AepsConstants.AUTHENTICATE_ACTION)
        startActivityForResult(intent, IntentActions.requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != IntentActions.requestCode) {
            return
        }
        // RESULT_OK takes the text from the stored response's status; any other result reads the
        // message extra. A scanner screen closed without a result intent gives data null, so the
        // message is null and the dialog shows the generic text.
        val message = if (resultCode == Activity.RESULT_OK) {
            AepsSdk.instance.response()?.status
        } else {
            data?.getStringExtra(IntentActions.Keys.messageExtra)
        }
        val dialog = DialogResponseDisplayFragment.newInstance(
            if (message.isNullOrBlank()) getString(R.string.aeps_something_went_wrong) else message
        )
        // OK does nothing more; the scanner list stays open so another scanner can be tried.
        dialog.setOnDialogOkButtonListener(object : DialogResponseDisplayFragment.OnDialogOkButtonListener {
            override fun onOkButtonClicked() {
            }
        })
        dialog.show(supportFragmentManager, "authenticateResultDialog")
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AuthenticateActivity::class.java))
        }
    }
}
