/*
 * Stand-in for the UPI intent SDK's payment launcher (com.bhimapp.upisdk, not served by any
 * registry here): builds the upi://pay link for one payee, lets the user pick a UPI app for it, and
 * hands what the UPI app answers (its "response" text, e.g. "txnId=..&Status=SUCCESS") to
 * UpiPayment, which reports it to the order's callback. Only the UPI app can say a payment
 * succeeded: a cancel, or an answer without a status, is reported as FAILURE.
 */
package app.upi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TRANSACTION_MODE;
import com.bhimapp.upisdk.model.TransactionResponse;

import payment.PaymentListener;

public class UpiPaymentIntent {

    private final AppCompatActivity activity;
    private final Uri uri;
    private PaymentListener listener;
    private ActivityResultLauncher<Intent> launcher;

    private UpiPaymentIntent(AppCompatActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    /** Opens the UPI app chooser; the answer comes back to the activity's result registry. */
    public void launch() {
        launcher = activity.getActivityResultRegistry().register("upi:" + uri.getQueryParameter("tr"),
                new ActivityResultContracts.StartActivityForResult(), this::onResult);
        launcher.launch(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "Pay with"));
    }

    private void onResult(ActivityResult result) {
        launcher.unregister();
        String response = result.getData() == null ? null : result.getData().getStringExtra("response");
        String status = null;
        if (result.getResultCode() == Activity.RESULT_OK && response != null) {
            for (String pair : response.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equalsIgnoreCase("status")) {
                    status = kv[1].toUpperCase();
                }
            }
        }
        if (status == null) {
            UpiPayment.reportTransaction(new TransactionResponse("FAILURE", "Transaction cancelled"), listener);
        } else {
            UpiPayment.reportTransaction(new TransactionResponse(status, response), listener);
        }
    }

    public static class Builder {

        private final AppCompatActivity activity;
        private final Uri.Builder uri = new Uri.Builder().scheme("upi").authority("pay");

        public Builder(AppCompatActivity activity, OrderUpiResponse orderUpiResponse) {
            this.activity = activity;
        }

        public Builder setPayeeAddress(String payeeAddress) {
            uri.appendQueryParameter("pa", payeeAddress);
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            uri.appendQueryParameter("pn", payeeName);
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            uri.appendQueryParameter("tid", transactionId);
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            uri.appendQueryParameter("tr", transactionRefId);
            return this;
        }

        public Builder setTransactionNote(String transactionNote) {
            uri.appendQueryParameter("tn", transactionNote);
            return this;
        }

        public Builder setAmount(String amount) {
            uri.appendQueryParameter("am", amount);
            return this;
        }

        public Builder setTransactionMode(TRANSACTION_MODE mode) {
            uri.appendQueryParameter("mode", mode.code);
            return this;
        }

        public UpiPaymentIntent build() {
            return new UpiPaymentIntent(activity, uri.appendQueryParameter("cu", "INR").build());
        }
    }
}
