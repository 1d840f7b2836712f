/*
 * Runs a UPI payment in stages that share static state. initiatePayment validates and stores the
 * request, then posts it as a getter-derived parameter map to the order service, with
 * OrderCallback handling the reply. startPayment builds and launches a payment intent for the
 * chosen payee address. submitTransaction, also reached through reportTransaction, posts the final
 * result with a SHA-512 hash to the callback address from the order response. A second flow
 * started before the first finishes overwrites currentRequest and currentResponse.
 */
package app.upi;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bhimapp.upisdk.model.OrderUpiRequest;
import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TRANSACTION_MODE;
import com.bhimapp.upisdk.model.TransactionRes;
import com.bhimapp.upisdk.model.TransactionResponse;
import com.bhimapp.upisdk.utils.UpiConstants;
import com.bhimapp.upisdk.utils.UpiSheet;

import payment.PaymentListener;
import api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

public abstract class UpiPayment {

    /**
     * Set by OrderCallback from the order reply; read by submitTransaction and by
     * UpiSelectionListener when the user picks an address.
     */
    public static OrderUpiResponse currentResponse;
    public static OrderUpiRequest currentRequest;

    /**
     * Holds the address-selection sheet that OrderCallback creates when an order lists several
     * payee addresses.
     */
    public static UpiSheet upiSheet;

    public static OrderUpiResponse getCurrentResponse() {
        return currentResponse;
    }

    public static OrderUpiResponse setCurrentResponse(OrderUpiResponse currentResponse) {
        UpiPayment.currentResponse = currentResponse;
        return currentResponse;
    }

    public static String computeHash(String textToHash) {
        return sha512Hex(textToHash);
    }

    public static UpiSheet getUpiSheet() {
        return upiSheet;
    }

    public static UpiSheet setUpiSheet(UpiSheet upiSheet) {
        UpiPayment.upiSheet = upiSheet;
        return upiSheet;
    }

    public static void startPayment(AppCompatActivity activity,
                                    OrderUpiResponse orderUpiResponse,
                                    OrderUpiRequest orderUpiRequest,
                                    final PaymentListener listener,
                                    String selectedUpi) {

        launchUpiIntent(activity, orderUpiResponse, orderUpiRequest, listener, selectedUpi);
    }


    public static void reportTransaction(TransactionResponse transactionResponse, PaymentListener
            paymentListener) {
        submitTransaction(transactionResponse, paymentListener);
    }

    public static void submitTransaction(TransactionResponse transactionResponse, PaymentListener
            listener) {

        try {

            // Order id and amount come from the shared static state, not from the argument, so
            // this must run after initiatePayment and a stored order response.
            transactionResponse.setOrderId(currentResponse.getOrderId());
            transactionResponse.setFormat("json");
            transactionResponse.setAmt(currentRequest.getAmt());
            transactionResponse.setGeneratedUri(null);
            // Field order is orderId|apiToken|amt|null|status, and concatenating null yields the
            // text "null"; for order "A1", token "T", amount "10" and status "SUCCESS" the text is
            // "A1|T|10|null|SUCCESS".
            String textToHash = currentResponse.getOrderId() + "|" + currentRequest.getApiToken() + "|" +
                    currentRequest.getAmt() + "|" + null + "|" + transactionResponse.getStatus();

            String hash = sha512Hex(textToHash);
            Log.d("MyTag", "Generated has = " + URLEncoder.encode(hash));

            Log.d(UpiConstants.TAG, "Transaction Response = " + transactionResponse.toString());
            // This map is only logged; the request below sends the transactionResponse object
            // itself, and reflection exceptions from toParamMap fall to the catch.
            HashMap paramHashMap = toParamMap(transactionResponse);

            Log.d(UpiConstants.TAG, "Transaction Response = " + paramHashMap.toString());

            // The service address is the callback from the order response, and every outcome,
            // including failures, is reported through onTransactionResult rather than onError.
            ApiClient.getCallbackService(currentResponse.getCallback())
                    .sendTransactionResponse(transactionResponse, hash)
                    .enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            // A null body, as with an HTTP error status, is reported as a
                            // TransactionRes carrying the status code and order id.
                            TransactionRes transactionRes = (TransactionRes) response.body();
                            if (transactionRes == null) {
                                listener.onTransactionResult(new TransactionRes("HTTP " + response.code(),
                                        getCurrentResponse().getOrderId()));
                                return;
                            }

                            Log.d("MyTag Success = ", transactionRes.toString());

                            listener.onTransactionResult(transactionRes);
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            Log.d("MyTag Failure = ", "network exception = " + t.getMessage());
                            listener.onTransactionResult(new TransactionRes(t.getMessage(),
                                    getCurrentResponse().getOrderId()));
                        }
                    });
        } catch (Exception e) {
            // Any exception while preparing the call is wrapped, with its message and the current
            // order id, into a TransactionRes.
            Log.d("MyTag", "exception = " + e.getMessage());
            listener.onTransactionResult(new TransactionRes(e.getMessage(), currentResponse.getOrderId()));
        }

    }


    public static void initiatePayment(AppCompatActivity activity,
                                       PaymentListener paymentListener,
                                       OrderUpiRequest orderRequest,
                                       FragmentManager fragmentManager) {
        // The request is stored before validation, and validateRequest may fill default type and
        // format values into this same object.
        currentRequest = orderRequest;
        if (validateRequest(orderRequest) == false) {
            paymentListener.onError("Please check order upi request parameters.");
            return;
        }

        try {
            // The domain name selects the order service, and the request is sent as a flattened
            // parameter map; the call is asynchronous and its reply goes to OrderCallback.
            ApiClient.getOrderService(orderRequest.getDomainName())
                    .createOrder(toParamMap(orderRequest))
                    .enqueue(new OrderCallback(orderRequest, paymentListener, activity, fragmentManager));
        } catch (Exception e) {
            e.printStackTrace();
            paymentListener.onError(e.getMessage());
        }


    }

    public static String sha512Hex(String str) {

        String returnVal = null;
        try {
            // A NoSuchAlgorithmException is caught and printed, leaving the method to return null.
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // getBytes uses the platform default charset.
            byte[] digest = md.digest(str.getBytes());

            // Signum 1 makes the digest a positive number; toString(16) drops leading zeros, so a
            // digest starting with byte 0x0A gives 127 digits and the loop adds one "0".
            BigInteger bigInt = new BigInteger(1, digest);
            String hashtext = bigInt.toString(16);
            // Left-pad with zeros to the full 128 hex digits of a SHA-512 digest.
            while (hashtext.length() < 128) {
                hashtext = "0" + hashtext;
            }
            returnVal = hashtext;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return returnVal;
    }


    public static void launchUpiIntent(AppCompatActivity activity, OrderUpiResponse orderUpiResponse, OrderUpiRequest orderUpiRequest,
                                       PaymentListener listener, String selectedUpi) {
        // Copies the token and allowed app list from the request onto the response before the
        // intent is built from it.
        orderUpiResponse.setApiToken(orderUpiRequest.getApiToken());
        orderUpiResponse.setAllowedApiAppList(orderUpiRequest.getAllowedApiAppList());

        // The first ten characters of a UUID include its first hyphen, so a transaction id looks
        // like "3f2a9c1e-4UPI"; the ref id has the same form without the suffix.
        String transcationId = UUID.randomUUID().toString().substring(0, 10) + "UPI";
        String refId = UUID.randomUUID().toString().substring(0, 10);

        UpiPaymentIntent paymentIntent = new UpiPaymentIntent.Builder(activity, orderUpiResponse)
                .setPayeeAddress(selectedUpi)
                .setPayeeName(orderUpiResponse.getIntentParams().getPn().length() == 0 ? "Sample Merchant" : orderUpiResponse.getIntentParams().getPn())
                .setTransactionId(transcationId)
                .setTransactionRefId(refId)
                .setTransactionNote(orderUpiResponse.getIntentParams().getTn())
                .setAmount(String.valueOf(Double.parseDouble(orderUpiRequest.getAmt())))
                .setTransactionMode(TRANSACTION_MODE.DEFAULT).build();

        // The listener is attached before launch so that the payment result can reach the caller.
        paymentIntent.setListener(listener);
        paymentIntent.launch();
    }

    // Collects the values of all public getters, keyed by the name after "get".
    public static HashMap toParamMap(Object object)
            throws IllegalAccessException, InvocationTargetException {
        // getMethods lists public methods, including inherited ones; the getClass check excludes
        // Object.getClass, getAmt becomes key "Amt", and null values are stored as "".
        Method[] methods = object.getClass().getMethods();
        HashMap<String, Object> map = new HashMap<>();

        for (Method method : methods) {
            if (method.getName().startsWith("get") && !method.getName().startsWith("getClass")) {
                Object value = method.invoke(object, null);
                if (value != null) {
                    map.put(method.getName().substring(3), value);
                } else {
                    map.put(method.getName().substring(3), "");
                }
            }
        }
        return map;
    }

    /**
     * Only the API token and amount are required; an empty type or format is filled in on the
     * request object itself.
     */
    public static boolean validateRequest(OrderUpiRequest orderRequest) {
        boolean validationStatus = false;

        if(orderRequest.getApiToken().equals("")) {
            return false;
        }
        if(orderRequest.getAmt().equals("")) {
            return false;
        }
        // An empty type defaults to "main".
        if(orderRequest.getType().equals("")) {
            orderRequest.setType("main");
        }
        // An empty format defaults to "json", the same format that submitTransaction sets.
        if(orderRequest.getFormat().equals("")) {
            orderRequest.setFormat("json");
        }

        validationStatus = true;

        return validationStatus;
    }

}
