/*
 * Holds a single OkHttpClient, shared by every JSON post so its connection pool is reused.
 */
package app.network;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's one OkHttp client, for the calls that post a JSON body (the remitter e-KYC).
 */
public class ApiClient {

    private static ApiClient instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** A POST of the JSON text to the URL, not yet sent. */
    public Call postJson(String url, String json) {
        // The charset in the media type makes OkHttp encode the text as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The Call is returned unsent; the caller must execute or enqueue it, and only once.
        return client.newCall(new Request.Builder().url(url).post(body).build());
    }
}
