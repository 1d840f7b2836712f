/*
 * Stand-in for the UPI intent SDK's payee picker (com.bhimapp.upisdk, not served by any registry
 * here): a dialog listing the order's payee addresses (a JSON array); a pick or a cancel goes to
 * the selection listener.
 */
package com.bhimapp.upisdk.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

public class UpiSheet extends DialogFragment {

    private static final String ARG_APPS = "apps";

    public interface AppSelectionListener {
        void onAppSelected(String output);

        void onCancel();
    }

    private AppSelectionListener selectionListener;

    public static UpiSheet newInstance(String appsJson) {
        UpiSheet sheet = new UpiSheet();
        Bundle args = new Bundle();
        args.putString(ARG_APPS, appsJson);
        sheet.setArguments(args);
        return sheet;
    }

    public void setSelectionListener(AppSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] apps = new Gson().fromJson(requireArguments().getString(ARG_APPS), String[].class);
        return new AlertDialog.Builder(requireContext())
                .setTitle("Pay using")
                .setItems(apps, (dialog, which) -> {
                    if (selectionListener != null) {
                        selectionListener.onAppSelected(apps[which]);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (selectionListener != null) {
            selectionListener.onCancel();
        }
    }
}
