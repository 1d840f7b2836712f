/*
 * Lists users of one role, taken from the launching intent with "Vendor" as the default, and
 * supports pull-to-refresh, a local text filter and a name search sent to the server. onCreate
 * sends the first list request, and every reply comes back to onResponse. A "USER" reply builds
 * the list from AppData.userList, and a "FOSUSER" reply rebuilds the spinner from
 * AppData.fosUsers. The spinner appears only when the session role is "MDealer" and the listed
 * role is "Vendor"; choosing a name there filters the list through the same adapter the text field
 * uses. userAdapter stays null until the first "USER" reply, so the spinner code checks it before
 * filtering.
 */
package com.raltatia.activity;

import listener.RecyclerItemClickListener;
import listener.ResponseListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import adapter.UserAdapter;
import requests.DealerListApi;
import app.login.UserListApi;
import requests.UserSearchApi;
import app.session.SessionStore;

import com.raltatia.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import data.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Handles both taps and the replies to its own requests, so all requests and reply handling share
 * this activity's fields.
 */
public class UserListActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final static String TAG = UserListActivity.class.getSimpleName();
    public EditText userNameField;
    public Context context;
    public ResponseListener callback;
    public Toolbar toolbar;
    public LinearLayout searchBar;
    public EditText searchField;
    public RecyclerView recyclerView;
    public UserAdapter userAdapter;
    public ProgressDialog progressDialog;
    public SessionStore sessionManager;
    /**
     * Replaced by the intent extra under AppConstants.roleKey when extras exist. It sets the
     * toolbar title and is sent as the role in list requests.
     */
    public String userType = "Vendor";
    public SwipeRefreshLayout swipeRefresh;
    public CoordinatorLayout coordinatorLayout;
    public Spinner fosSpinner;
    /**
     * Rebuilt by setupFosSpinner each time. Position 0 always holds defaultFosLabel.
     */
    public ArrayList fosList;
    public String defaultFosLabel = "--Select Fos--";
    public String dealerId = "0";
    /**
     * Starts equal to defaultFosLabel. The spinner listener compares against the same literal to
     * skip the placeholder, so both strings have to stay the same.
     */
    public String selectedFos = "--Select Fos--";

    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_user);
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());

        context = this;
        callback = this;
        sessionManager = new SessionStore(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);
        swipeRefresh = findViewById(R.id.swirefersh);
        // Sets the colors the pull-to-refresh indicator cycles through.
        swipeRefresh.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = findViewById(R.id.toolbar);
        /*Get session*/
        sessionManager = new SessionStore(getApplicationContext());

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // When extras exist, the role extra replaces the default userType.
                userType = (String) extras.get(AppConstants.roleKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks the title by role: "Vendor" gives user_list_D, "Dealer" gives user_list_S,
        // "MDealer" gives user_list_MD, and any other role gives user_list_V.
        if (userType.equals("Vendor")) {
            toolbar.setTitle(getResources().getString(R.string.user_list_D));
        } else if (userType.equals("Dealer")) {
            toolbar.setTitle(getResources().getString(R.string.user_list_S));
        } else if (userType.equals("MDealer")) {
            toolbar.setTitle(getResources().getString(R.string.user_list_MD));
        } else {
            toolbar.setTitle(getResources().getString(R.string.user_list_V));
        }
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /*Search bar*/
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar = findViewById(R.id.search_bar);
        searchField = findViewById(R.id.search_field);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only hideProgress in onResponse removes it.
        progressDialog.setCancelable(false);
        // First load. The fos argument "Userlist" never equals "0", so sendUserListRequest always
        // sends this through UserListApi. AppConstants.disabledFlag decides whether the progress
        // dialog shows.
        sendUserListRequest(AppConstants.defaultLimit, "Userlist", AppConstants.disabledFlag, userType);

        try {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // For an MDealer session viewing vendors, a refresh first rebuilds the spinner
                    // from the current AppData.fosUsers and then reloads the list.
                    if(sessionManager.getRole().equals("MDealer")
                            && userType.equals("Vendor")){
                        setupFosSpinner();
                    }
                    sendUserListRequest(AppConstants.defaultLimit, "Userlist", AppConstants.disabledFlag, userType);
                }
            });

            // In the same MDealer-and-Vendor case a second request is sent with role "Dealer" and
            // no progress dialog. It goes through DealerListApi only when AppConstants.zeroValue
            // equals "0".
            if(sessionManager.getRole().equals("MDealer")
                    && userType.equals("Vendor")){
                sendUserListRequest(AppConstants.defaultLimit, AppConstants.zeroValue, false, "Dealer");
                // The spinner is shown only in that case and hidden for every other combination of
                // session role and listed role.
                findViewById(R.id.spinner).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.spinner).setVisibility(View.GONE);
            }

            /*spinner data*/
            fosSpinner = findViewById(R.id.fosname);
            fosSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        // Filters only once a user list exists and a real name is chosen. Choosing
                        // the placeholder leaves the current filter as it is.
                        selectedFos = fosSpinner.getSelectedItem().toString();

                        if (userAdapter != null) {
                            if(!selectedFos.equals("--Select Fos--")) {
                                userAdapter.filter(selectedFos.toLowerCase(Locale.getDefault()));
                            }
                        }
                    }catch (Exception e){
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // The name field and its search button start a server-side search, which is separate from
        // the local filter bar.
        userNameField = findViewById(R.id.user_name);
        findViewById(R.id.search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                // Hides the keyboard whether or not the entered name was valid. The field is
                // cleared only after a request has been sent.
                case R.id.search:
                    try {
                        if (isSearchValid()) {
                            // The typed name goes in the searchText argument, which is sent under
                            // inputKey. The null limit is not used by the request.
                            sendUserSearchRequest(userNameField.getText().toString().trim(),
                                    null, true);
                            userNameField.setText("");
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(),
                                0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Closing the bar hides the keyboard and clears searchField, which makes the
                // attached watcher filter with an empty string.
                case R.id.search_x:
                    searchBar.setVisibility(View.GONE);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchBar.getWindowToken(),
                                0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchField.setText("");
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a non-empty trimmed name. Blank input shows the username_name warning
     * and returns false, and an exception also gives false.
     */
    public final boolean isSearchValid() {
        try {
            if (userNameField.getText().toString().trim().length() < 1) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.username_name)).show();
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onResponse(String code, String message) {
        try {
            hideProgress();
            swipeRefresh.setRefreshing(false);
            if (code.equals("USER")) {
                setupUserList();
            }else if (code.equals("FOSUSER")) {
                setupFosSpinner();
            } else if (code.equals("ELSE")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(message).show();
            } else if (code.equals("ERROR")) {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(message).show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(getString(R.string.server)).show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /*This Method is to setup the list of users*/
    public void setupUserList() {
        try {
            AppConstants.enabledFlag = true;
            recyclerView = findViewById(R.id.activity_listview);
            // Built from the shared AppData.userList with null as the third argument. A later
            // "USER" reply replaces both the adapter and the list it shows.
            userAdapter = new UserAdapter(this, AppData.userList
                    , null);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(userAdapter);
            // Both row handlers are empty, so taps on rows do nothing.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                }

                @Override
                public void onItemLongClick(View view, final int position) {

                }
            }));

            searchField = findViewById(R.id.search_field);
            // Each edit filters by the lowercased field text, using the same adapter filter as the
            // spinner, so the most recent filter call decides which rows are shown.
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    userAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /*This Method is for sending the user list request*/
    public final void sendUserListRequest(final String limit, final String fos, final boolean enableProgress,
                                     final String role) {
        // Both clients receive the same map and usersUrl. Only the client differs, chosen by the
        // role and fos check below. The fos value is used only for that choice and is not sent.
        try {
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {

                if (enableProgress) {
                    progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                    showProgress();
                }
                Map<String, String> param = new HashMap<>();
                param.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
                param.put(AppConstants.roleKey, role);
                param.put(AppConstants.formatParam, AppConstants.jsonKey);
                // The dealer list for the FOS spinner goes through its own request
                if(role.equals("Dealer") && fos.equals("0")){
                    // For example, the MDealer call in onCreate passes role "Dealer" with
                    // zeroValue. If zeroValue is "0" it goes this way, otherwise it goes through
                    // UserListApi.
                    DealerListApi.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.usersUrl, param);
                }else{
                    UserListApi.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.usersUrl, param);
                }
            } else {
                // No reply will come back to stop the refresh indicator, so it is stopped here
                // before the warning is shown.
                swipeRefresh.setRefreshing(false);
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /*This Method is for sending the typed user search request*/
    public final void sendUserSearchRequest(final String searchText, final String limit,
                                       final boolean enableProgress) {
        // Sends the token, the typed text under AppConstants.inputKey and the format to
        // searchUserUrl. Offline, it only shows a warning and leaves the refresh indicator alone.
        try {
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {

                if (enableProgress) {
                    progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                    showProgress();
                }
                Map<String, String> param = new HashMap<String, String>();
                param.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
                param.put(AppConstants.inputKey, searchText);
                param.put(AppConstants.formatParam, AppConstants.jsonKey);
                UserSearchApi.getInstance(getApplicationContext()).sendRequest(callback, AppConstants.searchUserUrl, param);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(
                        getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /*This Method is to setup the list of FOS*/
    private void setupFosSpinner() {

        try {
            // Builds the placeholder followed by each user name in list order. For example, users
            // named A and B give ["--Select Fos--", "A", "B"]. A null or empty AppData.fosUsers
            // gives only the placeholder.
            if (AppData.fosUsers != null && AppData.fosUsers.size() > 0) {
                fosList = new ArrayList<String>();
                fosList.add(0, defaultFosLabel);
                int index = 1;
                for (int i = 0; i < AppData.fosUsers.size(); i++) {
                    // index always equals i + 1, so each add appends after the placeholder and the
                    // names keep their order.
                    fosList.add(index,
                            AppData.fosUsers.get(i).getName());
                    index++;
                }

                ArrayAdapter<String> fosAdapter =
                        new ArrayAdapter<String>(context,
                                android.R.layout.simple_list_item_1, fosList);
                // The drop-down rows use the same simple layout as the closed spinner.
                fosAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                fosSpinner.setAdapter(fosAdapter);
            } else {
                fosList = new ArrayList<String>();
                fosList.add(0, defaultFosLabel);

                ArrayAdapter<String> fosAdapter =
                        new ArrayAdapter<String>(context,
                                android.R.layout.simple_list_item_1, fosList);
                fosAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                fosSpinner.setAdapter(fosAdapter);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
