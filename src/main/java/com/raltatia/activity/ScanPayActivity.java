/*
 * Shows the QR stored in the session at once, then posts for a current one. On success the new QR
 * address is stored in the session and shown with the UPI id and the server's note. A failure only
 * shows an error dialog and leaves whatever QR is already on screen.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.constants.AppConstants;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import images.ImageLoader;

/**
 * Scan and pay (home tile 904): shows the user's add-balance QR and UPI id; money paid to it with
 * any UPI app lands in the wallet. The QR last fetched is kept in the session and shown at once.
 */
public class ScanPayActivity extends AppCompatActivity {

    public SessionStore session;
    public ImageView qrView;
    public TextView upiIdText, noteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanpay);
        session = new SessionStore(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.wallet_title_scan_pay));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        qrView = findViewById(R.id.qr);
        upiIdText = findViewById(R.id.upi_id);
        noteText = findViewById(R.id.qr_note);
        // Draws the stored QR before the request goes out, so the screen is not blank while
        // waiting; nothing is drawn when none is stored.
        showQr();
        HashMap<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // The reply goes to onQr; an HTTP error shows the generic server message.
        QueueFactory.getInstance(this).getRequestQueue().add(new JsonPostRequest(AppConstants.addBalanceQrCodeUrl, params, this::onQr,
                error -> showError(getString(R.string.server))));
    }

    private void onQr(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("statuscode").equals("SUCCESS")) {
                // Stored before showQr draws it, so both this screen and the next launch use the
                // new QR.
                session.setQr(json.getString("qr"));
                upiIdText.setText(json.getString("upiid"));
                // The reply's status text is shown as the note under the QR.
                noteText.setText(json.getString("status"));
                showQr();
            } else {
                showError(json.getString("status"));
            }
        } catch (Exception e) {
            showError(getString(R.string.server));
        }
    }

    private void showQr() {
        // An empty stored value means no QR has been fetched yet, so the image view is left as it
        // is.
        if (!session.getQr().isEmpty()) {
            ImageLoader.load(qrView, session.getQr(), null);
        }
    }

    private void showError(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
    }
}
