/*
 * Stand-in for the Paytm payment SDK's transaction callback (kf.*, the minified Paytm SDK, not
 * served by any registry here).
 */
package kf;

import android.os.Bundle;

public interface PaymentCallback {

    void onNetworkUnavailable();

    void onTransactionCancelled(String message);

    void onError(int code, String message, String failingUrl);

    void onStart(String message);

    void onTransactionFailed(Bundle response);

    void onTransactionResponse(String status, Bundle response);
}
