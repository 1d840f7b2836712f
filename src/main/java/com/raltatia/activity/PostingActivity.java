/*
 * Base for screens whose every step is a server post. setUp builds the toolbar and a progress
 * dialog the user cannot cancel. post adds the token and format fields, shows that dialog, and
 * passes the parsed reply to a Reply callback through RequestManager. confirmDelete puts a
 * yes-or-no dialog in front of a post, and addRow builds list rows. post relies on the progress
 * dialog that setUp creates, so setUp must run before the first post.
 */
package com.raltatia.activity;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raltatia.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.network.RequestManager;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * What the transfer and settlement screens (the third money transfer, the Eko money transfer, the
 * settlements) share: each step posts a form with the session's token under the progress dialog
 * and takes the server's reply; HTTP errors and replies that do not read end in an error dialog.
 * The screen sets the session, then calls setUp in its onCreate.
 */
public abstract class PostingActivity extends AppCompatActivity {

    /** One server reply: its code, its status text and the whole JSON. */
    protected interface Reply {
        /**
         * May throw JSONException while reading the reply; the exception passes out of
         * RequestManager's handle, which is declared to throw it.
         */
        void handle(String code, String message, JSONObject json) throws JSONException;
    }

    public SessionStore session;
    /**
     * Created in setUp; until then it is null, and post would fail when it calls show on it.
     */
    public ProgressDialog progressDialog;

    /** Shows the layout under its toolbar (this title, a back arrow that closes) and readies the progress dialog. */
    protected void setUp(int layout, CharSequence title) {
        setContentView(layout);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(v -> finish());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(AppConstants.pleaseWaitMsg);
    }

    protected void alert(int type, String title, String message) {
        new SweetAlertDialog(this, type).setTitleText(title).setContentText(message).show();
    }

    /** Posts with the session's token; the reply goes to the given step. */
    protected void post(String url, Map<String, String> params, Reply reply) {
        // The offline check comes first, so when offline nothing is added to params and no
        // progress dialog appears.
        if (!ConnectivityHelper.networkChecker.isConnected(this)) {
            alert(SweetAlertDialog.WARNING_TYPE, getString(R.string.oops), getString(R.string.network_conn));
            return;
        }
        // Writes into the caller's map, so the map must be mutable; an immutable one such as one
        // from Map.of throws here.
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        // Both the reply path and the error path dismiss this dialog before anything else, so it
        // never stays up after an answer.
        progressDialog.show();
        new RequestManager(this) {
            @Override
            protected void handle(JSONObject json, String code, String message) throws JSONException {
                progressDialog.dismiss();
                reply.handle(code, message, json);
            }
        }.sendRequest((code, message) -> {
            progressDialog.dismiss();
            alert(SweetAlertDialog.ERROR_TYPE, getString(R.string.oops), message);
        }, url, params);
    }

    /** Asks before a delete (this title and text); on yes posts it, then reloads the list or shows the error. */
    protected void confirmDelete(String title, String text, String url, Map<String, String> params, Runnable reload) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(text)
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.eko_delete))
                .showCancelButton(true)
                .setCancelClickListener(SweetAlertDialog::dismiss)
                .setConfirmClickListener(dialog -> {
                    // The confirm dialog closes before the post starts, so the progress dialog
                    // takes its place.
                    dialog.dismiss();
                    post(url, params, (code, message, json) -> {
                        // Only the exact code "SUCCESS" reloads; any other code becomes the error
                        // title.
                        if (code.equals("SUCCESS")) {
                            reload.run();
                        } else {
                            alert(SweetAlertDialog.ERROR_TYPE, code, message);
                        }
                    });
                })
                .show();
    }

    /** Adds a row (title and detail) to the list and gives it back for its buttons. */
    protected View addRow(LinearLayout list, String title, String detail) {
        // Inflated with the list as parent but not attached to it, so the row gets LinearLayout
        // layout params and is attached only once, by addView.
        View row = LayoutInflater.from(this).inflate(R.layout.list_transfer_row, list, false);
        ((TextView) row.findViewById(R.id.row_title)).setText(title);
        ((TextView) row.findViewById(R.id.row_detail)).setText(detail);
        list.addView(row);
        return row;
    }
}
