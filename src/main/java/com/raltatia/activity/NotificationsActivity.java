/*
 * Lists push messages in a ListView backed by the messages list through a SimpleAdapter. A tapped
 * notification supplies one message from intent extras, and otherwise the list is fetched from the
 * server. message() turns every null into "" so the view binder can test for a missing picture.
 * The empty view doubles as a status line: loading, no connection, a server status or error, or no
 * notifications.
 */
package com.raltatia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.raltatia.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.network.JsonPostRequest;
import app.network.QueueFactory;
import app.session.SessionStore;
import images.ImageLoader;

/**
 * The user's push messages, each with its title, body, time and picture. A tapped notification
 * hands over its one message in the extras title, body, time and icon; the home screen's bell
 * hands over nothing, and the list comes from notificationsV2Url.
 */
public class NotificationsActivity extends AppCompatActivity {

    /**
     * KEYS and VIEWS pair by index (title→R.id.title, body→R.id.body, time→R.id.time,
     * icon→R.id.icon), so both must keep the same length and order.
     */
    static final String[] KEYS = {"title", "body", "time", "icon"};
    static final int[] VIEWS = {R.id.title, R.id.body, R.id.time, R.id.icon};

    public SessionStore session;
    /**
     * The adapter is built over this list, so every change must be followed by
     * notifyDataSetChanged before it shows.
     */
    public final List<Map<String, String>> messages = new ArrayList<>();
    public SimpleAdapter adapter;
    public TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        session = new SessionStore(this);
        session.setEdgeToEdge(getWindow(), getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.notifications));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(v -> finish());

        adapter = new SimpleAdapter(this, messages, R.layout.list_notification, KEYS, VIEWS);
        // Only ImageViews are handled: an empty icon hides the picture, and any other value is
        // loaded by ImageLoader. Returning true skips the default binding, while false lets
        // SimpleAdapter set the text views itself.
        adapter.setViewBinder((view, data, text) -> {
            if (view instanceof ImageView) {
                view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                if (!text.isEmpty()) {
                    ImageLoader.load((ImageView) view, text, null);
                }
                return true;
            }
            return false;
        });
        ListView list = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty);
        // The empty view shows whenever the adapter has no rows, which is why the loading and
        // error texts are written into emptyText.
        list.setEmptyView(emptyText);
        list.setAdapter(adapter);

        // The "title" extra alone picks the single-message path; the other extras may be missing
        // and then become "".
        if (getIntent().hasExtra("title")) {
            messages.add(message(getIntent().getStringExtra("title"), getIntent().getStringExtra("body"),
                    getIntent().getStringExtra("time"), getIntent().getStringExtra("icon")));
            adapter.notifyDataSetChanged();
        } else {
            loadMessages();
        }
    }

    static Map<String, String> message(String title, String body, String time, String icon) {
        Map<String, String> message = new HashMap<>();
        // A null would break the binder's text.isEmpty() check, so each field falls back to "".
        message.put("title", title == null ? "" : title);
        message.put("body", body == null ? "" : body);
        message.put("time", time == null ? "" : time);
        message.put("icon", icon == null ? "" : icon);
        return message;
    }

    public void loadMessages() {
        if (!ConnectivityHelper.networkChecker.isConnected(this)) {
            emptyText.setText(R.string.network_conn);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(AppConstants.apiTokenKey, session.getApiToken());
        params.put(AppConstants.formatParam, AppConstants.jsonKey);
        emptyText.setText(R.string.notifications_loading);
        JsonPostRequest request = new JsonPostRequest(AppConstants.notificationsV2Url, params, response -> {
            try {
                JSONObject reply = new JSONObject(response);
                // On a non-success status, the server's status text shows in the empty view and no
                // rows are added.
                if (!reply.getString("statuscode").equals("SUCCESS")) {
                    emptyText.setText(reply.optString("status"));
                    return;
                }
                JSONArray data = reply.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // optString yields "" for a missing key, so a message without an icon shows no
                    // picture.
                    messages.add(message(item.optString("title"), item.optString("body"), item.optString("time"), item.optString("icon")));
                }
                // Set before notifying; it is only visible if the data array added no rows.
                emptyText.setText(R.string.no_notifications);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                emptyText.setText(R.string.server);
            }
        }, error -> emptyText.setText(R.string.server));
        // 30-second timeout with zero retries, as for the other list requests.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        QueueFactory.getInstance(this).getRequestQueue().add(request);
    }
}
