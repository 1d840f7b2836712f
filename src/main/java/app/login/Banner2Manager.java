/*
 * Extends RequestManager, whose handle receives the reply already split into a code and a message.
 * On SUCCESS, Gson parses the "data" array into BannerModel objects. Any other code is passed to
 * the listener unchanged.
 */
package app.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatia.model.BannerModel;

import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The lower home slider's images (getsliderimages2): a SUCCESS fills AppData.lowerBanners and answers "900".
 */
public class Banner2Manager extends RequestManager {

    public static Banner2Manager instance;

    public Banner2Manager(Context context) {
        super(context);
    }

    /**
     * Creates the instance on the first call and returns that same instance, and its first
     * context, afterwards.
     */
    public static Banner2Manager getInstance(Context context) {
        if (instance == null) {
            instance = new Banner2Manager(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // The anonymous TypeToken subclass keeps the generic List<BannerModel> type that Gson
            // needs. A reply without a "data" array throws JSONException out of handle.
            AppData.lowerBanners = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<BannerModel>>() { }.getType());
            // "900" lets a listener waiting on both sliders tell this reply apart from the upper
            // slider's "899".
            listener.onResponse("900", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
