package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.raltatia.R;
import com.raltatia.activity.LoginActivity;
import com.raltatia.activity.OperatorsActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.constants.AppConstants;
import app.session.SessionStore;

/**
 * The recharge screens' way in: a logged-in user with the operator list and provider types loaded
 * the way the home host loads them at start, and the operator list a tile opens.
 */
public final class RechargeFlow {

    private RechargeFlow() {
    }

    /** Logs the user in through the login screen and loads the operators; returns the session. */
    public static SessionStore login(String user, String password) {
        LoginActivity login = AppFlow.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.loginButton.performClick();
        AppFlow.waitForStart(login);
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        try {
            session.setOperatorList(new JSONObject(post(AppConstants.operatorsUrl, session.getApiToken())).getJSONArray("data").toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        session.setProviderList(post(AppConstants.providerTypesUrl, session.getApiToken()));
        return session;
    }

    /** The operator list that a home tile opens for this type. */
    public static OperatorsActivity operators(String title, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperatorsActivity.class);
        intent.putExtra(AppConstants.titleKey, title);
        intent.putExtra(AppConstants.typeLabelKey, type);
        return (OperatorsActivity) AppFlow.open(intent);
    }

    /** Taps the operator with this name in the list and opens the form it starts. */
    public static Activity choose(OperatorsActivity list, String name) {
        ListView view = list.operatorList;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (list.operators.get(i).getProvidername().equals(name)) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                return AppFlow.follow(list);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static String post(String url, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("apiToken=" + URLEncoder.encode(token, "UTF-8") + "&format=json").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
