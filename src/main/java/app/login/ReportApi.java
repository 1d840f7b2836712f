package app.login;

import android.content.Context;

import com.raltatia.model.TodayReportBean;

import org.json.JSONObject;

import java.util.Map;

import data.AppData;
import listener.ResponseListener;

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

    public void sendRequest(ResponseListener listener, String url, Map<String, String> params) {
        send(listener, url, params);
    }

    @Override
    protected void onSuccess(JSONObject reply, String status) {
        AppData.mainReport = object(reply, TodayReportBean.class);
        listener.onResponse("RPM", status);
    }
}
