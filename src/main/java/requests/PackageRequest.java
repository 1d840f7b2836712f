/*
 * Synchronized singleton for packages. On SUCCESS, Gson reads the data array as PackageBean
 * objects into AppData.packageList and answers "PK". Failures pass on their code and message.
 */
package requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatia.model.PackageBean;

import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The packages a new user can be put on (packages): a SUCCESS fills AppData.packageList and
 * answers "PK".
 */
public class PackageRequest extends RequestManager {

    public static PackageRequest instance;

    public PackageRequest(Context context) {
        super(context);
    }

    public static synchronized PackageRequest getInstance(Context context) {
        if (instance == null) {
            instance = new PackageRequest(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            AppData.packageList = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<PackageBean>>() { }.getType());
            // There is no empty check here, so zero packages still answer "PK" with an empty list.
            listener.onResponse("PK", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
