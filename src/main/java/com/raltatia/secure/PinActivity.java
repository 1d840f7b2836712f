/*
 * Decides where a user goes on launch. onCreate sends anyone without a stored login and a usable
 * token to LoginActivity; otherwise it either shows the PIN field, when the session requires a PIN
 * at login, or checks the token with the server at once. Both paths end in onResponse: SUCCESS
 * opens CustomActivity, a rejected session returns to login, and anything else shows the message
 * and stays.
 */
package com.raltatia.secure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.raltatia.R;
import com.raltatia.activity.CustomActivity;
import com.raltatia.activity.LoginActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.login.LoginManager;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import listener.ResponseListener;

/**
 * The gate on every start. A signed-in user goes on to the home screen once the server accepts the
 * session (and the PIN, when the session asks for it on login); anyone else goes to the login
 * screen.
 */
public class PinActivity extends AppCompatActivity implements ResponseListener {

    public Context context;
    public SessionStore session;
    public EditText pinInput;
    public Button verifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        session = new SessionStore(this);
        // Checked before setContentView, so a signed-out user never sees this layout; the return
        // skips the rest of onCreate.
        if (!isSignedIn()) {
            openLogin();
            return;
        }
        setContentView(R.layout.activity_pin);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        pinInput = findViewById(R.id.pin);
        verifyButton = findViewById(R.id.verify_pin);
        verifyButton.setOnClickListener(v -> verifyPin());
        if (session.getEnablePinForLogin().equals("true")) {
            findViewById(R.id.pin_section).setVisibility(View.VISIBLE);
        } else if (ConnectivityHelper.networkChecker.isConnected(context)) {
            // The token check runs without a PIN; its reply comes back to onResponse because this
            // activity is passed as the listener.
            LoginManager.getInstance(context).sendRequest(this, session.getUserName(), "1", true, AppConstants.verifyTokenUrl, null);
        } else {
            // Offline with no PIN required, only a warning shows and nothing is retried.
            showMessage(getString(R.string.network_conn));
        }
    }

    public boolean isSignedIn() {
        String token = session.getApiToken();
        // Signed in means the login flag is "login" and the token is neither empty, "0" nor "00";
        // e.g. a stored token of "00" sends the user to login.
        return session.getUserLogin().equals("login") && !token.isEmpty() && !token.equals("0") && !token.equals("00");
    }

    public void verifyPin() {
        String pin = pinInput.getText().toString().trim();
        if (pin.isEmpty()) {
            pinInput.setError(getString(R.string.enter_pin));
            return;
        }
        if (!ConnectivityHelper.networkChecker.isConnected(context)) {
            showMessage(getString(R.string.network_conn));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.pinKey, pin);
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // Disabled until the reply or the error arrives, so a second tap cannot send the PIN
        // twice; both callbacks enable it again.
        verifyButton.setEnabled(false);
        JsonPostRequest request = new JsonPostRequest(AppConstants.verifyPinUrl, params, response -> {
            verifyButton.setEnabled(true);
            try {
                JSONObject reply = new JSONObject(response);
                // A reply without statuscode or status throws here and is shown as a server error.
                onResponse(reply.getString("statuscode"), reply.getString("status"));
            } catch (Exception e) {
                onResponse("ERROR", getString(R.string.server));
            }
        }, error -> {
            verifyButton.setEnabled(true);
            onResponse("ERROR", getString(R.string.server));
        });
        // A 30-second timeout with zero retries, so a slow reply does not cause the same PIN to be
        // posted again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueueFactory.getInstance(context).getRequestQueue().add(request);
    }

    @Override
    public void onResponse(String code, String message) {
        // && binds before ||, so FAILED leaves for login only when no PIN is required, while
        // LOGINOTP always leaves.
        if (code.equals("SUCCESS")) {
            startActivity(new Intent(context, CustomActivity.class));
            finish();
        } else if (code.equals("FAILED") && !session.getEnablePinForLogin().equals("true") || code.equals("LOGINOTP")) {
            // The server no longer accepts this session.
            openLogin();
        } else {
            // e.g. FAILED with PIN login on means the PIN was refused: the message shows and the
            // user can try again.
            showMessage(message);
        }
    }

    public void openLogin() {
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }

    public void showMessage(String message) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
    }
}
