/*
 * Singleton handler for the app settings. On SUCCESS it copies twenty-one string fields into the
 * session in one call and keeps the full reply as the settings JSON. It then answers "SETTINGS",
 * while failures pass on their own code.
 */
package login;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The app's settings (getsettings): support contacts, service names, the GST and PIN rules, stored in the session; the whole reply is kept as the settings JSON.
 * Stored settings answer "SETTINGS".
 */
public class SettingsRequest extends RequestManager {

    public static SettingsRequest instance;

    public SettingsRequest(Context context) {
        super(context);
    }

    public static SettingsRequest getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // The arguments are positional, so reordering them would store values under the wrong
            // settings. Any missing key throws JSONException, in which case neither setter runs
            // and this method never calls the listener.
            session.setUserSettings(reply.getString("website"), reply.getString("contact"), reply.getString("email"), reply.getString("address"),
                    reply.getString("hrs"), reply.getString("back"), reply.getString("backpath"), reply.getString("checkgst"),
                    reply.getString("forcegst"), reply.getString("gstreadonly"), reply.getString("allowgstskip"), reply.getString("isusername"),
                    reply.getString("spname"), reply.getString("ekoname"), reply.getString("clarename"), reply.getString("ipaydmrname"),
                    reply.getString("supportcall"), reply.getString("whatsappnumber"), reply.getString("enablepin"),
                    reply.getString("enablepinforfundtransfer"), reply.getString("enablepinforlogin"));
            // This is written after the individual fields, so the JSON copy is saved only when
            // every field was read.
            session.setSettingsJson(reply.toString());
        }
        // Failure codes reach the listener too, together with the server's message.
        listener.onResponse(code.equals("SUCCESS") ? "SETTINGS" : code, message);
    }
}
