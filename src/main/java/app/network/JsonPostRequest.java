/*
 * Volley request that form-encodes its parameter map as the POST body and hands the raw reply text
 * to one success listener, errors going to the error listener.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A form POST whose reply body is delivered as a String (the server answers JSON text).
 */
public class JsonPostRequest extends Request<String> {

    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public JsonPostRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.listener = listener;
        // Caching is off, so each reply comes from the network, never from a stored copy.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Bytes are always decoded as UTF-8, whatever charset the reply headers state.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With the default queue from QueueFactory, Volley calls this on the main thread, so the
        // listener may touch views.
        listener.onResponse(response);
    }
}
