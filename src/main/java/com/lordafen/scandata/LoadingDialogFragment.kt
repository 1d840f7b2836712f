/*
 * Shows a dialog that cannot be cancelled, with one line of text supplied through newInstance.
 */
package com.lordafen.scandata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import scanner.R

class LoadingDialogFragment : DialogFragment() {

    lateinit var root: View

    companion object {
        /**
         * Create a new instance of [LoadingDialogFragment], providing "message"
         * as an argument.
         */
        fun newInstance(message: String): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()

            // Supply message input as an argument.
            val args = Bundle()
            // The text is kept in the fragment arguments rather than a field, so it is still
            // available when the framework recreates the fragment.
            args.putString("message", message)
            fragment.arguments = args

            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = layoutInflater.inflate(R.layout.sf_dialog_loading, container,false)
        val textView: TextView = root.findViewById(R.id.loadingTextView)
        // Back presses and outside taps cannot close the dialog; only an explicit dismiss() call
        // does.
        isCancelable = false
        // requireArguments() throws if the fragment was created without arguments, so build it
        // through newInstance.
        textView.text  = requireArguments().getString("message")
        return root
    }
}
