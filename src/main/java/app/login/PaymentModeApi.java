/*
 * Converts the data array of a payment-modes reply into beans held in AppData for the credit or
 * debit form, then tells the screen with a fixed code.
 */
package app.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatia.model.PaymentModeBean;

import java.util.List;

import data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.RequestManager;

/**
 * The payment modes of a credit or debit (paymentmodes): a SUCCESS fills AppData.paymentModeList
 * and answers "MODE".
 */
public class PaymentModeApi extends RequestManager {

    public static PaymentModeApi instance;

    public PaymentModeApi(Context context) {
        super(context);
    }

    /**
     * Synchronized, so two threads asking at once still share one instance.
     */
    public static synchronized PaymentModeApi getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentModeApi(context);
        }
        return instance;
    }

    @Override
    protected void handle(JSONObject reply, String code, String message) throws JSONException {
        if (code.equals("SUCCESS")) {
            // A missing or non-array data key throws before the assignment, so RequestManager
            // answers ERROR and the previous list is kept.
            AppData.paymentModeList = new Gson().fromJson(reply.getJSONArray("data").toString(), new TypeToken<List<PaymentModeBean>>() { }.getType());
            listener.onResponse("MODE", message);
        } else {
            listener.onResponse(code, message);
        }
    }
}
