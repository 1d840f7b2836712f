/*
 * Builds the home screen from flags stored in the session. onCreate creates the SessionStore and
 * registers this fragment as the shared listener. onCreateView inflates the layout, fills each
 * service grid from its matching *Items builder, and sends the banner and last-transactions
 * requests. Every manager reports back through onResponse, which branches on a code string to fill
 * the sliders, bind the last-ten list, refresh the notice, go to login or start EkoPay. Taps on
 * grids, offer tiles and drawer rows become Intents for other screens. Shared state lives in the
 * session, AppData's static lists and AppConstants' listener fields, so onCreate must run before
 * anything else here.
 */
package app.home;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bannerslider.views.BannerSlider;

import com.airbnb.lottie.LottieAnimationView;
import com.raltatia.R;
import com.raltatia.activity.AboutUsActivity;
import com.raltatia.activity.BankDetailsActivity;
import com.raltatia.activity.CashBackActivity;
import com.raltatia.activity.ChangePasswordActivity;
import com.raltatia.activity.ContactUsActivity;
import com.raltatia.activity.CreateUserActivity;
import com.raltatia.activity.CreditAndDebitActivity;
import com.raltatia.activity.DownActivity;
import com.raltatia.activity.DthTollfreeActivity;
import com.raltatia.activity.DyanmicActivity;
import com.raltatia.activity.ExpandableSocialListViewActivity;
import com.raltatia.activity.JioBookingActivity;
import com.raltatia.activity.ProfileActivity;
import com.raltatia.activity.LoadMoneyActivity;
import com.raltatia.activity.LoginActivity;
import com.raltatia.activity.OperatorsActivity;
import com.raltatia.activity.PancardActivity;
import com.raltatia.activity.PaymentRequestActivity;
import com.raltatia.activity.PolicyActivity;
import com.raltatia.activity.ReportServicesActivity;
import com.raltatia.activity.ScanPayActivity;
import com.raltatia.activity.SettingsActivity;
import com.raltatia.activity.TransactionActivity;
import com.raltatia.activity.UserListActivity;
import com.raltatia.activity.UserPaymentRequestActivity;
import com.raltatia.clare.clareactivity.ClareMoneyActivity;
import com.raltatia.ekodmr.eko.MoneyActivity;
import com.raltatia.ekosettlement.act.EkoSettlementActivity;
import com.raltatia.ipaydmr.activity.MoneyIPayActivity;
import com.raltatia.ipaykyc.KYCIPayActivity;
import com.raltatia.micro.AepsReportActivity;
import com.raltatia.model.HomeTabBean;
import com.raltatia.model.LastTenBean;
import com.raltatia.model.RechargeBean;
import com.raltatia.paytm.activity.AddMoneyActivity;
import com.raltatia.secure.ForgotMpinActivity;
import com.raltatia.settlement.act.SettlementActivity;
import com.raltatia.usingupi.activity.UsingMobRobUPIActivity;
import com.raltatia.usingupi.activity.UsingUPIActivity;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;

import in.co.eko.ekopay.EkoPayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.constants.PaymentModeResolver;
import app.history.TabAdapter;
import app.login.Banner1Manager;
import app.login.Banner2Manager;
import app.login.EkoAepsManager;
import app.login.HomeDataManager;
import app.login.LastTenManager;
import app.login.LoginManager;
import app.login.LogoutManager;
import app.session.SessionStore;

import actions.ActionListener;
import listener.ResponseListener;
import app.share.ShareUtils;
import eg.SlideMenu;
import cn.pedant.SweetAlert.SweetAlertDialog;
import common.DateHelper;
import data.AppData;
import images.ImageLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import u2.Banner;
import u2.LocalBanner;
import u2.RemoteBanner;
import v2.OnBannerClickListener;

/**
 * Home screen of the app: shows service grids, offer and banner sliders and the last transactions,
 * and receives every network reply through onResponse as the ResponseListener. It also serves as
 * the ActionListener that other screens call back through AppConstants.homeFragmentListener.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseListener, ActionListener {
    /**
     * Request code passed to startActivityForResult when EkoPay is launched from the "100" reply.
     * onActivityResult acts only when the returned requestCode equals this value, so both ends
     * stay in step as long as they read this one field.
     */
    public int ekoPayRequestCode = 10923;
    /**
     * Assigned once in the static block below. Every catch block uses it as the Crashlytics log
     * message, and onActivityResult uses it as the Log.e tag.
     */
    public static final String LOG_TAG;
    /**
     * Holds the raw message of the latest "100" reply. It starts as "0" and is overwritten before
     * the message is checked, so after a null reply it holds null.
     */
    public String jsonResponse = "0";
    /**
     * Created non-cancelable in onCreate. onResponse calls dismissProgress on it before looking at
     * any code, so it must exist before the first reply arrives.
     */
    public ProgressDialog progressDialog;

    /**
     * marqueeText shows the app notice as a scrolling single line. panelTitle is looked up only
     * for the four panel roles in onCreateView, so for every other role it stays null.
     */
    public TextView marqueeText, panelTitle;
    
    /**
     * Created in onCreate from the host activity and read by nearly every method here, including
     * every *Items builder. Inner classes and anonymous listeners reach it through the static
     * getSession accessor.
     */
    public SessionStore session;
    public PaymentModeResolver paymentModeResolver;
    /**
     * responseListener is the object every request method passes to its manager, which is how
     * replies reach onResponse. appCallback is read only in the SUCCESS branch of onResponse. The
     * LOGOUT branch reads AppConstants.homeActivityListener directly instead.
     */
    public ResponseListener responseListener;
    public ActionListener resultListener;
    public ActionListener appCallback;

    /**
     * Each service section has its own grid, setup method and *Items builder. panelGrid is looked
     * up only when the role check in onCreateView passes.
     */
    public GridView addMoneyGrid, aepsGrid,rechargeGrid, billGrid, utilityGrid, bookingGrid, dmtGrid, socialGrid,panelGrid;
     public CoordinatorLayout coordinatorLayout;
    
    /**
     * Every setup method reassigns this field. After onCreateView it refers to whichever grid
     * adapter was built last; each grid keeps its own adapter through setAdapter.
     */
    public TabAdapter tabAdapter;

    /**
     * offersRecycler gets its adapter at once from offerItems. lastTenRecycler gets only a layout
     * manager in onCreateView; its adapter is set when the LAST reply arrives.
     */
    public RecyclerView offersRecycler, lastTenRecycler;
    public OffersAdapter offersAdapter;
    public LastTenAdapter lastTenAdapter;
    /**
     * The inflated layout is kept so that setup methods and onResponse can look up, show or hide
     * section containers after onCreateView has returned.
     */
    public View rootView;

    /**
     * offersBanner is filled when onResponse receives 899, from AppData.upperBanners. lastBanner
     * is filled on 900, from AppData.lowerBanners.
     */
    public BannerSlider offersBanner, lastBanner;

    /**
     * Pull-to-refresh switches the spinner on. The first statement of onResponse switches it off
     * for any reply code.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds what the SlideMenu builder returned in onCreateView. onClick opens and closes it from
     * the menu buttons and closes it before logout.
     */
    public SlideMenu slideMenu;
    /**
     * These ten strings are filled from the "100" reply and copied into the EkoPay Bundle under
     * matching keys. They keep their last values until the next successful reply overwrites them.
     */
    public String environment = "", product = "", secretKeyTimestamp = "", secretKey = "", developerKey = "", initiatorId = "";
        public String callbackUrl = "", userCode = "", initiatorLogoUrl = "", partnerName = "";

    /**
     * isShowing is checked first, so a reply that arrives while no dialog is visible does not call
     * dismiss. It relies on onCreate having created progressDialog.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Factory with no arguments. All settings are read from SessionStore when the view is built,
     * so no Bundle is needed.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    static {
        // Assigned in a static block, so the tag is set once when the class loads, before any
        // instance can log.
        LOG_TAG = "a";
    }

    /**
     * Sends the token check for the stored user name, with the fixed arguments "1" and true and an
     * empty map. In onResponse, SUCCESS refreshes the notice, calls appCallback and chains the
     * last-transactions request, while LOGINOTP or FAILED send the user to LoginActivity. It is
     * reached from pull-to-refresh, from onAction with action "1" and from onActivityResult.
     */
    private void requestProfile() {
        try {

            // Offline, nothing is sent and a warning dialog is shown instead; no reply reaches
            // onResponse in that case. The other request methods below use the same connectivity
            // check and the same dialog.
            if (ConnectivityHelper.networkChecker.isConnected(getActivity())) {

                Map<String, String> map = new HashMap<>();
               
                // Unlike the other request methods, no api token or format entry goes into the
                // map. The user name travels as its own argument.
                LoginManager.getInstance(getActivity()).sendRequest(responseListener, session.getUserName(), "1", true, AppConstants.verifyTokenUrl, map);

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            // Any exception thrown while building or sending the request is logged to Crashlytics
            // under LOG_TAG and swallowed, so the screen keeps running. The other catch blocks in
            // this class follow this pattern.
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks HomeDataManager for the offer data, sending the api token and the JSON format flag. It
     * is reached only through reloadDashboard, which the second offer tile calls just before it
     * opens the offers dialog.
     */
    private void requestHomeData() {

        try {

            if (ConnectivityHelper.networkChecker.isConnected(getActivity())) {

                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.apiTokenKey, session.getApiToken());
                map.put(AppConstants.formatParam, AppConstants.jsonKey);
                HomeDataManager.getInstance(getActivity()).sendRequest(responseListener, AppConstants.offerDataUrl, map);

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden on the host window. This runs before super.onCreate and
        // needs getActivity() to be non-null, which holds once the fragment is attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The session must exist before onCreateView, because every *Items builder, the refresh
        // guard and the role check read it.
        super.onCreate(savedInstanceState);
        session = new SessionStore(getActivity());
        paymentModeResolver = new PaymentModeResolver(getActivity());

        // Three listener fields are kept. responseListener and resultListener point at this
        // fragment; appCallback is whatever AppConstants.homeActivityListener holds at creation time and
        // may be null.
        responseListener = this;

        resultListener = this;

        // Publishing this instance lets other screens call onAction on it. A later HomeFragment
        // overwrites the reference, so only the newest instance receives those calls.
        AppConstants.homeFragmentListener = this;

        appCallback = AppConstants.homeActivityListener;

        // Must exist before any request goes out, because onResponse calls dismissProgress on it
        // before branching on the code.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // The image loader is initialised once per process. This check is repeated in onAction
        // so a loader that was reset gets set up again.
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }

    }

    /**
     * Fetches the recent transactions with the api token and JSON format. When the LAST reply
     * arrives, onResponse wraps AppData.lastTenList in a new adapter. This runs once from
     * onCreateView and again after every SUCCESS reply, so a profile reload also refreshes the
     * list.
     */
    public final void requestLastTransactions() {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(getActivity())) {

                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.apiTokenKey, session.getApiToken());
                map.put(AppConstants.formatParam, AppConstants.jsonKey);
                LastTenManager.getInstance(getActivity()).sendRequest(responseListener, AppConstants.lastTenTxnsUrl, map);

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
    

    /**
     * Horizontal row of offer tiles built from offerItems. items is an untyped List whose entries
     * are cast to HomeTabBean on every bind and click, so only HomeTabBean entries may go into it.
     */
    public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferHolder> {
        public List items;

        /**
         * Each holder registers itself as the click listener of the R.id.ok view, which is also
         * kept as container. Taps on parts of the item outside that view don't reach onClick.
         */
        public class OfferHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public LottieAnimationView icon;
            public TextView title;
            public LinearLayout container;

            public OfferHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.offers_image);
                title = view.findViewById(R.id.offers_text);


                container=view.findViewById(R.id.ok);
               
                view.findViewById(R.id.ok).setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {
                // The tile is looked up by getAdapterPosition at click time, not by the tag set in
                // bindOffer. A holder with no position (-1) makes items.get throw, and the catch
                // below records it.
                try {
                    if (view.getId() == R.id.ok) {
                        // Tile ids come from offerItems. 1 opens the cashback screen, 2 reloads
                        // the offer data and shows the offers dialog, 3 shares the referral link
                        // with an image, and 4 shows a coming-soon toast.
                        if (((HomeTabBean) items.get(getAdapterPosition())).getId() == 1) {
                            startActivity(new Intent(getActivity(), CashBackActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (((HomeTabBean) items.get(getAdapterPosition())).getId() == 2) {
                            // showOffers doesn't wait for the reply to the request just sent. The
                            // dialog reads whatever title and content the session holds at the
                            // moment it is built.
                            reloadDashboard(HomeFragment.this);
                            showOffers(HomeFragment.this);

                        } else if (((HomeTabBean) items.get(getAdapterPosition())).getId() == 3) {

                            // The link joins the referral prefix, the base referral URL, the
                            // user's referral code from the session and a fixed query parameter.
                            // For a code ABC the result is prefix + base + ABC + that parameter.
                            String referURL = AppConstants.referralLinkPrefix + AppConstants.referralUrl + getSession(HomeFragment.this).getReferalCode() + "&apn=com.raltatia";

                                String resourcePath= "android.resource://com.raltatia/2131231298";

                            Uri imageUri = Uri.parse(resourcePath);
                            // The image to share is read as a Bitmap through the content resolver
                            // from the fixed android.resource URI above. If it can't be resolved,
                            // getBitmap throws, the catch logs it and nothing is shared.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), imageUri);
                           



                            // The file name is the current time in milliseconds, an underscore and
                            // the app name, for example 1234_ followed by the name, so repeated
                            // shares get different names. The share text is the stored referral
                            // message, a newline, then the link.
                            ShareUtils.shareBitmap(getActivity(), bitmap, System.currentTimeMillis() + "_" + getActivity().getResources().getString(R.string.app_name), getResources().getString(R.string.offers_Refer), getSession(HomeFragment.this).getReferalMsg() + "\n" + referURL, true);


                        } else if (((HomeTabBean) items.get(getAdapterPosition())).getId() == 4) {
                            Toast.makeText(getActivity(), requireActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(getLogTag());
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }


        }

        /**
         * Keeps the caller's list by reference, so the adapter reads the list as it stands
         * whenever RecyclerView binds or counts.
         */
        public OffersAdapter(List items) {
            this.items = items;
        }

        @Override
        public OfferHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hori_view_offers, viewGroup, false);
            return new OfferHolder(v);
        }

        @Override
        public void onBindViewHolder(OfferHolder offerHolder, final int i) {
            bindOffer(offerHolder, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Sets the Lottie animation from the raw resource id stored as the tile's icon, then the
         * tile name. The position tag written on container is not what the click handler reads.
         */
        public void bindOffer(OfferHolder offerHolder, int i) {
            try {
                // An empty list skips binding entirely. RecyclerView only binds when getItemCount
                // is above zero in any case.
                if (items.size() > 0) {
                    offerHolder.icon.setAnimation(((HomeTabBean) items.get(i)).getIcon());
                    offerHolder.title.setText(((HomeTabBean) items.get(i)).getName());
                    offerHolder.container.setTag(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Horizontal list of recent transactions. onResponse builds it over AppData.lastTenList after
     * each LAST reply, and every entry is cast to LastTenBean.
     */
    public class LastTenAdapter extends RecyclerView.Adapter<LastTenAdapter.TransactionHolder> {
        public List items;

        /**
         * Holds the row's views. loading is a progress bar that only the pending branch makes
         * visible.
         */
        public class TransactionHolder extends RecyclerView.ViewHolder {
            public ProgressBar loading;
            public TextView mobileNumber;
            public TextView amount;
            public TextView status;
            public ImageView providerIcon;
            public TextView provider, time;

            public TransactionHolder(View view) {
                super(view);
                loading = view.findViewById(R.id.loading);
                mobileNumber = view.findViewById(R.id.mn);
                amount = view.findViewById(R.id.amt);
                status = view.findViewById(R.id.status_first);
                providerIcon = view.findViewById(R.id.provider_icon);
                provider = view.findViewById(R.id.provider);
                time = view.findViewById(R.id.time);
            }


        }

        public LastTenAdapter(List items) {
            this.items = items;
        }

        @Override
        public TransactionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hori_view_last, viewGroup, false);
            return new TransactionHolder(v);
        }

        @Override
        public void onBindViewHolder(TransactionHolder transactionHolder, final int i) {
            bindTransaction(transactionHolder, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Each status gets its own branch. The branches differ only in status colour and spinner:
         * success is green, pending is blue with the spinner shown, failed is red, refund is
         * purple and any other status is black. Every branch fills amount, number, status text,
         * provider name, provider icon and time the same way.
         */
        public void bindTransaction(TransactionHolder transactionHolder, int i) {
            try {
                if (items.size() > 0) {

                    if (items != null) {
                        // Statuses are matched exactly with equals against the AppConstants
                        // values. A status in a different letter case falls through to the black
                        // default branch.
                        if (((LastTenBean) items.get(i)).getStatus().equals(AppConstants.successStatus)) {
                            transactionHolder.loading.setVisibility(View.GONE);
                            // The amount is printed through Double.toString, so 10 shows as 10.0
                            // and 12.50 as 12.5. Values of ten million or more switch to
                            // scientific notation, for example 1.0E7.
                            transactionHolder.amount.setText(Double.valueOf(((LastTenBean) items.get(i)).getAmt()).toString());
                            transactionHolder.mobileNumber.setText(((LastTenBean) items.get(i)).getMn());
                            transactionHolder.status.setText(((LastTenBean) items.get(i)).getStatus());
                            transactionHolder.status.setTextColor(Color.parseColor(AppConstants.greenColor));
                            transactionHolder.provider.setText(((LastTenBean) items.get(i)).getProvidername());
                            // The provider icon URL joins the session's files domain, its icon
                            // path, the provider name and the PNG extension. For domain D, path P
                            // and provider N it is D + P + N + extension.
                            String url = getSession(HomeFragment.this).getFilesDomain() + getSession(HomeFragment.this).getIcon() + ((LastTenBean) items.get(i)).getProvidername() + AppConstants.pngExtension;
                            ImageLoader.load(transactionHolder.providerIcon, url, null);
                            try {
                                // A timestamp equal to AppConstants.nullString is shown as it is.
                                // Any other value is parsed and reformatted by DateHelper. If
                                // parsing fails, the inner catch writes the raw string, so a bad
                                // timestamp still shows its original text.
                                if (!((LastTenBean) items.get(i)).getTimestamp().equals(AppConstants.nullString)) {
                                    Date date = DateHelper.parse(((LastTenBean) items.get(i)).getTimestamp());
                                    transactionHolder.time.setText(DateHelper.format(date));
                                } else {
                                    transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }


                        } else if (((LastTenBean) items.get(i)).getStatus().equals(AppConstants.pendingStatus)) {
                            // Only pending rows show the progress bar, and every other branch
                            // hides it. Each branch must set the visibility because holders are
                            // recycled between rows of different status.
                            transactionHolder.loading.setVisibility(View.VISIBLE);
                            transactionHolder.amount.setText(Double.valueOf(((LastTenBean) items.get(i)).getAmt()).toString());
                            transactionHolder.mobileNumber.setText(((LastTenBean) items.get(i)).getMn());
                            transactionHolder.status.setText(((LastTenBean) items.get(i)).getStatus());
                            transactionHolder.status.setTextColor(Color.parseColor(AppConstants.blueColor));
                            transactionHolder.provider.setText(((LastTenBean) items.get(i)).getProvidername());
                            String url = getSession(HomeFragment.this).getFilesDomain() + getSession(HomeFragment.this).getIcon() + ((LastTenBean) items.get(i)).getProvidername() + AppConstants.pngExtension;
                            ImageLoader.load(transactionHolder.providerIcon, url, null);
                            try {
                                if (!((LastTenBean) items.get(i)).getTimestamp().equals(AppConstants.nullString)) {
                                    Date date = DateHelper.parse(((LastTenBean) items.get(i)).getTimestamp());
                                    transactionHolder.time.setText(DateHelper.format(date));
                                } else {
                                    transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }

                        } else if (((LastTenBean) items.get(i)).getStatus().equals(AppConstants.failedStatus)) {
                            transactionHolder.loading.setVisibility(View.GONE);
                            transactionHolder.mobileNumber.setText(((LastTenBean) items.get(i)).getMn());
                            transactionHolder.amount.setText(Double.valueOf(((LastTenBean) items.get(i)).getAmt()).toString());
                            transactionHolder.status.setText(((LastTenBean) items.get(i)).getStatus());
                            transactionHolder.status.setTextColor(Color.parseColor(AppConstants.redColor));
                            transactionHolder.provider.setText(((LastTenBean) items.get(i)).getProvidername());
                            String url = getSession(HomeFragment.this).getFilesDomain() + getSession(HomeFragment.this).getIcon() + ((LastTenBean) items.get(i)).getProvidername() + AppConstants.pngExtension;
                            ImageLoader.load(transactionHolder.providerIcon, url, null);


                            try {
                                if (!((LastTenBean) items.get(i)).getTimestamp().equals(AppConstants.nullString)) {
                                    Date date = DateHelper.parse(((LastTenBean) items.get(i)).getTimestamp());
                                    transactionHolder.time.setText(DateHelper.format(date));
                                } else {
                                    transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }


                        } else if (((LastTenBean) items.get(i)).getStatus().equals(AppConstants.refundStatus)) {
                            transactionHolder.loading.setVisibility(View.GONE);
                            transactionHolder.mobileNumber.setText(((LastTenBean) items.get(i)).getMn());
                            transactionHolder.amount.setText(Double.valueOf(((LastTenBean) items.get(i)).getAmt()).toString());
                            transactionHolder.status.setText(((LastTenBean) items.get(i)).getStatus());
                            transactionHolder.status.setTextColor(Color.parseColor(AppConstants.purpleColor));
                            transactionHolder.provider.setText(((LastTenBean) items.get(i)).getProvidername());
                            String url = getSession(HomeFragment.this).getFilesDomain() + getSession(HomeFragment.this).getIcon() + ((LastTenBean) items.get(i)).getProvidername() + AppConstants.pngExtension;
                            ImageLoader.load(transactionHolder.providerIcon, url, null);
                            try {
                                if (!((LastTenBean) items.get(i)).getTimestamp().equals(AppConstants.nullString)) {
                                    Date date = DateHelper.parse(((LastTenBean) items.get(i)).getTimestamp());
                                    transactionHolder.time.setText(DateHelper.format(date));
                                } else {
                                    transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }


                        } else {
                            transactionHolder.loading.setVisibility(View.GONE);
                            transactionHolder.amount.setText(Double.valueOf(((LastTenBean) items.get(i)).getAmt()).toString());
                            transactionHolder.mobileNumber.setText(((LastTenBean) items.get(i)).getMn());
                            transactionHolder.status.setText(((LastTenBean) items.get(i)).getStatus());
                            transactionHolder.status.setTextColor(Color.BLACK);
                            transactionHolder.provider.setText(((LastTenBean) items.get(i)).getProvidername());
                            String url = getSession(HomeFragment.this).getFilesDomain() + getSession(HomeFragment.this).getIcon() + ((LastTenBean) items.get(i)).getProvidername() + AppConstants.pngExtension;
                            ImageLoader.load(transactionHolder.providerIcon, url, null);

                            try {
                                if (!((LastTenBean) items.get(i)).getTimestamp().equals(AppConstants.nullString)) {
                                    Date date = DateHelper.parse(((LastTenBean) items.get(i)).getTimestamp());
                                    transactionHolder.time.setText(DateHelper.format(date));
                                } else {
                                    transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                transactionHolder.time.setText(((LastTenBean) items.get(i)).getTimestamp());
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }


                        }
                    }

                }
            } catch (Exception e) {
                // The outer catch covers anything thrown before the time step, such as a null
                // status or an unusable amount. Fields not yet set in that pass keep whatever a
                // recycled holder showed before.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * The static accessors here take the fragment as an argument. Inner adapters and anonymous
     * listeners call them with HomeFragment.this to reach private state and methods.
     */
    public static SessionStore getSession(HomeFragment homeFragment) {
        return homeFragment.session;
    }

    public static SwipeRefreshLayout getRefreshLayout(HomeFragment homeFragment) {
        return homeFragment.refreshLayout;
    }

    public static void showOffers(HomeFragment homeFragment) {
        homeFragment.showOffersDialog();
    }

    /**
     * reloadProfile and reloadDashboard are thin wrappers around the private request methods, so
     * the refresh listener and the offers adapter can start them.
     */
    public static void reloadProfile(HomeFragment homeFragment) {
        homeFragment.requestProfile();
    }

    public static void reloadDashboard(HomeFragment homeFragment) {
        homeFragment.requestHomeData();
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Shows a dialog with no title bar and a transparent background. Its heading comes from
     * session.getTitle and its body is the HTML from session.getContent, rendered in a WebView. A
     * new Dialog is built on every call.
     */
    private void showOffersDialog() {
        try {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.offers);


            TextView title = dialog.findViewById(R.id.title);
            title.setText(session.getTitle());

            WebView content = dialog.findViewById(R.id.content);
            // An initial scale of 1 with a wide viewport starts the page zoomed out so wide
            // content fits the dialog, and the built-in zoom controls let the user zoom back in.
            content.setInitialScale(1);
            content.getSettings().setUseWideViewPort(true);
            content.setScrollbarFadingEnabled(true);
            content.setVerticalScrollBarEnabled(true);
            content.setHorizontalScrollBarEnabled(true);
            content.getSettings().setBuiltInZoomControls(true);
            // The HTML string is loaded directly as text/html in UTF-8 with a null base URL, so
            // nothing is fetched to get the page itself.
            content.loadDataWithBaseURL(null, session.getContent(), "text/html", "utf-8", null);

            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
 
    /**
     * Builds the whole screen in one pass: refresh handling, notice bar, upper banner request,
     * offers row, each service grid, the role-gated panel, lower banner request, last-ten request,
     * slide menu and the drawer rows that depend on session flags. The three network requests are
     * sent here, so each new view sends them again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorhome);

        refreshLayout = rootView.findViewById(R.id.swirefersh);

        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the profile only when the token is not null, not "0", and the
                // login state isn't "logout". Otherwise a generic error toast appears and nothing
                // is sent. For example, a token of "0" gives the toast.
                if (getSession(HomeFragment.this).getApiToken() != null && !getSession(HomeFragment.this).getApiToken().equals("0") && !getSession(HomeFragment.this).getUserLogin().equals("logout")) {

                    // The spinner stays on until onResponse receives a reply and turns it off.
                    getRefreshLayout(HomeFragment.this).setRefreshing(true);
                    reloadProfile(HomeFragment.this);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }

            }
        });


        marqueeText = rootView.findViewById(R.id.marqueetext);
        // The notice shows only when it is longer than one character, so an empty or
        // single-character notice hides the bar while "ok" shows it. Html.fromHtml renders its
        // markup, and setSelected(true) is what starts a single-line TextView's marquee scrolling.
        if (session.getAppNotice().length() > 1) {
            rootView.findViewById(R.id.notice).setVisibility(View.VISIBLE);
            marqueeText.setText(Html.fromHtml(session.getAppNotice()));
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else {
            rootView.findViewById(R.id.notice).setVisibility(View.GONE);
        }
       
        offersBanner = rootView.findViewById(R.id.banner_slider1);
        requestBanner1();

        offersRecycler = rootView.findViewById(R.id.offers_horizontal_recycler_view);
        // The offers row is filled at once from offerItems. The sliders and the last-ten list
        // instead wait for their replies.
        offersAdapter = new OffersAdapter(offerItems());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // setHasFixedSize(true) tells RecyclerView that changes to the items won't change the
        // list's own size, which lets it skip some layout passes.
        offersRecycler.setHasFixedSize(true);
        offersRecycler.setLayoutManager(mLayoutManager);
        offersRecycler.setAdapter(offersAdapter);


        addMoneyGrid = rootView.findViewById(R.id.gridviewtab_addmoney);
        // Each setup method either fills its grid or hides its whole section container when its
        // item list is empty. The order of these calls only follows the layout.
        setupAddMoneyGrid();

        aepsGrid = rootView.findViewById(R.id.gridviewtab_aeps);
        setupAepsGrid();

        rechargeGrid = rootView.findViewById(R.id.gridviewtab_rech);
        setupRechargeGrid();

        billGrid = rootView.findViewById(R.id.gridviewtab_bill);
        setupBillGrid();

        utilityGrid = rootView.findViewById(R.id.gridviewtab_Utility);
        setupUtilityGrid();

        bookingGrid = rootView.findViewById(R.id.gridviewtab_Booking);
        setupBookingGrid();

        dmtGrid = rootView.findViewById(R.id.gridviewtab_dmt);
        setupDmtGrid();

        socialGrid = rootView.findViewById(R.id.gridviewtab_social);
        setupSocialGrid();

        // Only these four roles see the panel section. panelItems checks the same four names and
        // always adds 1701 and 1707 for them, so their list is empty only if the builder threw.
        if(session.getRole().equals("Franchise")||session.getRole().equals("SDealer")||session.getRole().equals("MDealer")||session.getRole().equals("Dealer")){
        	panelTitle =  rootView.findViewById(R.id.text_panel);
        	// The heading is the outlet name followed by " Dashboard", so an outlet named Shop
        	// gives "Shop Dashboard".
        	panelTitle.setText(session.getOutlet()+" Dashboard");
            
            panelGrid = rootView.findViewById(R.id.gridviewtab_panel);
            setupPanelGrid();
	    } else {
            rootView.findViewById(R.id.services_tab_panel).setVisibility(View.GONE);
        }
       
        lastBanner = rootView.findViewById(R.id.banner_slider2);
        // The lower slider is filled when onResponse receives code 900.
        requestBanner2();

        lastTenRecycler = rootView.findViewById(R.id.lastten_horizontal_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Only the layout manager is set here. The adapter comes with the LAST reply, and
        // onResponse installs a fresh layout manager at the same time.
        lastTenRecycler.setLayoutManager(layoutManager);
        requestLastTransactions();

        (slideMenu = new SlideMenu(requireActivity(), rootView.findViewById(R.id.slide_conten)).setWidth(32)
                .setFloatingButton(rootView.findViewById(R.id.container_floating_menu)).setExpandView(rootView.findViewById(R.id.expand_container)).build()).close();
		// The menu built just above is closed first, so it starts closed; only then is its content
		// view made visible.
		rootView.findViewById(R.id.slide_conten).setVisibility(View.VISIBLE);
        // The menu buttons, their copies ending in 2, and the drawer rows all route to onClick,
        // which switches on the view id.
        rootView.findViewById(R.id.up).setOnClickListener(this);
        rootView.findViewById(R.id.down).setOnClickListener(this);
        rootView.findViewById(R.id.menu).setOnClickListener(this);

        rootView.findViewById(R.id.report).setOnClickListener(this);
        rootView.findViewById(R.id.favourite).setOnClickListener(this);
        rootView.findViewById(R.id.settings).setOnClickListener(this);

        rootView.findViewById(R.id.menu2).setOnClickListener(this);
        rootView.findViewById(R.id.report2).setOnClickListener(this);
        rootView.findViewById(R.id.favourite2).setOnClickListener(this);
        rootView.findViewById(R.id.settings2).setOnClickListener(this);

        rootView.findViewById(R.id.search_trans).setOnClickListener(this);
        rootView.findViewById(R.id.recharge_comm).setOnClickListener(this);

        rootView.findViewById(R.id.kyc).setOnClickListener(this);

        // The KYC row and its divider show only when KYC is enabled. Within that, the status badge
        // shows only for the exact string "APPROVED", so "approved" or "PENDING" hide it.
        if (session.getKycEnable().equals("true")) {
            rootView.findViewById(R.id.kyc).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.kyc_line).setVisibility(View.VISIBLE);
        if (session.getKycStatus().equals("APPROVED")) {
                rootView.findViewById(R.id.kyc_status).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.kyc_status).setVisibility(View.GONE);
            }
        } else {
                rootView.findViewById(R.id.kyc).setVisibility(View.GONE);
                rootView.findViewById(R.id.kyc_line).setVisibility(View.GONE);
                rootView.findViewById(R.id.kyc_status).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.payment_req).setOnClickListener(this);
        // The payment-request row and divider depend on the pay flag equalling the string "true".
        // Every flag in this method and in the *Items builders is compared this way, so "TRUE" or
        // "1" count as off.
        if (session.getPay().equals("true")) {
            rootView.findViewById(R.id.payment_req).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.payment_req_line).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.payment_req).setVisibility(View.GONE);
            rootView.findViewById(R.id.payment_req_line).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.bank).setOnClickListener(this);
        rootView.findViewById(R.id.dth_tollfree).setOnClickListener(this);
        rootView.findViewById(R.id.change_pass).setOnClickListener(this);
        rootView.findViewById(R.id.change_pin).setOnClickListener(this);
        rootView.findViewById(R.id.change_pin).setOnClickListener(this);
        // The PIN row shows only when PIN is enabled, and in onClick it opens ForgotMpinActivity.
        if (session.getEnablePin().equals("true")) {
            rootView.findViewById(R.id.change_pin).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.change_pin_line).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.change_pin).setVisibility(View.GONE);
            rootView.findViewById(R.id.change_pin_line).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.about_us).setOnClickListener(this);
        rootView.findViewById(R.id.contact_us).setOnClickListener(this);
        rootView.findViewById(R.id.terms).setOnClickListener(this);
        rootView.findViewById(R.id.privacy_pol).setOnClickListener(this);
        rootView.findViewById(R.id.refund_pol).setOnClickListener(this);
        rootView.findViewById(R.id.delete_terms).setOnClickListener(this);
        rootView.findViewById(R.id.logout).setOnClickListener(this);



        return rootView;
    }


    

    

    /**
     * AppData.upperBanners must already be filled, which happens after the "899" reply. An empty list
     * shows one transparent local banner, so the slider is never given an empty list.
     */
    public final void loadOfferBanners() {
        try {
            List<Banner> banners = new ArrayList<>();
            if(AppData.upperBanners.size()>0) {
                for (int i = 0; i < AppData.upperBanners.size(); i++) {
                    // Spaces in each URL are replaced with %20 before the remote banner is
                    // created, so a file named a b.png becomes a%20b.png. Other characters pass
                    // through unchanged.
                    banners.add(new RemoteBanner(AppData.upperBanners.get(i).getBannerurl().replaceAll(" ", "%20")));
                }
            } else {
                banners.add(new LocalBanner(R.drawable.ic_transparent));
               
            }

            offersBanner.setBanners(banners);
            offersBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {

                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * This mirrors loadOfferBanners for the lower slider and AppData.lowerBanners. An empty list falls
     * back to the logo.
     */
    public final void loadLastBanners() {
        try {
            List<Banner> banners = new ArrayList<>();
            if(AppData.lowerBanners.size()>0) {

                for (int i = 0; i < AppData.lowerBanners.size(); i++) {
                    banners.add(new RemoteBanner(AppData.lowerBanners.get(i).getBannerurl().replaceAll(" ", "%20")));
                }
            }else {
                banners.add(new LocalBanner(R.drawable.logo));
               
            }

            lastBanner.setBanners(banners);
            lastBanner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {

                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Sends the logout request with the api token and JSON format. The LOGOUT reply makes
     * onResponse save the logged-out session and notify AppConstants.homeActivityListener. It is
     * reached from the logout drawer row and from onAction with action "log".
     */
    public void requestLogout() {
        try {

            if (ConnectivityHelper.networkChecker.isConnected(getActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.apiTokenKey, session.getApiToken());
                map.put(AppConstants.formatParam, AppConstants.jsonKey);
                LogoutManager.getInstance(getActivity()).sendRequest(responseListener, AppConstants.logoutUrl, map);

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Fills the add-money grid. Id 900 opens UsingMobRobUPIActivity, 901 UsingUPIActivity, 902
     * LoadMoneyActivity, 903 AddMoneyActivity and 904 ScanPayActivity; any other id does nothing.
     */
    public final void setupAddMoneyGrid() {
        try {

            // addMoneyItems always adds 904 as its last step, so this section is hidden only when
            // building the list threw before that point.
            if (addMoneyItems().isEmpty()) {
                rootView.findViewById(R.id.services_tab_addmoney).setVisibility(View.GONE);
            } else {
                tabAdapter = new TabAdapter(getActivity(), addMoneyItems(), "");
                addMoneyGrid.setAdapter(tabAdapter);
                // The listener calls addMoneyItems again on each tap rather than keeping the list
                // given to the adapter. A position maps to the tile that was shown only while the
                // session flags still produce the same order, and the other grids below work the
                // same way.
                addMoneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = addMoneyItems().get(position).getId();
                        String tabName = addMoneyItems().get(position).getName();

						if (tabId == 900) {
                            startActivity(new Intent(getActivity(), UsingMobRobUPIActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (tabId == 901) {
                            startActivity(new Intent(getActivity(), UsingUPIActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (tabId == 902) {
                            startActivity(new Intent(getActivity(), LoadMoneyActivity.class));
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (tabId == 903) {
                            Intent i = new Intent(getActivity(), AddMoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 904) {
                            Intent i = new Intent(getActivity(), ScanPayActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fills the AEPS grid. Tile 1001 opens the AEPS SDK, or the KYC screen when KYC isn't
     * approved. 1002 and 1003 open settlement screens, 1004 the AEPS report, and 1005 asks the
     * server for EkoPay onboarding values.
     */
    public final void setupAepsGrid() {
        try {

            if (aepsItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), aepsItems(), "");
                aepsGrid.setAdapter(tabAdapter);
                aepsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = aepsItems().get(position).getId();
                        String tabName = aepsItems().get(position).getName();


                        if (tabId == 1001) {
                        	// Only the exact string "true" counts as approved; any other value
                        	// sends the user to KYCIPayActivity first.
                        	if(getSession(HomeFragment.this).getIpayKycApproved().equals("true")) {
	                            // The SDK's main menu is built in display order: cash withdrawal,
	                            // Aadhaar pay if enabled, balance enquiry, mini statement, then
	                            // authentication if enabled. With both options on the menu has
	                            // five entries, with both off three.
	                            ArrayList<MenuAction> menuList = new ArrayList<>();
	
	                            menuList.add(MenuAction.CASH_WITHDRAWAL);
	                            
								if(getSession(HomeFragment.this).getEnableAadhaarPay().equals("true")) {
									menuList.add(MenuAction.AADHAR_PAY);
								}
	                            
								menuList.add(MenuAction.BALANCE_ENQUIRY);
	                            menuList.add(MenuAction.MINI_STATEMENT);
	                            
								// This option is read as a boolean from the login response object
								// rather than as a string flag. A null login response throws, and
								// the tap does nothing further.
								if(getSession(HomeFragment.this).getLoginResponse().isEnableaeps2faipay()) {
									menuList.add(MenuAction.AUTHENTICATE);
								}
                                                                                                                                                                                                    
	                            // The configuration carries the menu, the provider constant, an
	                            // SSL pinning setup built from AppConstants.hostName and a
	                            // one-item list holding AppConstants.pinningHash, and a retailer
	                            // detail made of the api token and the Aadhaar number text from
	                            // the session. SplashActivity.Companion.start then launches the
	                            // SDK with the built configuration.
	                            AepsConfiguration.Builder builder = new AepsConfiguration.Builder()
	                                    .doRootCheck(false)
	                                    .doTestDeviceCheck(false)
	                                    .doVersionCheck(false)
	                                    .provider(Provider.INSTANTPAY)
	                                    .sslPinning(new SslPinningConfiguration(false, AppConstants.hostName, Collections.singletonList(AppConstants.pinningHash)))
	                                    .mainMenu(menuList)
	                                    .retailerDetail(new RetailerDetail(getSession(HomeFragment.this).getApiToken(), getSession(HomeFragment.this).getAadhaarNumberText()));
	
									SplashActivity.Companion.start(getActivity(), builder.build());
										
						             
								} else {
	                            	 
	                            	Intent i = new Intent(getActivity(), KYCIPayActivity.class);
			                        getActivity().startActivity(i);
			                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	                            	
	                            }
                            
							} else if (tabId == 1002) {
                            Intent i = new Intent(getActivity(), SettlementActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1003) {
                            Intent i = new Intent(getActivity(), EkoSettlementActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1004) {
                            Intent i = new Intent(getActivity(), AepsReportActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1005) {
                            // The reply ("100") starts EkoPay with the onboarding values.
                            Map<String, String> map = new HashMap<>();
                            map.put(AppConstants.apiTokenKey, session.getApiToken());
                            map.put(AppConstants.formatParam, AppConstants.jsonKey);
                            EkoAepsManager.getInstance(getActivity()).sendRequest(responseListener, AppConstants.initiateEkoAepsUrl, map);
                        } 
                    }
                });
            } else {
                // With no AEPS tiles, the whole AEPS section is hidden.
                rootView.findViewById(R.id.services_tab_aeps).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Fills the recharge grid. Ids 100 to 106 open OperatorsActivity with a title and a category
     * constant, and 107 opens DyanmicActivity for a fixed operator.
     */
    public final void setupRechargeGrid() {
        try {
            if (rechargeItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), rechargeItems(), "");
                rechargeGrid.setAdapter(tabAdapter);
                rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId =0;

                        tabId = rechargeItems().get(position).getId();
                        String label = rechargeItems().get(position).getName();

						  // Tile 100 uses fixed AppConstants labels for both title and type. Tiles
						  // 101 to 103 pass the tile's own name as the title, and 104 to 106 use
						  // string resources.
						  if (tabId == 100) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.titleKey, AppConstants.cashBackLabel);
                            intent.putExtra(AppConstants.typeLabelKey, AppConstants.rOfferLabel);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }  else if (tabId == 101) {
                            // Only the mobile tile sets the session's op-code-change flag to true
                            // before opening the operator list.
                            getSession(HomeFragment.this).setOpCodeChange(true);
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.titleKey, label);
                            intent.putExtra(AppConstants.typeLabelKey, AppConstants.prepaidCategory);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 102) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.titleKey, label);
                            intent.putExtra(AppConstants.typeLabelKey, AppConstants.dthCategory);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 103) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.titleKey, label);
                            intent.putExtra(AppConstants.typeLabelKey, AppConstants.dataCardCategory);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 104) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
                            intent.putExtra(AppConstants.typeLabelKey, AppConstants.fastagCategory);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 105) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_CABLETV_HOME));
                            intent.putExtra(AppConstants.typeLabelKey, AppConstants.cableTvCategory);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 106) {
                            Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                            intent.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_WALLET_HOME));
                            intent.putExtra(AppConstants.typeLabelKey, AppConstants.walletsCategory);
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (tabId == 107) {

                        // Tile 107 opens DyanmicActivity with a fixed operator code. Its icon URL
                        // joins websiteUrl, the session icon path, the Google Play label and the
                        // PNG extension, and that label also serves as name and title.
                        Intent intent = new Intent(getActivity(), DyanmicActivity.class);
                        intent.putExtra(AppConstants.typeLabelKey, AppConstants.walletsCategory);
                        intent.putExtra(AppConstants.opCodeKey, "GLF");
					
                            intent.putExtra(AppConstants.opIconKey, AppConstants.websiteUrl + getSession(HomeFragment.this).getIcon() + AppConstants.googlePlayLabel + AppConstants.pngExtension);
                        
                        intent.putExtra(AppConstants.opNameKey, AppConstants.googlePlayLabel);
                        intent.putExtra(AppConstants.titleKey, AppConstants.googlePlayLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } 
                    }
                });
            } else {
                rootView.findViewById(R.id.services_tab_rech).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Maps ids 201 to 206 from billItems to OperatorsActivity, each with a string-resource title
     * and the matching category constant. An id outside that range does nothing.
     */
    public final void setupBillGrid() {
        try {

            if (billItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), billItems(), "");
                billGrid.setAdapter(tabAdapter);
                billGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = billItems().get(position).getId();
                        String tabName = billItems().get(position).getName();

                        if (tabId == 201) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.postpaidCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 202) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.landlineCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 203) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.broadbandCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 204) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.electricityCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 205) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.gasCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 206) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.waterBillCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } 
                    }
                });
            } else {
                rootView.findViewById(R.id.services_tab_bill).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Each utility id from 299 to 313 opens OperatorsActivity with a title and a category
     * constant. Id 298 opens DyanmicActivity with a fixed operator code and the Google Play icon
     * URL, built as in the recharge grid.
     */
    public final void setupUtilityGrid() {
        try {

            if (utilityItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), utilityItems(), "");
                utilityGrid.setAdapter(tabAdapter);
                utilityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = utilityItems().get(position).getId();
                        String tabName = utilityItems().get(position).getName();

                        if (tabId == 298) {
                            Intent i = new Intent(getActivity(), DyanmicActivity.class);
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.walletsCategory);
                            i.putExtra(AppConstants.opCodeKey, "999");
						
                                i.putExtra(AppConstants.opIconKey, AppConstants.websiteUrl + getSession(HomeFragment.this).getIcon() + AppConstants.googlePlayLabel + AppConstants.pngExtension);
                             
                            i.putExtra(AppConstants.opNameKey, AppConstants.googlePlayLabel);
                            i.putExtra(AppConstants.titleKey, AppConstants.googlePlayLabel);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 299) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.insurancePaymentCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 300) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            // Traffic challan uses its category constant as the title as well,
                            // where the other tiles here use string resources.
                            i.putExtra(AppConstants.titleKey, AppConstants.trafficChallanCategory);
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.trafficChallanCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 301) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.loanRepaymentCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 302) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.clubsCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 303) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.creditCardBillCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 304) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.educationFeesCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 305) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.healthInsuranceCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 306) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.hospitalCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 307) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.housingSocietyCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 308) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.lifeInsuranceCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 309) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.lpgGasCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 310) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.municipalServicesCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 311) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.municipalTaxesCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 312) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.mutualFundCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 313) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.subscriptionFeesCategory);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        }

                    }
                });
            } else {
                rootView.findViewById(R.id.services_tab_Utility).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 401 opens the DTH connection operator list, 403 the PAN screen and 404 its booking screen.
     * Every other id, including 405, 406 and 407 from bookingItems, shows a coming-soon toast.
     */
    public final void setupBookingGrid() {
        try {

            if (bookingItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), bookingItems(), "");
                bookingGrid.setAdapter(tabAdapter);
                bookingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = bookingItems().get(position).getId();
                        String tabName = bookingItems().get(position).getName();

                        if (tabId == 401) {
                            Intent i = new Intent(getActivity(), OperatorsActivity.class);
                            i.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                            i.putExtra(AppConstants.typeLabelKey, AppConstants.dthConnectionLabel);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } 
                        else if (tabId == 403) {

                            Intent i2 = new Intent(getActivity(), PancardActivity.class);
                            getActivity().startActivity(i2);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 404) {
                            Intent i2 = new Intent(getActivity(), JioBookingActivity.class);
                            getActivity().startActivity(i2);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else {
                            Toast.makeText(getActivity() , getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                rootView.findViewById(R.id.services_tab_Booking).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 1101 and 1104 open the same MoneyIPayActivity and differ only in the DMR type written to the
     * session first (ipayTag or dmr5Tag), so that write must come before startActivity. 1102 and
     * 1103 open their own screens.
     */
    public final void setupDmtGrid() {
        try {

            if (dmtItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), dmtItems(), "");
                dmtGrid.setAdapter(tabAdapter);
                dmtGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = dmtItems().get(position).getId();
                        String tabName = dmtItems().get(position).getName();

                        if (tabId == 1101) {
                            getSession(HomeFragment.this).setDmrType(AppConstants.ipayTag);
                            Intent i = new Intent(getActivity(), MoneyIPayActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1102) {
                            Intent i = new Intent(getActivity(), MoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1103) {
                            Intent i = new Intent(getActivity(), ClareMoneyActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1104) {
                            
                            getSession(HomeFragment.this).setDmrType(AppConstants.dmr5Tag);
                            Intent i = new Intent(getActivity(), MoneyIPayActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } 

                    }

                });
            } else {
                rootView.findViewById(R.id.services_tab_dmt).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Opens panel screens by id. 1701 is create user, 1702 credit and debit, 1706 user payment
     * requests and 1707 downline history. 1703, 1704, 1705 and 1708 all open UserListActivity.
     */
    public final void setupPanelGrid() {
        try {
            if (panelItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), panelItems(), "");
                panelGrid.setAdapter(tabAdapter);
                panelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = panelItems().get(position).getId();
                        String tabName = panelItems().get(position).getName();

                        if (tabId == 1701) {
                            Intent i = new Intent(getActivity(), CreateUserActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1702) {
                            Intent i = new Intent(getActivity(), CreditAndDebitActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1703) {
                            Intent i = new Intent(getActivity(), UserListActivity.class);
                            // The user-list tiles differ only in the role name sent under
                            // AppConstants.roleKey: MDealer for 1703, Dealer for 1704, Vendor for
                            // 1705 and SDealer for 1708.
                            i.putExtra(AppConstants.roleKey, "MDealer");
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (tabId == 1704) {
                            Intent i = new Intent(getActivity(), UserListActivity.class);
                            i.putExtra(AppConstants.roleKey, "Dealer");
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (tabId == 1705) {
                            Intent i = new Intent(getActivity(), UserListActivity.class);
                            i.putExtra(AppConstants.roleKey, "Vendor");
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        } else if (tabId == 1706) {
                            Intent i = new Intent(getActivity(), UserPaymentRequestActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1707) {
                            Intent i = new Intent(getActivity(), DownActivity.class);
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else if (tabId == 1708) {
                            Intent i = new Intent(getActivity(), UserListActivity.class);
                            i.putExtra(AppConstants.roleKey, "SDealer");
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        }
                    }
                });
            } else {
                rootView.findViewById(R.id.services_tab_panel).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Opens each social tile as an ACTION_VIEW Intent. 1200 builds a store link from marketUrl and
     * the package name, and 1201 to 1204 use fixed URLs from AppConstants.
     */
    public final void setupSocialGrid() {
        try {
            if (socialItems().size() > 0) {
                tabAdapter = new TabAdapter(getActivity(), socialItems(), "");
                socialGrid.setAdapter(tabAdapter);
                socialGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                        int tabId = socialItems().get(position).getId();
                        String tabName = socialItems().get(position).getName();

                        if (tabId == 1200) {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            // The store link is marketUrl followed by this app's package name, so
                            // a package x.y gives marketUrl + x.y.
                            viewIntent.setData(Uri.parse(AppConstants.marketUrl +getActivity().getPackageName()));
                            startActivity(viewIntent);
                        }else if (tabId == 1201) { 
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(AppConstants.youtubeUrl));
                            startActivity(viewIntent);
                        } else if (tabId == 1202) {//Telegram
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(AppConstants.telegramUrl));
                            startActivity(viewIntent);
                        } else if (tabId == 1203) {//Instagram
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(AppConstants.instagramUrl));
                            startActivity(viewIntent);
                        } else if (tabId == 1204) { // Facebook
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setData(Uri.parse(AppConstants.facebookUrl));
                            startActivity(viewIntent);
                        } 
                    }
                });
            } else {
                rootView.findViewById(R.id.services_tab_social).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Builds the add-money tiles in a fixed order. 900 to 902 each need the native flag and a
     * matching UPI API name, 903 needs the payment-gateway flag and its own API name, and 904 is
     * always added last. With native on and only the API for 901 listed, the list is 901 then 904.
     */
    public List<HomeTabBean> addMoneyItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {
        	          
		     if (session.getNativeValue().equals("true") && session.containsUpiNativeApi("mrobo")) {
                list.add(new HomeTabBean(900, R.drawable.ic_rupee_circle, getResources().getString(R.string.mob_robo),"900"));
            }
		    
			if (session.getNativeValue().equals("true") && session.containsUpiNativeApi("icici")) {
                list.add(new HomeTabBean(901, R.drawable.ic_rupees, getResources().getString(R.string.using_upi), "901"));
            }
			
			if (session.getNativeValue().equals("true") && session.containsUpiNativeApi("native")) {
                list.add(new HomeTabBean(902, R.drawable.ic_bhim_upi, getResources().getString(R.string.ADD_MONEY), "902"));
            }
            
			if (session.getEnablePg().equals("true") && session.containsUpiNativeApi("paytmpg")) {
                list.add(new HomeTabBean(903, R.drawable.ic_paytm, getResources().getString(R.string.paytm_add_money),"903"));
            }
		     list.add(new HomeTabBean(904, R.drawable.qr_code_pay, getResources().getString(R.string.QR_SCAN_title), "904"));
			
		} catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * One AEPS flag gates three tiles (1001, 1004, 1005), and the two settlement flags gate 1002
     * and 1003. With AEPS on, the first settlement off and the second on, the list is 1001, 1003,
     * 1004, 1005.
     */
    public List<HomeTabBean> aepsItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {
                                            
            if (session.getEnableAeps().equals("true")) {
                list.add(new HomeTabBean(1001, R.drawable.ic_fingerprint_scan, getResources().getString(R.string.aeps_line),"1001"));
            } 

            if (session.getEnableAepsSettlement().equals("true")) {
                list.add(new HomeTabBean(1002, R.drawable.ic_aeps_set, getResources().getString(R.string.settlement),"1002"));
            } 

            if (session.getEnableEkoSettlement().equals("true")) {
                list.add(new HomeTabBean(1003, R.drawable.ic_aeps_set, getResources().getString(R.string.eko_settlement),"1003"));
            }

            if (session.getEnableAeps().equals("true")) {
                list.add(new HomeTabBean(1004, R.drawable.ic_aeps_report, getResources().getString(R.string.aeps_report),"1004"));
            } 

            if (session.getEnableAeps().equals("true")) {
                list.add(new HomeTabBean(1005, R.drawable.ic_fingerprint_scan, getResources().getString(R.string.eko_aeps),"1005"));
            }
                    
            
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * Each of six session flags adds one bill tile, 201 to 206 in order. With all six off the list
     * is empty, and setupBillGrid hides the section.
     */
    public List<HomeTabBean> billItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {
            if (session.getPostpaid().equals("true")) {
                list.add(new HomeTabBean(201, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "201"));
            }
            if (session.getLandline().equals("true")) {
                list.add(new HomeTabBean(202, R.drawable.ic_telephone, getResources().getString(R.string.LANDLINE_HOME), "202"));
            }
            if (session.getBroadband().equals("true")) {
                list.add(new HomeTabBean(203, R.drawable.ic_router, getResources().getString(R.string.BROADBAND_HOME), "203"));
            }
            if (session.getElectricity().equals("true")) {
                list.add(new HomeTabBean(204, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "204"));
            }
            if (session.getGas().equals("true")) {
                list.add(new HomeTabBean(205, R.drawable.ic_gas_icon, getResources().getString(R.string.GAS_HOME), "205"));
            }
            if (session.getWaterBill().equals("true")) {
                list.add(new HomeTabBean(206, R.drawable.ic_water, getResources().getString(R.string.WATER_HOME), "206"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    @Override
    public void onAction(SessionStore session, RechargeBean rechargeBean, String action, String userId) {
        try {
            
			// A non-null session with the action "1" means another screen changed the balance or
			// the profile, so the profile is reloaded. Otherwise, the action "log" requests a
			// logout. If both are null and action is null, the catch absorbs the resulting
			// NullPointerException.
			if (session != null && action.equals("1")) {
				requestProfile();
			} else if (action.equals("log")) {
				requestLogout();
			}

            // This check sits after the action branch, so it runs whatever the action was, unless
            // an exception above skipped it.
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Four booking tiles depend on flags, while 406 and 407 are always added, so the booking
     * section hides only if this builder throws. Tiles 403 to 407 take their labels from
     * AppConstants; 401 uses a string resource.
     */
    public List<HomeTabBean> bookingItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {

			if (session.getDthConnection().equals("true")) {
                list.add(new HomeTabBean(401, R.drawable.ic_dish_conn, getResources().getString(R.string.DTH_CONN_HOME),"401"));
            } 
                                    
			 
            if (session.getPancardActivity().equals("true")) {
                list.add(new HomeTabBean(403, R.drawable.ic_pancard, AppConstants.panApplicationLabel, "403"));
            }
            if (session.getJioBooking().equals("true")) {
                list.add(new HomeTabBean(404, R.drawable.jio_logo, AppConstants.jioPhoneBookingLabel,"404"));
            } 
		    
			if (session.getBusBooking().equals("true")) {
                list.add(new HomeTabBean(405, R.drawable.ic_bus, AppConstants.busTicketLabel, "405"));
            }
            list.add(new HomeTabBean(406, R.drawable.ic_train, AppConstants.railwayTicketLabel, "406"));
            list.add(new HomeTabBean(407, R.drawable.ic_cart, AppConstants.shoppingMallLabel, "407"));
                
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * The order is 1101, 1104, 1102, 1103, not numeric. Tile 1104 appends a newline to its name
     * from the DMT-PPI setting and carries "19" as its last argument instead of its own id.
     */
    public List<HomeTabBean> dmtItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {

            if (session.getIpay().equals("true")) {
                list.add(new HomeTabBean(1101, R.drawable.ic_home_money, session.getIpayDmrName(),"1101"));
            } 
			
			 // getLoginResponse and getSetting().getDmtppi() must be non-null. If either is null,
			 // the exception ends the builder early and only 1101, if enabled, is returned.
			 if (session.getLoginResponse().isEnabledmtppi()) {
                list.add(new HomeTabBean(1104, R.drawable.ic_money, session.getSetting().getDmtppi().getName()+"\n", "19"));
            }
			if (session.getImpsEko().equals("true")) {
                list.add(new HomeTabBean(1102, R.drawable.ic_money_four, session.getEkoName(), "1102"));
            } 
		    
			if (session.getImps2().equals("true")) {
                list.add(new HomeTabBean(1103, R.drawable.ic_money_two, session.getClareName(), "1103"));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * Cashback (1) and refer (3) are always present, with today's offers (2) between them when
     * offers are enabled. The icons are raw Lottie resources that bindOffer passes to
     * setAnimation.
     */
    public List<HomeTabBean> offerItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {

            list.add(new HomeTabBean(1, R.raw.cashback, getResources().getString(R.string.offers_cashback), "1"));
            if (session.getOffersEnable().equals("true")) {
                list.add(new HomeTabBean(2, R.raw.gift, getResources().getString(R.string.offers_today), "2"));
            }
            list.add(new HomeTabBean(3, R.raw.referearn, getResources().getString(R.string.offers_Refer), "3"));

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    
    @Override
    public void onResponse(String code, String message) {
        try {
            // Both indicators are cleared before the code is examined, so any reply, even an
            // unknown code, ends the spinner and the progress dialog.
            refreshLayout.setRefreshing(false);
            dismissProgress();

            // Each manager reports back through this one method, so the code string decides
            // which screen part to update. "LAST" means AppData.lastTenList has been filled.
            if (code.equals("LAST")) {

                // Every LAST reply replaces the adapter and the layout manager, so the list shows
                // what AppData.lastTenList holds at that moment.
                lastTenAdapter = new LastTenAdapter(AppData.lastTenList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                lastTenRecycler.setLayoutManager(layoutManager);
                lastTenRecycler.setAdapter(lastTenAdapter);

            } else if (code.equals("SUCCESS")) {

                // The notice is read from the session again with the same one-character rule as
                // onCreateView, so an updated notice appears without rebuilding the view.
                if (session.getAppNotice().length() > 1) {
                    rootView.findViewById(R.id.notice).setVisibility(View.VISIBLE);
                    marqueeText.setText(Html.fromHtml(session.getAppNotice()));
                    marqueeText.setSingleLine(true);
                    marqueeText.setSelected(true);
                } else {
                    rootView.findViewById(R.id.notice).setVisibility(View.GONE);
                }
				
                // appCallback is called with action "1" and user id "2" when it is set.
                // requestLastTransactions follows, so a successful profile reload also reloads the
                // transactions.
                if (appCallback != null) {
                    
                    appCallback.onAction(session, null, "1", "2");
                }
                requestLastTransactions();

            } else if (code.equals("LOGINOTP")) {

                // LOGINOTP and FAILED both start LoginActivity and finish the host activity, so
                // Back doesn't return to this screen.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (code.equals("899")) {

                loadOfferBanners();

            } else if (code.equals("900")) {

                loadLastBanners();

            } else if (code.equals("CALL")) {

                // CALL shows a success dialog titled with the code itself, with the server message
                // as its body.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(code)
                        .setContentText(message)
                        .show();

            } else if (code.equals("LOGOUT")) {

                // The session is reset to the logout action with zero-padded values before the
                // activity listener hears "logout". That listener is read from AppConstants now,
                // not from the appCallback snapshot taken in onCreate.
                session.saveOnlyTokenAndLoginSession(AppConstants.logoutAction, AppConstants.zeroPadding, AppConstants.zeroPadding);
                if (AppConstants.homeActivityListener != null) {
                    
                    AppConstants.homeActivityListener.onAction(session, null, "", "logout");
                }
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
                
            } else if (code.equals("100")) {

                try {
                    jsonResponse = message;

                    // The reply is parsed only when it isn't null, the text "null", empty or "[]";
                    // any of those ends the branch without a message.
                    if (message != null && !message.equals("null") && !jsonResponse.equals("") && !jsonResponse.equals("[]")) {
                        // The EkoPay SDK is started with the onboarding values returned by the server
                        JSONObject reply = new JSONObject(jsonResponse);
                        // A missing key makes getString throw JSONException. The inner catch only
                        // prints it, so no toast appears, nothing goes to Crashlytics and EkoPay
                        // isn't started.
                        String statusCode = reply.getString("statuscode");
                        String statusMessage = reply.getString("status");
                        if (statusCode.equals("SUCCESS")) {
                            environment = reply.getString("environment");
                            product = reply.getString("product");
                            secretKeyTimestamp = reply.getString("secret_key_timestamp");
                            secretKey = reply.getString("secret_key");
                            developerKey = reply.getString("developer_key");
                            initiatorId = reply.getString("initiator_id");
                            callbackUrl = reply.getString("callback_url");
                            userCode = reply.getString("user_code");
                            initiatorLogoUrl = reply.getString("initiator_logo_url");
                            partnerName = reply.getString("partner_name");
                            
                            // The extras use the same key names as the reply, such as environment
                            // and partner_name, so each value passes through unchanged.
                            Intent intent = new Intent(getActivity(), EkoPayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("environment", environment);
                            bundle.putString("product", product);
                            bundle.putString("secret_key_timestamp", secretKeyTimestamp);  
                            bundle.putString("secret_key", secretKey);  
                            bundle.putString("developer_key", developerKey); 
                            bundle.putString("initiator_id", initiatorId);
                            bundle.putString("callback_url", callbackUrl); 
                            bundle.putString("user_code", userCode);
                            bundle.putString("initiator_logo_url", initiatorLogoUrl); 
                            bundle.putString("partner_name", partnerName);

                            intent.putExtras(bundle);
                            // The result comes back to onActivityResult under ekoPayRequestCode.
                            // That method then reloads the profile whatever the outcome.
                            startActivityForResult(intent, ekoPayRequestCode);

                        } else {

                            // Any statuscode other than SUCCESS shows the server's status text as
                            // a short toast.
                            Toast.makeText(getActivity(), "" + statusMessage, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (code.equals("101")) {

                // 101 and ERROR show the server message in a warning dialog. An unrecognised code
                // instead gets the generic server string and ignores the message.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else if (code.equals("FAILED")) {

                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (code.equals("ERROR")) {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();

            } else  {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }


    /**
     * Builds the panel tiles for the current role. Each role block adds 1701, then 1702 if adding
     * is allowed, labelled CR_DR when reverse is on and CR otherwise, then list tiles for lower
     * roles that are allowed, 1706 if requests are on, and always 1707. For a Dealer with add on,
     * reverse off, vendor on and requests off, the list is 1701 (CR), 1705, 1707.
     */
    public List<HomeTabBean> panelItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {
            // Franchise can list SDealer, MDealer, Dealer and Vendor users, SDealer the last
            // three, MDealer the last two and Dealer only Vendor. The role matches at most one
            // name, so at most one block runs.
            if (session.getRole().equals("Franchise")) {
                list.add(new HomeTabBean(1701, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1701"));
                if (session.getAdd().equals("true")) {
                    if (session.getReverse().equals("true")) {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "1702"));
                    } else {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "1702"));
                    }
                }
                if(session.getAllowSDealer().equals("true")){
                    list.add(new HomeTabBean(1708, R.drawable.team, getResources().getString(R.string.SUPER_LIST), "1708"));
                }
                if (session.getAllowMDealer().equals("true")) {
                    list.add(new HomeTabBean(1703, R.drawable.team, getResources().getString(R.string.MDEALER_LIST), "1703"));
                }
                if (session.getAllowDealer().equals("true")) {
                    list.add(new HomeTabBean(1704, R.drawable.team, getResources().getString(R.string.DEALER_LIST), "1704"));
                }
                if (session.getAllowVendor().equals("true")) {
                    list.add(new HomeTabBean(1705, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "1705"));
                }
                if (session.getRequest().equals("true")) {
                    list.add(new HomeTabBean(1706, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "1706"));
                }
				list.add(new HomeTabBean(1707, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "1707"));

            }
            if (session.getRole().equals("SDealer")) {
                list.add(new HomeTabBean(1701, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1701"));
                if (session.getAdd().equals("true")) {
                    if (session.getReverse().equals("true")) {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "1702"));
                    } else {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "1702"));
                    }
                }
                if (session.getAllowMDealer().equals("true")) {
                    list.add(new HomeTabBean(1703, R.drawable.team, getResources().getString(R.string.MDEALER_LIST), "1703"));
                }
                if (session.getAllowDealer().equals("true")) {
                    list.add(new HomeTabBean(1704, R.drawable.team, getResources().getString(R.string.DEALER_LIST), "1704"));
                }
                if (session.getAllowVendor().equals("true")) {
                    list.add(new HomeTabBean(1705, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "1705"));
                }
                if (session.getRequest().equals("true")) {
                    list.add(new HomeTabBean(1706, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "1706"));
                }
				list.add(new HomeTabBean(1707, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "1707"));

            }
            if (session.getRole().equals("MDealer")) {
                list.add(new HomeTabBean(1701, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1701"));
                if (session.getAdd().equals("true")) {
                    if (session.getReverse().equals("true")) {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "1702"));
                    } else {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "1702"));
                    }
                }
                if (session.getAllowDealer().equals("true")) {
                    list.add(new HomeTabBean(1704, R.drawable.team, getResources().getString(R.string.DEALER_LIST), "1704"));
                }
                if (session.getAllowVendor().equals("true")) {
                    list.add(new HomeTabBean(1705, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "1705"));
                }
                if (session.getRequest().equals("true")) {
                    list.add(new HomeTabBean(1706, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "1706"));
                }
				list.add(new HomeTabBean(1707, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "1707"));

            }
            if (session.getRole().equals("Dealer")) {
                list.add(new HomeTabBean(1701, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS), "1701"));
                if (session.getAdd().equals("true")) {
                    if (session.getReverse().equals("true")) {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "1702"));
                    } else {
                        list.add(new HomeTabBean(1702, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "1702"));
                    }
                }
                if (session.getAllowVendor().equals("true")) {
                    list.add(new HomeTabBean(1705, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "1705"));
                }
                if (session.getRequest().equals("true")) {
                    list.add(new HomeTabBean(1706, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "1706"));
                }
				list.add(new HomeTabBean(1707, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "1707"));

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }


    /**
     * Only the EkoPay request code is handled; results for any other request code are ignored
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            if (requestCode == ekoPayRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the result extra is logged only when AppConstants.isFlagSet is
                    // true. A null data Intent here makes getStringExtra throw, the catch runs,
                    // and requestProfile below is not reached.
                    String transactionInfo = data.getStringExtra("result");
                    if (AppConstants.isFlagSet) {
                        Log.e(LOG_TAG, transactionInfo.toString());
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    String transactionInfo = data.getStringExtra("result");
                    if (transactionInfo != null) {
                        transactionInfo.equalsIgnoreCase("");
                    }

                }

                requestProfile();
                    
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The prepaid flag adds two tiles, 100 and 101, and 107 is always added last, so the recharge
     * section shows even with every flag off. With prepaid and DTH on, the list is 100, 101, 102,
     * 107.
     */
    public List<HomeTabBean> rechargeItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {

                    
            if (session.getPrepaid().equals("true")) {
                list.add(new HomeTabBean(100, R.drawable.ic_roffer, getResources().getString(R.string.CashBack_HOME), "100"));
            }
                               
            if (session.getPrepaid().equals("true")) {
                list.add(new HomeTabBean(101, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "101"));
            } 
                                     
            if (session.getDth().equals("true")) {
                list.add(new HomeTabBean(102, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "102"));
            }
                                                   
            if (session.getDatacardEnabled().equals("true")) {
                list.add(new HomeTabBean(103, R.drawable.ic_datacard_icon, getResources().getString(R.string.DATACARD_HOME), "103"));
            }
                                            
			if (session.getEnableFastag().equals("true")) {
                list.add(new HomeTabBean(104, R.drawable.ic_fastag, getResources().getString(R.string.fastag_HOME), "104"));
            }
		                                
            if (session.getEnableCableTv().equals("true")) {
                list.add(new HomeTabBean(105, R.drawable.ic_cabletv, getResources().getString(R.string.cabletv_HOME), "105"));
            } 
                         
            if (session.getWalletRecharge().equals("true")) {
                list.add(new HomeTabBean(106, R.drawable.ic_wallet, getResources().getString(R.string.WALLET_HOME), "106"));
            } 
                     
                    list.add(new HomeTabBean(107, R.drawable.play_store, AppConstants.googlePlayStoreLabel, "107"));
                
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * Returns all five social tiles unconditionally, so setupSocialGrid hides its section only if
     * this builder throws.
     */
    public List<HomeTabBean> socialItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {

            list.add(new HomeTabBean(1200, R.drawable.play_store, getResources().getString(R.string.playstore), "1200"));
            list.add(new HomeTabBean(1201, R.drawable.ic_youtube_round, getResources().getString(R.string.youtube), "1201"));
            list.add(new HomeTabBean(1202, R.drawable.ic_telegram_round, getResources().getString(R.string.telegram), "1202"));
            list.add(new HomeTabBean(1203, R.drawable.ic_instagram_round, getResources().getString(R.string.instagram), "1203"));
            list.add(new HomeTabBean(1204, R.drawable.ic_facebook_round, getResources().getString(R.string.facebook), "1204"));

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * Fifteen flags each add one tile, 299 to 313 in order. With all of them off the list is empty
     * and the utility section is hidden.
     */
    public List<HomeTabBean> utilityItems() {
        List<HomeTabBean> list = new ArrayList<>();
        try {
            if (session.getInsurance().equals("true")) {
                list.add(new HomeTabBean(299, R.drawable.ic_umbrella, getResources().getString(R.string.INSURANCE_HOME), "299"));
            }
            if (session.getTrafficChallan().equals("true")) {
                list.add(new HomeTabBean(300, R.drawable.ic_challan, AppConstants.trafficChallanLabel, "300"));
            }
            if (session.getEnableLoan().equals("true")) {
                list.add(new HomeTabBean(301, R.drawable.ic_loan, getResources().getString(R.string.loan_HOME), "301"));
            }
            if (session.getEnableClubs().equals("true")) {
                list.add(new HomeTabBean(302, R.drawable.ic_club, getResources().getString(R.string.clubsandassociations_HOME), "302"));
            }
            if (session.getEnableCreditCard().equals("true")) {
                list.add(new HomeTabBean(303, R.drawable.ic_crdr, getResources().getString(R.string.creditcard_HOME), "303"));
            }
            if (session.getEnableEducationFees().equals("true")) {
                list.add(new HomeTabBean(304, R.drawable.ic_edufees, getResources().getString(R.string.educationfees_HOME), "304"));
            }
            if (session.getEnableHealthInsurance().equals("true")) {
                list.add(new HomeTabBean(305, R.drawable.ic_healthinsurance, getResources().getString(R.string.healthinsurance_HOME), "305"));
            }
            if (session.getEnableHospitalFlag().equals("true")) {
                list.add(new HomeTabBean(306, R.drawable.ic_hospital, getResources().getString(R.string.hospital_HOME), "306"));
            }
            if (session.getEnableHousingSociety().equals("true")) {
                list.add(new HomeTabBean(307, R.drawable.ic_housing, getResources().getString(R.string.housingsociety_HOME), "307"));
            }
            if (session.getEnableLifeInsurance().equals("true")) {
                list.add(new HomeTabBean(308, R.drawable.ic_life_insu, getResources().getString(R.string.lifeinsurance_HOME), "308"));
            }
            if (session.getEnableLpgGas().equals("true")) {
                list.add(new HomeTabBean(309, R.drawable.ic_gas_icon, getResources().getString(R.string.lpggas_HOME), "309"));
            }
            if (session.getEnableMunicipalServices().equals("true")) {
                list.add(new HomeTabBean(310, R.drawable.ic_municipalservices, getResources().getString(R.string.municipalservices_HOME), "310"));
            }
            if (session.getEnableMunicipalTaxes().equals("true")) {
                list.add(new HomeTabBean(311, R.drawable.ic_municipaltaxes, getResources().getString(R.string.municipaltaxes_HOME), "311"));
            }
            if (session.getEnableMutualFund().equals("true")) {
                list.add(new HomeTabBean(312, R.drawable.ic_mutualfund, getResources().getString(R.string.mutualfund_HOME), "312"));
            }
            if (session.getEnableSubscriptionFees().equals("true")) {
                list.add(new HomeTabBean(313, R.drawable.ic_subfees, getResources().getString(R.string.subscriptionfees_HOME), "313"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * Requests the upper slider images with the api token and JSON format. onResponse builds
     * offersBanner from AppData.upperBanners when code 899 comes back.
     */
    public void requestBanner1() {
        try {

            if (ConnectivityHelper.networkChecker.isConnected(getActivity())) {

                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.apiTokenKey, session.getApiToken());
                map.put(AppConstants.formatParam, AppConstants.jsonKey);
                Banner1Manager.getInstance(getActivity()).sendRequest(responseListener, AppConstants.sliderImagesUrl, map);

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Works like requestBanner1 but uses Banner2Manager and the second slider URL. Code 900 in
     * onResponse fills lastBanner.
     */
    public void requestBanner2() {
        try {

            if (ConnectivityHelper.networkChecker.isConnected(getActivity())) {

                Map<String, String> map = new HashMap<>();
                map.put(AppConstants.apiTokenKey, session.getApiToken());
                map.put(AppConstants.formatParam, AppConstants.jsonKey);
                Banner2Manager.getInstance(getActivity()).sendRequest(responseListener, AppConstants.sliderImages2Url, map);

            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Dispatches each drawer and menu button by view id. Grouped cases share one body: menu and up
     * open the slide menu, down and menu2 close it, both favourite buttons show coming soon, and
     * both report and both settings buttons open the same screens.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.kyc:

                    Intent i3 = new Intent(getActivity(), ProfileActivity.class);
                    requireActivity().startActivity(i3);
                    break;
                    case R.id.menu:
                case R.id.up:
                    slideMenu.open();
                    break;
                case R.id.down:
                case R.id.menu2:
                    slideMenu.close();
                    break;
                case R.id.payment_req:
                    Intent i2 = new Intent(getActivity(), PaymentRequestActivity.class);
                    requireActivity().startActivity(i2);
                    break;

                
                case R.id.favourite:
                case R.id.favourite2:
                    Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                    break;

                
                case R.id.report2:
                case R.id.report:

                    Intent i5 = new Intent(getActivity(), ReportServicesActivity.class);
                    getActivity().startActivity(i5);

                    break;

               
                case R.id.settings2:
                case R.id.settings:

                    // Settings is the only case that finishes the host activity after starting its
                    // screen, so returning from settings doesn't land on this instance.
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                    break;

                case R.id.search_trans:
                    requireActivity().startActivity(new Intent(getActivity(), TransactionActivity.class));
                    break;

                case R.id.recharge_comm:
                    Intent i = new Intent(getActivity(), ExpandableSocialListViewActivity.class);
                    requireActivity().startActivity(i);
                    break;

                case R.id.bank:
                    Intent intent = new Intent(getActivity(), BankDetailsActivity.class);
                    requireActivity().startActivity(intent);
                    break;

                case R.id.dth_tollfree:
                    Intent intent1 = new Intent(getActivity(), DthTollfreeActivity.class);
                    requireActivity().startActivity(intent1);
                    break;

                case R.id.change_pass:
                    Intent intent5 = new Intent(getActivity(), ChangePasswordActivity.class);
                    requireActivity().startActivity(intent5);
                    break;

                case R.id.change_pin:
                    Intent intent9 = new Intent(getActivity(), ForgotMpinActivity.class);
                    requireActivity().startActivity(intent9);

                    break;

                case R.id.about_us:
                    Intent intent6 = new Intent(getActivity(), AboutUsActivity.class);
                    requireActivity().startActivity(intent6);
                    break;

                case R.id.contact_us:
                    Intent intent7 = new Intent(getActivity(), ContactUsActivity.class);
                    requireActivity().startActivity(intent7);
                    break;

                case R.id.terms:
                    // Each policy row opens PolicyActivity with a resource title and the files
                    // domain plus a fixed path. For a domain D the terms page is
                    // D/terms-conditions; the privacy, refund and delete rows follow the same
                    // pattern.
                    Intent termsIntent = new Intent(getActivity(), PolicyActivity.class);
                    termsIntent.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.title_nav_term));
                    termsIntent.putExtra(AppConstants.typeKey, session.getFilesDomain() + "/terms-conditions");
                    getActivity().startActivity(termsIntent);
                    break;

                case R.id.privacy_pol:
                    Intent privacyIntent = new Intent(getActivity(), PolicyActivity.class);
                    privacyIntent.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.title_nav_privacy_policy));
                    privacyIntent.putExtra(AppConstants.typeKey, session.getFilesDomain() + "/privacy-policy");
                    getActivity().startActivity(privacyIntent);
                    break;

                case R.id.refund_pol:
                    Intent refundPolicyIntent = new Intent(getActivity(), PolicyActivity.class);
                    refundPolicyIntent.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.title_nav_refund_policy));
                    refundPolicyIntent.putExtra(AppConstants.typeKey, session.getFilesDomain() + "/refund-policy");
                    getActivity().startActivity(refundPolicyIntent);
                    break;
                case R.id.delete_terms:
                    Intent deleteAccountIntent = new Intent(getActivity(), PolicyActivity.class);
                    deleteAccountIntent.putExtra(AppConstants.titleKey, getActivity().getResources().getString(R.string.title_nav_delete_policy));
                    deleteAccountIntent.putExtra(AppConstants.typeKey, session.getFilesDomain() + "/deletemyaccount");
                    getActivity().startActivity(deleteAccountIntent);
                    break;
                case R.id.logout:
                    // The menu is closed before the logout request is sent, so it isn't left open
                    // while the LOGOUT reply is handled.
                    slideMenu.close();
                    requestLogout();
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(LOG_TAG);   
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

}
