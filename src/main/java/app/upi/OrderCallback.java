/*
 * Handles the server's reply to an order-creation request and decides how a UPI payment continues.
 * The reply body goes into UpiPayment's shared static state. It is then checked for a "SUCCESS"
 * status code and a matching SHA-512 hash, and passed to the listener. With several payee
 * addresses a selection sheet is shown and UpiSelectionListener resumes the flow; with one,
 * payment starts at once. Other outcomes end in listener.onError.
 */
package app.upi;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.utils.UpiSheet;
import com.google.gson.Gson;

import payment.PaymentListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * The fields are public so that UpiSelectionListener can reuse this activity, request and listener
 * after the user picks a payee address.
 */
public class OrderCallback extends Object implements Callback {

    public final PaymentListener listener;
    public final AppCompatActivity activity;
    public final OrderUpiRequest request;
    public final FragmentManager fragmentManager;

    public OrderCallback(OrderUpiRequest request, PaymentListener listener, AppCompatActivity activity, FragmentManager fragmentManager) {
        this.request = request;
        this.listener = listener;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is stored before the null check, so a null reply also replaces any earlier
        // order response held by UpiPayment.
        UpiPayment.setCurrentResponse((OrderUpiResponse) response.body());

        if (UpiPayment.getCurrentResponse() != null) {
            if (UpiPayment.getCurrentResponse().getStatusCode().equals("SUCCESS")) {

                // The order response must carry the hash of "apiToken|orderId".
                String textToHash = request.getApiToken() + "|" + UpiPayment.getCurrentResponse().getOrderId();
                // sha512Hex yields 128 lowercase hex digits, and the comparison below is a
                // case-sensitive string match, so the server's hash must use the same form.
                String hash = UpiPayment.computeHash(textToHash);
                Log.d("MyTag", UpiPayment.getCurrentResponse().getOrderId() + " = " + hash);
                if(UpiPayment.getCurrentResponse().getHash().equals(hash)) {
                    Log.d("MyTag", UpiPayment.getCurrentResponse().toString());
                    listener.onOrderResponse(UpiPayment.getCurrentResponse());

                    List<String> payeeAddresses = UpiPayment.getCurrentResponse().getIntentParams().getPa();
                    // With more than one address, the list goes to the sheet as a JSON array, and
                    // payment waits until onAppSelected or onCancel runs.
                    if(payeeAddresses.size() > 1) {
                        UpiPayment.setUpiSheet(UpiSheet.newInstance(new Gson().toJson(payeeAddresses)));
                        UpiPayment.getUpiSheet().setSelectionListener(new UpiSelectionListener(this));
                        UpiPayment.getUpiSheet().show(fragmentManager, "upiSelectionDialog");
                    } else {
                        UpiPayment.startPayment(activity, UpiPayment.getCurrentResponse(), request, listener, payeeAddresses.get(0));
                    }

                } else {
                    listener.onError("Something went wrong. Request hash done not match. Please try again!");
                }
            } else {
                Log.d("MyTag", UpiPayment.getCurrentResponse().toString());
                // For a non-success status code, the response's status text becomes the error
                // message shown to the caller.
                listener.onError(UpiPayment.getCurrentResponse().getStatus());
            }
        } else {
            listener.onError("Something went wrong. Order response is null. Please try again!");
        }

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Network and conversion failures arrive here; Throwable.getMessage can be null, and that
        // value is forwarded unchanged.
        t.printStackTrace();
        listener.onError(t.getMessage());
    }
}
