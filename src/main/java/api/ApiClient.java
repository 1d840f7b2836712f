/*
 * Builds a new Retrofit instance on every getter call, so each service gets its own client. The
 * two services differ only in their base URL. createOrder posts its params map as a
 * Gson-serialised body to a fixed path under the domain. sendTransactionResponse posts to the
 * callback URL itself, adding a hash query parameter.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TransactionRes;
import com.bhimapp.upisdk.model.TransactionResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit services of the UPI payment: the order is created on the session's files domain, and
 * the UPI result goes to the callback URL the order reply names.
 */
public class ApiClient {

    public interface OrderService {
        @POST("ws/mobile/v5/generatororderupinative_v3")
        Call<OrderUpiResponse> createOrder(@Body HashMap params);
    }

    public interface CallbackService {
        /**
         * "./" resolves to the base URL itself, which only works because retrofit() makes the base
         * end in "/".
         */
        @POST("./")
        Call<TransactionRes> sendTransactionResponse(@Body TransactionResponse transactionResponse, @Query("hash") String hash);
    }

    public static OrderService getOrderService(String domainName) {
        return retrofit(domainName).create(OrderService.class);
    }

    public static CallbackService getCallbackService(String callbackUrl) {
        return retrofit(callbackUrl).create(CallbackService.class);
    }

    /** Replies are handed to the main thread, where the listeners update the screen. */
    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
