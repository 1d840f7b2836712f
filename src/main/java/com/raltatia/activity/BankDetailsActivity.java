/*
 * Shows a list of banks under sticky headers, with a search box that filters it. onCreate wires up
 * the toolbar, swipe-to-refresh and search buttons, then calls fetchBankDetails. When the device
 * is online, that method shows a non-cancelable progress dialog and sends the API token and format
 * parameters through BankListRequest, with this activity as the listener; when offline it shows a
 * warning popup instead. onResponse closes the dialog and the spinner. On the BANK or ELSE type
 * codes it calls setupListView, which builds the adapter chain from the shared AppData.bankList,
 * not from the response message. A pull to refresh repeats the same fetch.
 */
package com.raltatia.activity;

import listener.ResponseListener;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.BankListAdapter;
import alert.AlertPopup;
import alert.IconVisibility;
import alert.PopupAnimation;
import alert.PopupListener;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import androidx.core.content.ContextCompat;
import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;
import data.AppData;
import network.BankListRequest;
import app.session.SessionStore;

import com.raltatia.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BankDetailsActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener{

    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public EditText searchField;

    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout searchBar;
    public ProgressDialog progressDialog;
    /**
     * Holds this activity as a ResponseListener and is handed to BankListRequest, so the result
     * type and message come back through onResponse below.
     */
    public ResponseListener callback;
    /**
     * Built from the application context. It supplies the API token that every fetch puts into the
     * request parameters.
     */
    public SessionStore helper;
    /**
     * Rebuilt on each setupListView call. The search TextWatcher reads this field when it fires,
     * so it always filters the most recently built adapter.
     */
    public BankListAdapter adapter;
    /**
     * The fade-in wrapper around adapter. Its initial delay is set in setupListView before the
     * list gets its adapter.
     */
    public AnimationAdapter wrapperAdapter;

    static {
        // Allows vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout holds the
        // searchField EditText.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_bank);
        // A separate SessionStore bound to the activity applies the edge-to-edge window setup;
        // helper below uses the application context instead.
        new SessionStore(this).setEdgeToEdge(this.getWindow(), this.getWindow().getDecorView());
        context=this;
        callback=this;
        helper=new SessionStore(getApplicationContext());
        coordinatorLayout=findViewById(R.id.coordinator);
        // The refresh spinner is stopped by both the offline branch of fetchBankDetails and
        // onResponse, so it never stays spinning after a finished or rejected fetch.
        swipeRefreshLayout=findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(AppConstants.bankDetailsTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                onBackPressed();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.search_x).setOnClickListener(this);
        searchBar=findViewById(R.id.search_bar);
        searchField=findViewById(R.id.search_field);
        // The dialog must exist before fetchBankDetails runs two lines below, because that method
        // calls showProgress on it. setCancelable(false) keeps the user from dismissing it while
        // the request is pending.
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The first load runs before the refresh listener is attached; later loads come only from
        // pull-to-refresh.
        fetchBankDetails();
        try {
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener(){
                        @Override
                        public void onRefresh(){
                            fetchBankDetails();
                        }
                    }
            );
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showProgress(){
        // Guarded so that a pull-to-refresh during a pending request does not show the dialog a
        // second time.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void hideProgress(){
        // Guarded because onResponse always calls this, even when no dialog was shown.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onClick(View view){
        try {
            int id=view.getId();
            if(id==R.id.search_btn) {
                // The search button only reveals the bar; filtering is driven by the TextWatcher
                // added in setupListView.
                searchBar.setVisibility(View.VISIBLE);
            }else if(id==R.id.search_x){
                searchBar.setVisibility(View.GONE);
                try {
                    // Errors from hiding the keyboard are ignored, so the bar is still closed and
                    // the text still cleared below.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                }catch (Exception e){
                }
                this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the text fires afterTextChanged, so adapter.filter runs with an empty
                // string. This only happens once setupListView has attached the watcher.
                searchField.setText("");
            }
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void fetchBankDetails(){
        try {
            // Offline, no request is made and the progress dialog is never shown; only the warning
            // popup appears.
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                showProgress();
                Map<String, String> params=new HashMap<String, String>();
                // Each request carries the stored API token plus the format key set to the JSON
                // value. The map is rebuilt on every call, so a refresh picks up the current
                // token.
                params.put(AppConstants.apiTokenKey, helper.getApiToken());
                params.put(AppConstants.formatParam,AppConstants.jsonKey);
                // Uses the application context for the request singleton, so the request object
                // does not hold onto this activity's context.
                BankListRequest.getInstance(getApplicationContext()).sendRequest(callback,AppConstants.banksUrl, params);
            } else {
                // Stops a spinner that a pull gesture may have started, because no response will
                // arrive to stop it.
                swipeRefreshLayout.setRefreshing(false);
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(getString(R.string.no_network))
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener(){
                            // Both popup buttons have empty handlers, so either one simply closes
                            // the popup and leaves the screen as it is.
                            @Override
                            public void onClick(){

                            }
                        })
                        .onNegativeClicked(new PopupListener(){
                            @Override
                            public void onClick(){

                            }
                        })
                        .build();
            }
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void setupListView(){
        try {
            StickyListHeadersListView stickyList = findViewById(R.id.activity_stickylistheaders_listview);
            // The search button is shown only when the shared list has entries, e.g. 0 banks hides
            // it and 3 banks shows it. The white background is set only in the non-empty case.
            if (AppData.bankList.size() > 0) {
                stickyList.setBackgroundResource(R.color.white);
                findViewById(R.id.search_btn).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.search_btn).setVisibility(View.GONE);
            }

            // Create the adapter
            adapter = new BankListAdapter(this,AppData.bankList);
            // Taps on rows are accepted but do nothing.
            stickyList.setOnItemClickListener(
                    new AdapterView.OnItemClickListener(){
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,long id){

                        }
                    }
            );

            // Attached here rather than in onCreate, so the search box has no effect until the
            // first successful response has built an adapter.
            searchField.addTextChangedListener(new TextWatcher(){

                @Override
                public void onTextChanged(CharSequence s, int start, int before,int count){
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,int count, int after){
                }

                @Override
                public void afterTextChanged(Editable s){
                    // Filter the list by the lowercased search text
                    adapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }

            });

            // Adapter chain: BankListAdapter is wrapped by AlphaInAnimationAdapter, which is
            // wrapped by StickyListHeadersAdapterDecorator. Only the outermost one is set on the
            // list.
            wrapperAdapter = new AlphaInAnimationAdapter(adapter);
            StickyListHeadersAdapterDecorator stickyAdapter = new StickyListHeadersAdapterDecorator(wrapperAdapter);
            // The decorator is given the sticky list through a wrapper so that it can drive the
            // animations on that list.
            stickyAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
            // Delay the start of the item animations
            wrapperAdapter.getViewAnimator().setInitialDelayMillis(500);
            // The same 500 ms first-item delay is set on both the wrapper and the decorator
            // animators.
            stickyAdapter.getViewAnimator().setInitialDelayMillis(500);
            stickyList.setAdapter(stickyAdapter);
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onResponse(String type, String message){
        try {
            // The dialog and spinner are cleared before the type is checked, so they close for
            // every outcome, including the popup branches.
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            // A null type throws here; the catch below records it and leaves the dialog and
            // spinner already closed.
            if (type.equals("BANK")) {
                setupListView();
            } else if (type.equals("ELSE")) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                setupListView();
            } else if (type.equals("ERROR")) {
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener(){
                            @Override
                            public void onClick(){

                            }
                        })
                        .onNegativeClicked(new PopupListener(){
                            @Override
                            public void onClick(){

                            }
                        })
                        .build();
            }else{
                new AlertPopup.Builder(context)
                        .setBackgroundColor(Color.parseColor(AppConstants.amberColor))
                        .setTitle(getString(R.string.oops))
                        .setMessage(message)
                        .setNegativeText(getResources().getString(R.string.cancel))
                        .setNegativeColor(Color.parseColor(AppConstants.greyColor))
                        .setPositiveText(getResources().getString(R.string.ok))
                        .setPositiveColor(Color.parseColor(AppConstants.amberColor))
                        .setAnimation(PopupAnimation.POP)
                        .setCancelable(false)
                        .setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible)
                        .onPositiveClicked(new PopupListener(){
                            @Override
                            public void onClick(){

                            }
                        })
                        .onNegativeClicked(new PopupListener(){
                            @Override
                            public void onClick(){

                            }
                        })
                        .build();
            }
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
