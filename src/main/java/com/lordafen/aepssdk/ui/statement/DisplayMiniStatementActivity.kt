/*
 * Shows a mini statement built from a JSON response passed in the launch intent, and lets the user
 * share it as an image or open its print and PDF links. onCreate sets the layout, parses the extra
 * into processAepsResponse, wires the buttons, fills the balance and transaction list, and sets up
 * the close button. The lateinit response must be parsed before populateStatement runs. The share
 * path renders printLayout into a bitmap, inserts it into the MediaStore images collection, and
 * sends that URI in a SEND intent aimed at one fixed package.
 */
package com.lordafen.aepssdk.ui.statement

import adapter.StatementAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.google.gson.Gson
import util.IntentActions
import util.ReportLauncher
import java.io.ByteArrayOutputStream

class DisplayMiniStatementActivity : AppCompatActivity() {

    private val closeView by lazy { findViewById<ImageView>(R.id.close) }
    private val titleTextView by lazy { findViewById<TextView>(R.id.titleTextView) }
    private val printLayout by lazy { findViewById<ConstraintLayout>(R.id.printLayout) }
    private val headerView by lazy { findViewById<LinearLayout>(R.id.header) }
    private val statementRecyclerView by lazy { findViewById<RecyclerView>(R.id.statementRecyclerView) }
    private val balanceLayout by lazy { findViewById<LinearLayout>(R.id.balLayout) }
    private val closingAmountTextView by lazy { findViewById<TextView>(R.id.closingAmountTextView) }
    private val printButton by lazy { findViewById<Button>(R.id.printButton) }
    private val buttonPrint by lazy { findViewById<Button>(R.id.buttonPrint) }
    private val buttonPdf by lazy { findViewById<Button>(R.id.buttonPdf) }

    private lateinit var processAepsResponse: ProcessAepsResponse
    private lateinit var statementAdapter: StatementAdapter

    /**
     * The bitmap is inserted into MediaStore with the title AccountStatement, and the returned
     * string is parsed as the shared URI. The intent carries a caption, the image stream and a
     * read grant, and it goes through a chooser. Any exception along the way is logged and shows
     * the "App not Installed" toast.
     */
    private fun shareBitmap(bitmap: Bitmap) {
        try {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val path = MediaStore.Images.Media.insertImage(
                contentResolver, bitmap, "AccountStatement", null
            )
            val uri = Uri.parse(path)
            val shareIntent = Intent()
            shareIntent.setPackage("com.whatsapp")
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Account Statement")
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.type = "image/*"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share with"))
        } catch (e: Exception) {
            Log.e("Error on sharing", "$e ")
            Toast.makeText(this, "App not Installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Renders the view's current drawing through its drawing cache, which is enabled only for this
     * call. The view should already be laid out, because the capture reflects whatever it last
     * drew.
     */
    private fun captureView(screenView: View): Bitmap {
        screenView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(screenView.drawingCache)
        screenView.isDrawingCacheEnabled = false
        return bitmap
    }

    private fun readResponse() {
        // The extra holds the raw JSON string that the companion start put there under the same
        // key.
        val json = intent.getStringExtra(IntentActions.Extra.AEPS_RESPONSE.key())
        processAepsResponse = Gson().fromJson(json, ProcessAepsResponse::class.java)
        Log.d("Sample", processAepsResponse.toString())
    }

    private fun setCloseListener() {
        closeView.setOnClickListener {
            finish()
        }
    }

    private fun populateStatement() {
        val layoutManager = LinearLayoutManager(this)
        val data = processAepsResponse.data
        // The balance is shown exactly as received, after the rupee sign. For example, a
        // bankAccountBalance of 1500.00 displays as ₹1500.00.
        closingAmountTextView.text = "\u20b9${data.bankAccountBalance}"
        // Each miniStatement entry becomes one row in a vertical list.
        statementAdapter = StatementAdapter(this, data.miniStatement)
        statementRecyclerView.apply {
            this.layoutManager = layoutManager
            adapter = statementAdapter
        }
    }

    private fun setupButtons() {
        // The image button captures the whole printLayout area, including the header, the list and
        // the balance, as they are drawn at the moment of the click.
        printButton.setOnClickListener {
            val bitmap = captureView(printLayout)
            shareBitmap(bitmap)
        }
        buttonPrint.setOnClickListener {
            // The two link buttons read printurl and pdfurl only when clicked and pass them to
            // ReportLauncher unchanged.
            ReportLauncher.open(this, processAepsResponse.printurl)
        }
        buttonPdf.setOnClickListener {
            ReportLauncher.open(this, processAepsResponse.pdfurl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aeps_activity_mini_statement)
        // The response must be parsed before populateStatement. The button handlers read it only
        // when clicked.
        readResponse()
        setupButtons()
        populateStatement()
        setCloseListener()
    }

    companion object {

        /**
         * data must be the JSON form of ProcessAepsResponse, because readResponse parses it with
         * Gson into that class.
         */
        fun start(
            context: Context,
            data: String,
        ) {
            val intent = Intent(context, DisplayMiniStatementActivity::class.java)
            intent.putExtra(IntentActions.Extra.AEPS_RESPONSE.key(), data)
            context.startActivity(intent)
        }
    }
}
