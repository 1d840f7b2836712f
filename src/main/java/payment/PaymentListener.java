/*
 * Three callbacks a UPI payment screen implements. Which of them fire, and when, is decided by the
 * payment flow that holds the listener.
 */
package payment;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;

/**
 * Follows one UPI payment started by UpiPayment: the order once the server has created it and its
 * hash checks out, an error that stops the payment, and the server's answer to the UPI result.
 */
public interface PaymentListener {

    void onOrderResponse(OrderUpiResponse orderUpiResponse);

    void onError(String error);

    void onTransactionResult(TransactionRes transactionRes);
}
