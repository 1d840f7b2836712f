/*
 * Shows a dialog the user cannot cancel, with a message, optional print and PDF buttons, and an OK
 * button that notifies a listener. newInstance stores every setting in the arguments bundle, and
 * onCreateView reads the settings back when it builds the view, so they survive the fragment being
 * recreated.
 */
package com.lordafen.aepssdk.ui.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lordafen.aepssdk.R
import util.ReportLauncher
import util.AepsConstants

class DialogResponseDisplayFragment : DialogFragment() {
    /**
     * Has no default value, so setOnDialogOkButtonListener must be called before OK is pressed, or
     * the click throws UninitializedPropertyAccessException.
     */
    private lateinit var onDialogOkButtonListener: OnDialogOkButtonListener

    lateinit var root: View

    lateinit var messageTextView: TextView

    lateinit var okButton: Button

    lateinit var layoutActionButton: LinearLayout

    lateinit var buttonPrint: Button

    lateinit var buttonPdf: Button

    companion object {
        /**
         * showActions defaults to false, which hides the print and PDF buttons, so the two action
         * strings matter only when it is true.
         */
        fun newInstance(
            message: String,
            showActions: Boolean = false,
            printAction: String = "",
            pdfAction: String = "",
        ): DialogResponseDisplayFragment {
            val args = Bundle()
            args.putString(AepsConstants.IntentActions.MESSAGE, message)
            args.putBoolean(AepsConstants.IntentActions.SHOW_ACTION_BUTTONS, showActions)
            args.putString(AepsConstants.IntentActions.PRINT_ACTION, printAction)
            args.putString(AepsConstants.IntentActions.PDF_ACTION, pdfAction)
            return DialogResponseDisplayFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        root =
            layoutInflater.inflate(R.layout.aeps_dialog_response_display, container, false)
        messageTextView = root.findViewById(R.id.messageTextView)
        okButton = root.findViewById(R.id.okButton)
        buttonPrint = root.findViewById(R.id.buttonPrint)
        buttonPdf = root.findViewById(R.id.buttonPdf)
        layoutActionButton = root.findViewById(R.id.layoutActionButton)
        // Back presses and taps outside the dialog do not close it, which leaves OK as the button
        // that closes it.
        isCancelable = false

        // Throws IllegalStateException if the fragment was created without arguments, so create it
        // through newInstance.
        val args = requireArguments()
        val message = args.getString(AepsConstants.IntentActions.MESSAGE)
        messageTextView.text = message
        val showActions = args.getBoolean(AepsConstants.IntentActions.SHOW_ACTION_BUTTONS, false)
        val printAction = args.getString(AepsConstants.IntentActions.PRINT_ACTION)
        val pdfAction = args.getString(AepsConstants.IntentActions.PDF_ACTION)

        if (showActions) {
            layoutActionButton.visibility = View.VISIBLE
            buttonPrint.setOnClickListener {
                // If the argument were missing, toString would pass the string "null" to
                // ReportLauncher.open.
                ReportLauncher.open(requireContext(), printAction.toString())
            }
            buttonPdf.setOnClickListener {
                ReportLauncher.open(requireContext(), pdfAction.toString())
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden buttons take no space in the layout.
            layoutActionButton.visibility = View.GONE
        }
        // The listener runs before dismiss, while the dialog is still showing.
        okButton.setOnClickListener {
            onDialogOkButtonListener.onOkButtonClicked()
            dismiss()
        }
        return root
    }

    fun setOnDialogOkButtonListener(onDialogOkButtonListener: OnDialogOkButtonListener) {
        this.onDialogOkButtonListener = onDialogOkButtonListener
    }
    interface OnDialogOkButtonListener {
        fun onOkButtonClicked()
    }
}
