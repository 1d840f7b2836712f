/*
 * Posts a form to the chosen endpoint through the shared request queue. It then publishes either
 * the parsed reply on response or a message on error, so observers see one of the two per request.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.lordafen.aepssdk.data.ProcessAepsResponse
import sdk.AepsSdk
import security.SdkInitializer
import util.AepsConstants

/**
 * Sends a captured fingerprint with its transaction (or the retailer's authentication) to the
 * server and hands out the server's answer, or the reason none came.
 */
class AepsViewModel : ViewModel() {

    val response = MutableLiveData<ProcessAepsResponse>()

    val error = MutableLiveData<String>()

    fun process(endpoint: String, params: Map<String, String>) {
        val request = object : StringRequest(Request.Method.POST, AepsConstants.url(endpoint), { reply ->
            try {
                // A reply that Gson cannot parse goes to error instead of response.
                response.value = Gson().fromJson(reply, ProcessAepsResponse::class.java)
            } catch (e: RuntimeException) {
                error.value = e.message
            }
        }, {
            // Falls back to the error's class name, so a network failure never puts null on error.
            error.value = it.message ?: it.javaClass.simpleName
        }) {
            // The added pairs win over the caller's map, so a params key named apiToken or format
            // is overwritten. A missing retailer detail sends an empty token.
            override fun getParams(): Map<String, String> = params + mapOf(
                "apiToken" to AepsSdk.instance.configuration.retailerDetail?.apiToken.orEmpty(),
                "format" to "json"
            )
        }
        // A transaction must not be sent twice, so a timeout is not retried.
        request.retryPolicy = DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        SdkInitializer.requestQueue.add(request)
    }

    companion object {
        private const val TIMEOUT_MS = 120000
    }
}
