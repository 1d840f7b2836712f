/*
 * Stand-in for the Paytm payment SDK's order (kf.*, the minified Paytm SDK, not served by any
 * registry here): the order id, merchant id, transaction token, amount and callback URL.
 */
package kf;

public class PaytmOrder {

    final String orderId;
    final String mid;
    final String txnToken;
    final String amount;
    final String callbackUrl;

    public PaytmOrder(String orderId, String mid, String txnToken, String amount, String callbackUrl) {
        this.orderId = orderId;
        this.mid = mid;
        this.txnToken = txnToken;
        this.amount = amount;
        this.callbackUrl = callbackUrl;
    }
}
