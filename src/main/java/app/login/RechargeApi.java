/*
 * Uses ServerRequest's parsing, so only a SUCCESS carrying a data object reaches onSuccess, and
 * any failure answers ERROR.
 */
package app.login;

import android.content.Context;

import com.raltatia.model.TodayReportBean;

import org.json.JSONObject;

import data.AppData;

/**
 * Loads the DMR wallet's report for a date range (/todaysreportdmr) into AppData.dmrReport and
 * answers "RPD".
 */
public class RechargeApi extends ServerRequest {

    private static RechargeApi instance;

    private RechargeApi(Context context) {
        super(context);
    }

    public static synchronized RechargeApi getInstance(Context context) {
        if (instance == null) {
            instance = new RechargeApi(context);
        }
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        // object() throws when data is absent; the assignment then never happens and ServerRequest
        // answers ERROR instead.
        AppData.dmrReport = object(reply, TodayReportBean.class);
        listener.onResponse("RPD", status);
    }
}
