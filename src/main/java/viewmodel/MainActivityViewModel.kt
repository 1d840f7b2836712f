/*
 * Requests the bank list once, when the view model is created, and stores it in AepsStore. Only
 * then does it publish the menus, which come from the configuration and not from the server, so
 * menu actions find the banks already loaded. loadingState brackets the request.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.data.MenuAction
import org.json.JSONException
import org.json.JSONObject
import sdk.AepsSdk
import security.SdkInitializer
import state.LoadingState
import store.AepsStore
import util.AepsConstants

/**
 * Loads the server's bank list for the menu's actions, then hands out the configured menus.
 */
class MainActivityViewModel : ViewModel() {

    val menus = MutableLiveData<ArrayList<MenuAction>>()

    val loadingState = MutableLiveData<LoadingState>()

    init {
        // Runs once per view model instance, so a screen that keeps its view model across
        // configuration changes does not reload the banks.
        loadBanks()
    }

    private fun loadBanks() {
        loadingState.value = LoadingState.LOADING
        val request = object : StringRequest(Request.Method.POST, AepsConstants.url(AepsConstants.BANKS), { reply ->
            try {
                val json = JSONObject(reply)
                // Any status other than SUCCESS leaves the stored list as it was.
                if (json.optString("statuscode") == "SUCCESS") {
                    val banks: List<Bank> = Gson().fromJson(
                        json.getJSONArray("data").toString(), object : TypeToken<List<Bank>>() {}.type
                    )
                    AepsStore.getInstance().setBanks(banks)
                }
            } catch (e: JSONException) {
            }
            // A malformed reply is also caught and passed over, so the menus appear whatever the
            // server sent.
            loaded()
        }, {
            // A network error also ends loading and shows the menus, leaving the banks empty or as
            // they were before.
            loaded()
        }) {
            override fun getParams(): Map<String, String> = mapOf(
                "apiToken" to AepsSdk.instance.configuration.retailerDetail?.apiToken.orEmpty(),
                "format" to "json"
            )
        }
        SdkInitializer.requestQueue.add(request)
    }

    private fun loaded() {
        loadingState.value = LoadingState.DISMISS
        menus.value = AepsSdk.instance.configuration.menus
    }
}
