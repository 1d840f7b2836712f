/*
 * Singleton handler for the upline list. On SUCCESS it turns each data row into a display label,
 * stores the labels in AppData.parents and tells the screen "PARENTS". Other codes pass through
 * unchanged.
 */
package login;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The user's uplines (getparents): a SUCCESS fills AppData.parents and answers "PARENTS".
 */
public class DashboardRequest extends RequestManager {

    public static DashboardRequest instance;

    public DashboardRequest(Context context) {
        super(context);
    }

    public static DashboardRequest getInstance(Context context) {
        if (instance == null) {
            instance = new DashboardRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            JSONArray data = reply.getJSONArray("data");
            List<String> parents = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // Each label is the name followed by the role in brackets, so name "Alpha" and
                // role "Distributor" give "Alpha (Distributor)". A row missing either key throws
                // JSONException.
                parents.add(data.getJSONObject(i).getString("name") + " (" + data.getJSONObject(i).getString("role") + ")");
            }
            // The list is replaced whole, so an empty data array leaves AppData.parents empty and
            // still answers "PARENTS".
            AppData.parents = parents;
            listener.onResponse("PARENTS", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
