/*
 * Receives the user's choice from the payee-address sheet that OrderCallback shows. A pick resumes
 * payment with the stored order response; a cancel submits a "Cancelled" result to the order's
 * callback through reportTransaction.
 */
package app.upi;

import com.bhimapp.upisdk.model.TransactionResponse;
import com.bhimapp.upisdk.utils.UpiSheet;

public class UpiSelectionListener implements UpiSheet.AppSelectionListener {

    public final OrderCallback orderCallback;

    public UpiSelectionListener(OrderCallback orderCallback) {

        this.orderCallback = orderCallback;
    }

    @Override
    public void onAppSelected(String selectedUpi) {
        UpiPayment.startPayment(orderCallback.activity,
                UpiPayment.getCurrentResponse(),
                orderCallback.request,
                orderCallback.listener,
                selectedUpi);
    }

    @Override
    public void onCancel() {
        UpiPayment.reportTransaction(new TransactionResponse("Cancelled", "Transaction cancelled"), orderCallback.listener);
    }

}
