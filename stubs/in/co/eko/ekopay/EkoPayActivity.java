/*
 * Stand-in for the EkoPay SDK's screen (Eko's AEPS SDK, which no registry here serves): the app
 * starts it for a result with ten onboarding values. It checks that each is given, shows whom it
 * serves, and returns a "result" JSON when the user closes it. It performs no AEPS transaction,
 * so it never reports one as done: every result is a cancel (or an error naming a missing value).
 */
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class EkoPayActivity extends Activity {

    static final String[] KEYS = {"environment", "product", "secret_key_timestamp", "secret_key", "developer_key",
            "initiator_id", "callback_url", "user_code", "initiator_logo_url", "partner_name"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String key : KEYS) {
            String value = getIntent().getStringExtra(key);
            if (value == null || value.isEmpty()) {
                finishWith("error", key + " is missing");
                return;
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 96, 32, 32);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("partner_name") + "\n" + getIntent().getStringExtra("product")
                + "\nAgent " + getIntent().getStringExtra("user_code") + " (" + getIntent().getStringExtra("environment") + ")");
        root.addView(text);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> onBackPressed());
        root.addView(close);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        finishWith("cancelled", "Closed by the user");
    }

    private void finishWith(String status, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("message", message);
            result.put("user_code", String.valueOf(getIntent().getStringExtra("user_code")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("result", result.toString()));
        finish();
    }
}
