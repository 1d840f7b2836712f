/*
 * Stand-in for the Paytm payment SDK's gateway (kf.*, the minified Paytm SDK, not served by any
 * registry here). It takes the order and the server-signed parameters, then plays the Paytm
 * checkout: without the CHECKSUMHASH the server signed, it refuses the order; otherwise the payment
 * fails (TXN_FAILURE) unless a test has called setPaid(true), and the answer comes back on the main
 * thread in the Bundle keys the gateway sends (ORDERID, TXNAMOUNT, STATUS, RESPMSG).
 */
package kf;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class PaymentGateway {

    private static PaymentGateway instance;

    private PaytmOrder order;
    private Map<String, String> params;
    private boolean paid;

    public static synchronized PaymentGateway getInstance() {
        if (instance == null) {
            instance = new PaymentGateway();
        }
        return instance;
    }

    /** Test side: whether the next checkout is paid (the customer completes it) or not. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setOrder(PaytmOrder order, Map<String, String> params) {
        this.order = order;
        this.params = params;
    }

    public void startPayment(Activity activity, boolean hideHeader, boolean sendAllChecksumParams, PaymentCallback callback) {
        final PaytmOrder current = order;
        final String checksum = params == null ? null : params.get("CHECKSUMHASH");
        final boolean success = paid;
        activity.runOnUiThread(() -> {
            callback.onStart("Paytm checkout");
            if (checksum == null || checksum.isEmpty()) {
                callback.onError(401, "Invalid checksum", current.callbackUrl);
                return;
            }
            Bundle response = new Bundle();
            response.putString("ORDERID", current.orderId);
            response.putString("MID", current.mid);
            response.putString("TXNAMOUNT", current.amount);
            response.putString("STATUS", success ? "TXN_SUCCESS" : "TXN_FAILURE");
            response.putString("RESPMSG", success ? "Txn Success" : "Txn Failed");
            if (success) {
                callback.onTransactionResponse("TXN_SUCCESS", response);
            } else {
                callback.onTransactionFailed(response);
            }
        });
    }
}
