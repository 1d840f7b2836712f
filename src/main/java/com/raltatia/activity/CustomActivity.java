/*
 * Builds the home screen: it fills the header from the stored session (outlet, profile picture,
 * one or two balances), places the home fragment, and sends six network requests whose results
 * come back to onAction and onResponse on this same activity. Each loader follows one pattern:
 * check connectivity, build a map holding the format key and (except for settings) the API token,
 * and hand it to a request singleton with this activity as the listener. onCreate publishes this
 * instance into static AppConstants listener slots, so code elsewhere can push balance updates,
 * logout or refresh signals back here. Any exception in a loader or callback is caught, logged
 * under TAG and recorded in Crashlytics, so callers never see the failure.
 */
package com.raltatia.activity;

import actions.ActionListener;
import listener.ResponseListener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.home.HomeFragment;
import login.ApiRequest;
import login.DashboardRequest;
import login.MenuRequest;
import login.OperatorRequest;
import login.ProfileRequest;
import login.SettingsRequest;
import app.session.SessionStore;

import com.raltatia.R;
import com.raltatia.model.RechargeBean;
import com.raltatia.secure.ForgotMpinActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.nex3z.notificationbadge.NotificationBadge;

import cn.pedant.SweetAlert.SweetAlertDialog;

import images.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Home screen activity. It registers itself as both ResponseListener and ActionListener, so the
 * results of every request it sends come back to onAction and onResponse on this instance.
 */
public class CustomActivity extends AppCompatActivity implements ResponseListener, ActionListener {
    public final static String TAG = "CustomActivity";
    /**
     * Static, so every instance of this screen shares it; it starts at 0, which makes the first
     * back press always show the exit hint.
     */
    public static long  lastBackPressTime= 0;
    public CoordinatorLayout coordinatorLayout;
    public NotificationBadge notificationBadge;
    public TextView outletText;
    public TextView roleText;
    public TextView balanceText;
    public TextView dmrBalanceText;
    public ImageView profileImage;
    public FloatingActionButton fab;
    public SessionStore session;
    public ProgressDialog progressDialog;
    /**
     * Holds this activity once onCreate runs; the loaders and click handlers use it both as a
     * Context and, through a cast, as an Activity.
     */
    public Context context;
    /**
     * Both this field and callbackHandler point at this activity, so every request result is
     * delivered to this instance's onResponse or onAction.
     */
    public ResponseListener listener;
    public ActionListener callbackHandler;
    public Bundle savedInstanceState;

    /**
     * Requests the settings. Unlike the other loaders it sends no API token, only the format
     * parameter. It checks connectivity with the activity context rather than the application
     * context.
     */
    private void loadHomeData(){
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                SettingsRequest.getInstance(context).sendRequest(listener, AppConstants.settingsUrl, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }
        } catch (Exception ex) {
            // Any exception, including one from an unusable context, ends here: it is logged under
            // TAG and recorded in Crashlytics, and nothing is shown to the user.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Show Offers Information view dialog
     */
    public final void showOffersDialog(){
        try {
            // A title-less dialog over a transparent window background, so only the offers layout
            // itself is visible. The title and the HTML body both come from the session.
            final Dialog dialog=new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.offers);
            ((TextView)dialog.findViewById(R.id.title)).setText(session.getTitle());
            WebView content=dialog.findViewById(R.id.content);
            // An initial scale of 1 together with the wide viewport makes the WebView start fully
            // zoomed out, so wide HTML fits the dialog width; built-in zoom controls let the user
            // zoom back in.
            content.setInitialScale(1);
            content.getSettings().setUseWideViewPort(true);
            content.setScrollbarFadingEnabled(true);
            content.setVerticalScrollBarEnabled(true);
            content.setHorizontalScrollBarEnabled(true);
            content.getSettings().setBuiltInZoomControls(true);
            // With a null base URL the HTML loads against about:blank, so relative links or image
            // paths inside the stored content do not resolve.
            content.loadDataWithBaseURL(null, session.getContent(),
                    "text/html", "utf-8", null);
            dialog.show();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // exit only when back is pressed twice within two seconds
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else   {
            Snackbar.make(coordinatorLayout, getString(R.string.exit),Snackbar.LENGTH_LONG).show();
        }
        // Stamped on every press, whether or not it exits. Example: a press at 10,000 ms only
        // shows the hint (0 + 2000 is not above 10,000); a second press at 11,500 ms exits,
        // because 10,000 + 2000 = 12,000 is above 11,500.
        lastBackPressTime = System.currentTimeMillis();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate and setContentView, so the keyboard stays hidden even when the
        // first view in the layout takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_view_icon_text_tabs);

        // The edge-to-edge window setup uses a store on the activity context. The session field
        // below uses the application context.
        new SessionStore(this).setEdgeToEdge(getWindow(), getWindow().getDecorView());
        // These assignments must come before any loader runs, because each loader passes listener
        // to its request and reads session for the token.
        context=this;
        // Publishes this instance in static slots, so other screens can push balance redraws and
        // other updates into onAction here. The slots keep pointing at this instance until
        // something else replaces them.
        AppConstants.appContext = this;
        this.savedInstanceState=savedInstanceState;
        listener=this;
        callbackHandler=this;
        AppConstants.homeActivityListener = this;
        AppConstants.balanceRedrawListener = this;
        AppConstants.addBalanceListener = this;
        // Every loader and callback reads this store, so it has to exist before the first load
        // below.
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        coordinatorLayout=findViewById(R.id.coordinator);
        fab = findViewById(R.id.fab);
        profileImage=findViewById(R.id.imageView);
        // Loading is skipped when no picture path is stored; otherwise the URL is the files domain
        // with the path appended directly.
        if ((session.getProfilePicturePath()).length()>0)
            ImageLoader.load(profileImage, session.getFilesDomain() + session.getProfilePicturePath(), null);
        outletText = findViewById(R.id.outlet);
        outletText.setText(session.getOutlet());
        roleText = findViewById(R.id.role);
        roleText.setText("");
        balanceText = findViewById(R.id.bal);
        dmrBalanceText = findViewById(R.id.dmr_bal);

        // The flag is compared as the exact string "true", so any other value, including "True",
        // takes the single-balance layout.
        if (session.getSeparateDmrBalance().equals("true")) {
            findViewById(R.id.bal_main_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.bal_dmr_layout).setVisibility(View.VISIBLE);
            balanceText.setText(AppConstants.rupeePrefix + session.getUserBalance());
            dmrBalanceText.setText(AppConstants.rupeePrefix + session.getDmrBalance());
        } else {

            findViewById(R.id.bal_main_layout).setVisibility(View.VISIBLE);
            balanceText.setText(AppConstants.rupeePrefix + session.getUserBalance());
            findViewById(R.id.bal_dmr_layout).setVisibility(View.GONE);
        }
        try {
            // A cached operator list is parsed before the fresh requests go out, so screens opened
            // before the operator request returns already have data.
            if (session.getOperatorList().length() > 0)
                session.parseOperators(session.getOperatorList());
            // Six loaders run from onCreate (five here and loadProfile below). Offline, each one
            // shows its own warning dialog, so six dialogs stack up.
            loadBalance();
            loadHomeData();
            loadOperators();
            loadDashboard();
            // The fragment is committed between the requests; because the requests are
            // asynchronous, the fragment can appear before any result arrives.
            showHomeFragment();
            loadMenu();
            // The offers dialog opens immediately from the cached title and content. It does not
            // wait for the fresh settings or menu responses.
            if(session.getOffersEnable().equals("true")){
                showOffersDialog();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, MainProfileActivity.class));
                ((Activity)context).overridePendingTransition ( R.anim.slide_right, R.anim.abc_anim);
            }
        });
        notificationBadge=findViewById(R.id.badge);
        notificationBadge.setVisibility(View.INVISIBLE);
        loadProfile();
        findViewById(R.id.notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, NotificationsActivity.class));
                ((Activity)context).overridePendingTransition ( R.anim.slide_right, R.anim.abc_anim);
            }
        });
        findViewById(R.id.callme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, ContactUsActivity.class));
                ((Activity)context).overridePendingTransition ( R.anim.slide_right, R.anim.abc_anim);
            }
        });
        findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // String.replace swaps every occurrence of the TEXT placeholder in the chat URL
                // template for the stored number. The resulting URI is opened with a view intent.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppConstants.whatsappUrl.replace("TEXT",getSession(CustomActivity.this).getWhatsappNumber()))));
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The floating button only re-sends the balance request; the header is redrawn
                // when the result comes back through onAction.
                loadBalance();
            }
        });
        // The PIN screen opens only when both flags are exactly "true". It is launched on top of
        // this home, which stays underneath.
        if(session.getEnablePin().equals("true")&&session.getCreatePin().equals("true")){
            context.startActivity(new Intent(context, ForgotMpinActivity.class));
            ((Activity)context).overridePendingTransition (  R.anim.abc_anim_android_rl, R.anim.abc_anim);
        }

    }
    /**
     * Refreshes the balance by sending an ApiRequest to the operators URL. It checks connectivity
     * with the application context but shows the warning dialog on the activity context.
     */
    public void loadBalance(){
        try {

            if(ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {

                Map<String,String> params=new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                ApiRequest.getInstance(getApplicationContext()).sendRequest(listener,AppConstants.operatorsUrl,params);
            }
            else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
    /**
     * Sends the profile request to the notifications URL. onAction calls it again whenever a
     * message of "NO" arrives, so it also acts as a refresh.
     */
    public final void loadProfile(){
        try {

            if (ConnectivityHelper.networkChecker.isConnected(getApplicationContext())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                ProfileRequest.getInstance(context).sendRequest(listener, AppConstants.notificationsV2Url, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Static accessor used by the chat click handler to reach this instance's store.
     */
    public static SessionStore getSession(CustomActivity customActivity) {
        return customActivity.session;
    }

    /**
     * Redraws the header from a pushed update. The balances come from the given store when one is
     * passed and from this activity's own store when it is null. The picture and the outlet always
     * come from this activity's store. A null message or type throws inside the try, so the
     * balances may already be redrawn when the exception is logged.
     */
    @Override
    public void onAction(SessionStore session, RechargeBean bean, String message, String type) {

        try {
            if (session != null) {
                if (session.getSeparateDmrBalance().equals("true")) {
                    findViewById(R.id.bal_main_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.bal_dmr_layout).setVisibility(View.VISIBLE);
                    balanceText.setText(AppConstants.rupeePrefix + session.getUserBalance());
                    dmrBalanceText.setText(AppConstants.rupeePrefix + session.getDmrBalance());
                } else {
                    balanceText.setText(AppConstants.rupeePrefix + session.getUserBalance());
                    findViewById(R.id.bal_dmr_layout).setVisibility(View.GONE);
                }
            } else {
                if (this.session.getSeparateDmrBalance().equals("true")) {
                    findViewById(R.id.bal_main_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.bal_dmr_layout).setVisibility(View.VISIBLE);
                    balanceText.setText(AppConstants.rupeePrefix + this.session.getUserBalance());
                    dmrBalanceText.setText(AppConstants.rupeePrefix + this.session.getDmrBalance());
                } else {
                    balanceText.setText(AppConstants.rupeePrefix + this.session.getUserBalance());
                    findViewById(R.id.bal_dmr_layout).setVisibility(View.GONE);
                }

            }
            // Re-reads the view and the session, so a picture path saved since onCreate is picked
            // up here.
            profileImage=findViewById(R.id.imageView);
            if ((this.session.getProfilePicturePath()).length()>0)
                ImageLoader.load(profileImage, this.session.getFilesDomain() + this.session.getProfilePicturePath(), null);

            outletText = findViewById(R.id.outlet);
            outletText.setText(this.session.getOutlet());
            // The literal "NO" triggers a new profile request; any other message skips it.
            if(message.equals("NO")){
                loadProfile();
            }
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            // The image loader is initialised at most once, however many updates arrive.
            if(!imageLoader.isInited()){
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            }
            // Only the exact type "logout" opens the login screen and closes this home.
            if (type.equals("logout")) {
                context.startActivity(new Intent(context, LoginActivity.class));
                ((Activity)context).finish();
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Sends the dashboard request to the parents URL with the token and the format key.
     */
    public final void loadDashboard() {

        try {
            if(ConnectivityHelper.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                DashboardRequest.getInstance(getApplicationContext()).sendRequest(listener,AppConstants.parentsUrl,params);
            }
            else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
    /* Load Operators list*/
    public final void loadOperators() {

        try {
            if(ConnectivityHelper.networkChecker.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                // Operator data is requested with the provider-types URL, using the activity
                // context for the singleton.
                OperatorRequest.getInstance(context).sendRequest(listener,AppConstants.providerTypesUrl,params);
            }
            else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }


    /* Places the home fragment in the root layout */
    public final void showHomeFragment() {
        // replace removes any fragment already in rootLayout, so calling this again leaves a
        // single home fragment. commit runs asynchronously after this method returns.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rootLayout, HomeFragment.newInstance());
        fragmentTransaction.commit();
    }

    /**
     * Dispatches on the response type. Unknown types, and SETTINGS when its conditions fail, do
     * nothing.
     */
    @Override
    public void onResponse(String response_type, String message) {

        try {
            // For "ND" the message is the unread count: "0" and "" hide the badge, and any other
            // value is parsed and shown. For example, "5" shows a visible badge reading 5.
            if (response_type.equals("ND")) {
                if (message.equals("0")) {
                    notificationBadge.setVisibility(View.INVISIBLE);
                } else {
                    if (message.length() > 0) {
                        // A non-numeric message throws NumberFormatException, which the catch
                        // below logs; the badge keeps its previous state.
                        int numberMessages = Integer.parseInt(message);
                        notificationBadge.setVisibility(View.VISIBLE);
                        notificationBadge.setNumber(numberMessages);

                    } else {
                        notificationBadge.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (response_type.equals("PARENTS")) {
                // The role line ignores the message and joins the resolved labels for "0" and "1"
                // with a space.
                roleText.setText(PaymentModeResolver.resolve("0")
                        + " "
                        + PaymentModeResolver.resolve("1"));
            } else if (response_type.equals("SETTINGS") && session.getForceGst().equals("true") && session.getGstinText().isEmpty()
                    && !getIntent().hasExtra(AppConstants.panCardKey)) {
                // The settings force the GSTIN and none is on file: the KYC form in its edit mode
                // comes first. Its save or skip opens the home with that extra, so it asks once.
                startActivity(new Intent(context, ProfileActivity.class).putExtra(AppConstants.panCardKey, true));
                // Closes this instance, so pressing back from the KYC form does not return to this
                // copy of the home.
                finish();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
    /**
     * Sends the menu request to the offer-data URL with the token and the format key.
     */
    public final void loadMenu(){
        try {

            if (ConnectivityHelper.networkChecker.isConnected(context)) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, session.getApiToken());
                params.put(AppConstants.formatParam, AppConstants.jsonKey);
                MenuRequest.getInstance(getApplicationContext()).sendRequest(listener, AppConstants.offerDataUrl, params);
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
}
