/*
 * Shows cash-back entries in a sticky-header list. onCreate sets up the toolbar and
 * swipe-to-refresh, then calls fetchCashBacks. When the device is online, fetchCashBacks starts
 * the refresh spinner and sends the API token and format parameters through CashBackRequest to the
 * winners-data URL, with this activity as the listener; when offline it stops the spinner and
 * shows a warning popup. onResponse stops the spinner. On the WIN type it calls setupListView,
 * which builds the adapter chain from the shared AppData.cashBackList; any other type shows the
 * server message in a popup.
 */
package com.raltatia.activity;

import listener.ResponseListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CashBackAdapter;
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
import network.CashBackRequest;
import app.session.SessionStore;

import com.raltatia.R;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CashBackActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener{

    /**
     * Written to the Crashlytics log before each recorded exception, so reports show which screen
     * failed.
     */
    public static final String TAG = CashBackActivity.class.getSimpleName();

    public Context context;

    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This activity as a ResponseListener; it is passed to CashBackRequest so results arrive in
     * onResponse.
     */
    public ResponseListener callback;

    /**
     * Supplies the API token for every fetch.
     */
    public SessionStore helper;

    /**
     * Rebuilt on every setupListView call from the current contents of AppData.cashBackList.
     */
    public CashBackAdapter adapter;
    public AnimationAdapter wrapperAdapter;

    static {
        // Allows vector drawables to be loaded from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_cashback);
        new SessionStore(this).setEdgeToEdge(this.getWindow(), this.getWindow().getDecorView());
        context=this;
        callback=this;
        helper=new SessionStore(getApplicationContext());
        // There is no progress dialog on this screen; the refresh spinner is the only loading
        // indicator, for both the first load and later pulls.
        swipeRefreshLayout=findViewById(R.id.swirefersh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.app_cashback));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                onBackPressed();
            }
        });
        // The first load runs before the refresh listener is attached; later loads come from
        // pull-to-refresh.
        fetchCashBacks();
        try {
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener(){
                        @Override
                        public void onRefresh(){
                            fetchCashBacks();
                        }
                    }
            );
        }catch(Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Required by View.OnClickListener; the body is empty and onCreate registers no view with it.
     */
    @Override
    public void onClick(View view){
    }

    public final void fetchCashBacks(){
        try {
            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {
                // The spinner is turned on by hand because this first call does not come from a
                // pull gesture. onResponse turns it off.
                swipeRefreshLayout.setRefreshing(true);
                Map<String, String> params=new HashMap<String, String>();
                params.put(AppConstants.apiTokenKey, helper.getApiToken());
                params.put(AppConstants.formatParam,AppConstants.jsonKey);
                // Unlike BankDetailsActivity, the request singleton is obtained with the activity
                // context and posts to the winners-data URL.
                CashBackRequest.getInstance(context).sendRequest(callback,AppConstants.winnersDataUrl, params);
            } else {
                // Offline, no request is sent, so the spinner is stopped here instead of in
                // onResponse.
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
                            // Both popup buttons have empty handlers; either one just closes the
                            // popup.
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
            // The TAG is logged first so that it is attached to the exception recorded on the next
            // line.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public void setupListView(){
        try{
            StickyListHeadersListView stickyList=findViewById(R.id.activity_stickylistheaders_listview);
            // Sets the shared static flag to true on every list build; the flag is kept in
            // AppConstants rather than on this screen.
            AppConstants.enabledFlag=true;
            // The adapter is built over the shared list itself, so the rows reflect
            // AppData.cashBackList as it is at this moment.
            adapter=new CashBackAdapter(this,AppData.cashBackList);
            stickyList.setOnItemClickListener(
                    new AdapterView.OnItemClickListener(){
                        // Row taps are accepted but have no effect.
                        @Override
                        public void onItemClick(AdapterView<?> parent,View view,int position,long id){

                        }
                    }
            );
            // Wrap the adapter for item animations
            wrapperAdapter=new AlphaInAnimationAdapter(adapter);
            StickyListHeadersAdapterDecorator stickyAdapter=new StickyListHeadersAdapterDecorator(wrapperAdapter);
            // Configure sticky header view
            stickyAdapter.setListViewWrapper(new StickyListHeadersListViewWrapper(stickyList));
            // Delay the start of the item animations
            wrapperAdapter.getViewAnimator().setInitialDelayMillis(500);
            // Both animators get the same 500 ms delay before the first item appears.
            stickyAdapter.getViewAnimator().setInitialDelayMillis(500);
            stickyList.setAdapter(stickyAdapter);
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String type,String message){
        try {
            // The spinner is stopped before the type check, so it ends for success and failure
            // alike.
            swipeRefreshLayout.setRefreshing(false);
            // Only WIN builds the list; every other type code, including ones this screen does not
            // recognise, shows the popup with the server message. A null type throws and is
            // recorded by the catch.
            if (type.equals("WIN")) {
                setupListView();
            } else {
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
                            // The popup buttons do nothing beyond closing it; the list is left
                            // unchanged.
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
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
