/*
 * Same flow as the DMR report but for the main wallet: ServerRequest parses the reply and
 * onSuccess keeps its data object as one bean.
 */
package app.login;

import android.content.Context;

import com.raltatia.model.TodayReportBean;

import org.json.JSONObject;

import data.AppData;

/**
 * Loads the main wallet's report for a date range (/todaysreport) into AppData.mainReport and
 * answers "RPM".
 */
public class ReportApi extends ServerRequest {

    private static ReportApi instance;

    private ReportApi(Context context) {
        super(context);
    }

    public static synchronized ReportApi getInstance(Context context) {
        if (instance == null) {
            instance = new ReportApi(context);
        }
        return instance;
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        // A reply without a data object throws here, leaving mainReport as it was while the screen
        // receives ERROR.
        AppData.mainReport = object(reply, TodayReportBean.class);
        listener.onResponse("RPM", status);
    }
}
