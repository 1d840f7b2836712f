/*
 * Shows a list of transaction-history rows in a RecyclerView, loads further pages from the server,
 * filters the loaded rows locally, and lets a row be shared as an image, repeated as a new
 * recharge or sent as a refund complaint. The constructor copies the first rows into fullList.
 * Binding the last row calls fetchHistory, and a "HISTORY" reply in onResponse appends
 * AppData.historyList to both lists. A complaint goes from a request_refund click through a
 * confirm dialog, showComplainDialog and requestRefund, then back to onResponse as "COMP" or
 * "ERROR". Both requests share one non-cancelable progress dialog, and the static
 * AppConstants.enabledFlag decides whether paging continues.
 */
package app.history;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.activity.DthActivity;
import com.raltatia.activity.PrepaidActivity;
import com.raltatia.model.HistoryBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import data.AppData;
import images.ImageLoader;
import listener.HistoryChangeListener;
import listener.ResponseListener;
import app.login.ApiManager;
import app.login.RefundApiManager;
import app.session.SessionStore;
import app.share.ShareUtils;

/**
 * Acts as its own ResponseListener, so server replies for paging and complaints both arrive in
 * onResponse and are told apart by their code string.
 */
public class HistoryAdapter extends RecyclerView.Adapter implements ResponseListener {

    /**
     * Used for inflating, dialogs, resources and, in the holder, cast to Activity to start screens
     * and share images, so it must be an Activity context.
     */
    public final Context context;
    public LayoutInflater inflater;
    /**
     * The very list object the caller passed in, not a copy, so filter() clearing and refilling it
     * also changes the caller's list; it holds the rows currently shown and sets getItemCount.
     */
    public List filteredList;
    /**
     * Every row loaded so far, kept apart from filteredList so filter() can rebuild the shown rows
     * from it and fetchHistory can use its size as the paging offset.
     */
    public List fullList;

    /**
     * One dialog shared by fetchHistory and requestRefund; because it cannot be cancelled, it
     * closes only when onResponse calls dismissProgress.
     */
    public ProgressDialog progressDialog;

    public HistoryChangeListener callback;
    /**
     * Always this adapter; it is passed to ApiManager and RefundApiManager so their replies come
     * back to onResponse.
     */
    public ResponseListener responseListener;
    public SessionStore sessionManager;

    /**
     * Written to the Crashlytics log before each recorded exception as a marker for this class.
     */
    public static final String TAG = "j";
    /**
     * The range and filters given by the caller, kept so each page request repeats the query that
     * produced the first page.
     */
    public String fromDate, toDate, statusFilter, typeFilter;

    /**
     * Filled by navigateToRecharge from the matching operator just before it builds the recharge
     * Intent; empty until a repeat click finds a match.
     */
    public String providerCode = "", providerIcon = "", providerName = "", mobileNumber = "", amount = "";

    /** The endpoint of the list's next pages: the one its first page came from. */
    public String pageUrl = AppConstants.transactionsUrl;

    public HistoryAdapter(Context context,
                          List theFilteredList,
                          HistoryChangeListener callback,
                          String fromDate,
                          String toDate,
                          String statusFilter,
                          String typeFilter) {

        // The steps are ordered: inflater and sessionManager need context, and fullList must be
        // filled after filteredList is set.
        this.context = context;
        filteredList = theFilteredList;
        this.callback = callback;
        // Sending replies to this field rather than to a new listener keeps all reply handling in
        // onResponse.
        this.responseListener = this;

        this.fromDate = fromDate;
        this.toDate = toDate;
        this.statusFilter = statusFilter;
        this.typeFilter = typeFilter;
        sessionManager = new SessionStore(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A separate ArrayList, so the original rows survive when filter() clears filteredList.
        fullList = new ArrayList<>();
        fullList.addAll(filteredList);

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot close it while a request is in flight.
        progressDialog.setCancelable(false);
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates list_history with attachToRoot false, since RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history, parent, false);

        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, so the cast to HistoryViewHolder always
        // matches.
        bindHistoryItem((HistoryViewHolder) holder, position);

    }


    /**
     * Fills one recycled row from the bean at position; the branch taken depends on the status
     * string, and each branch sets every view's visibility again so values left over from a
     * recycled row do not show. A NullPointerException from a missing field falls through to the
     * outer catch, which leaves the row partly filled.
     */
    public void bindHistoryItem(final HistoryViewHolder holder, final int position) {

        try {
            // Guards the binding against an empty list; paging is checked after this block for the
            // last row.
            if (filteredList.size() > 0 && filteredList != null) {

                // The icon address is the files domain, then the icon path, then the operator name
                // and a png extension, so rows of the same operator share one image.
                String iconUrl = sessionManager.getFilesDomain() + sessionManager.getIcon() + ((HistoryBean) filteredList.get(position)).getOpname() + AppConstants.pngExtension;
                ImageLoader.getInstance().load(iconUrl).into(holder.iconView);
                // Reset to visible first because a recycled holder may still have balanceText GONE
                // from an earlier row with no balance.
                holder.balanceText.setVisibility(View.VISIBLE);

                // Success branch: green status, amount prefixed with "-", deduction shown, and
                // both the refund card and the repeat button visible.
                if (((HistoryBean) filteredList.get(position)).getStatus().equals(AppConstants.successStatus)) {
                    holder.loadingBar.setVisibility(View.GONE);
                    // The amount shows only when it is not empty and not "0"; for "0" the view
                    // becomes INVISIBLE, which keeps its space in the layout, rather than GONE.
                    if (((HistoryBean) filteredList.get(position)).getAmt().length() > 0 && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0")) {
                        holder.amtText.setVisibility(View.VISIBLE);
                        holder.amtText.setTextColor(Color.BLACK);
                        // Shown as the currency sign, then "-", then the amount, so an amount of
                        // 199 reads as the sign followed by "-199".
                        holder.amtText.setText(context.getResources().getString(R.string.ruppe_sign) + "-" + ((HistoryBean) filteredList.get(position)).getAmt());
                    } else {
                        holder.amtText.setVisibility(View.INVISIBLE);
                    }

                    holder.mnText.setText(((HistoryBean) filteredList.get(position)).getMn());
                    holder.statusFirstText.setText(((HistoryBean) filteredList.get(position)).getStatus());
                    holder.statusFirstText.setTextColor(Color.parseColor(AppConstants.greenColor));
                    holder.providerText.setText(((HistoryBean) filteredList.get(position)).getOpname());
                    holder.deductionView.setVisibility(View.VISIBLE);
                    holder.balanceView.setVisibility(View.VISIBLE);
                    // Deduction is shown only in the success branch and the rechargeTag branch;
                    // every other branch hides deductionView.
                    holder.deductionText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getDeduction());
                    // An empty balance hides only the text; balanceView stays visible in every
                    // branch.
                    if (((HistoryBean) filteredList.get(position)).getBalance().length() > 0) {
                        holder.balanceText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getBalance());
                    } else {
                        holder.balanceText.setVisibility(View.GONE);
                    }
                    // The transaction-id row appears only when the operator transaction id is
                    // non-empty.
                    if (((HistoryBean) filteredList.get(position)).getOptranid().length() > 0) {
                        holder.txnIdRow.setVisibility(View.VISIBLE);
                        holder.txnIdText.setText(((HistoryBean) filteredList.get(position)).getOptranid());
                    } else {
                        holder.txnIdRow.setVisibility(View.GONE);
                    }

                    // The nullString check skips formatting for that placeholder; the catch writes
                    // the raw timestamp if reading or comparing it throws.
                    try {
                        if (!((HistoryBean) filteredList.get(position)).getTimestamp().equals(AppConstants.nullString)) {
                            holder.timeText.setText(formatTimestamp(((HistoryBean) filteredList.get(position)).getTimestamp()));
                        } else {
                            holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    holder.summaryText.setText(((HistoryBean) filteredList.get(position)).getSummary());

                    // The refund label shows the server's refund-state text; the same string is
                    // compared with "Complain" in onClick to decide whether a complaint may be
                    // raised.
                    holder.requestRefundText.setText(((HistoryBean) filteredList.get(position)).getIsrefundprocessed());
                    holder.requestRefundCard.setVisibility(View.VISIBLE);
                    holder.requestRefundText.setVisibility(View.VISIBLE);
                    holder.repeatRechButton.setVisibility(View.VISIBLE);
                } else if (((HistoryBean) filteredList.get(position)).getStatus().equals(AppConstants.pendingStatus)) {
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    if (((HistoryBean) filteredList.get(position)).getAmt().length() > 0 && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0")) {
                        holder.amtText.setVisibility(View.VISIBLE);
                        holder.amtText.setTextColor(Color.BLACK);
                        holder.amtText.setText(context.getResources().getString(R.string.ruppe_sign) + "-" + ((HistoryBean) filteredList.get(position)).getAmt());
                    } else {
                        holder.amtText.setVisibility(View.INVISIBLE);
                    }

                    holder.mnText.setText(((HistoryBean) filteredList.get(position)).getMn());
                    holder.statusFirstText.setText(((HistoryBean) filteredList.get(position)).getStatus());
                    holder.statusFirstText.setTextColor(Color.parseColor(AppConstants.blueColor));
                    holder.providerText.setText(((HistoryBean) filteredList.get(position)).getOpname());
                    holder.deductionView.setVisibility(View.GONE);
                    holder.balanceView.setVisibility(View.VISIBLE);
                    if (((HistoryBean) filteredList.get(position)).getBalance().length() > 0) {
                        holder.balanceText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getBalance());
                    } else {
                        holder.balanceText.setVisibility(View.GONE);
                    }
                    if (((HistoryBean) filteredList.get(position)).getOptranid().length() > 0) {
                        holder.txnIdRow.setVisibility(View.VISIBLE);
                        holder.txnIdText.setText(((HistoryBean) filteredList.get(position)).getOptranid());
                    } else {
                        holder.txnIdRow.setVisibility(View.GONE);
                    }

                    try {
                        if (!((HistoryBean) filteredList.get(position)).getTimestamp().equals(AppConstants.nullString)) {
                            holder.timeText.setText(formatTimestamp(((HistoryBean) filteredList.get(position)).getTimestamp()));
                        } else {
                            holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    holder.summaryText.setText(((HistoryBean) filteredList.get(position)).getSummary());
                    holder.requestRefundText.setText(((HistoryBean) filteredList.get(position)).getIsrefundprocessed());
                    holder.requestRefundCard.setVisibility(View.VISIBLE);
                    holder.requestRefundText.setVisibility(View.VISIBLE);
                    holder.repeatRechButton.setVisibility(View.VISIBLE);
                } else if (((HistoryBean) filteredList.get(position)).getStatus().equals(AppConstants.failedStatus)) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.mnText.setText(((HistoryBean) filteredList.get(position)).getMn());
                    if (((HistoryBean) filteredList.get(position)).getAmt().length() > 0 && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0")) {
                        holder.amtText.setVisibility(View.VISIBLE);
                        holder.amtText.setTextColor(Color.BLACK);
                        holder.amtText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getAmt());
                    } else {
                        holder.amtText.setVisibility(View.INVISIBLE);
                    }

                    holder.statusFirstText.setText(((HistoryBean) filteredList.get(position)).getStatus());
                    holder.statusFirstText.setTextColor(Color.parseColor(AppConstants.redColor));
                    holder.providerText.setText(((HistoryBean) filteredList.get(position)).getOpname());
                    holder.deductionView.setVisibility(View.GONE);
                    holder.balanceView.setVisibility(View.VISIBLE);
                    if (((HistoryBean) filteredList.get(position)).getBalance().length() > 0) {
                        holder.balanceText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getBalance());
                    } else {
                        holder.balanceText.setVisibility(View.GONE);
                    }
                    if (((HistoryBean) filteredList.get(position)).getOptranid().length() > 0) {
                        holder.txnIdRow.setVisibility(View.VISIBLE);
                        holder.txnIdText.setText(((HistoryBean) filteredList.get(position)).getOptranid());
                    } else {
                        holder.txnIdRow.setVisibility(View.GONE);
                    }

                    try {
                        if (!((HistoryBean) filteredList.get(position)).getTimestamp().equals(AppConstants.nullString)) {
                            holder.timeText.setText(formatTimestamp(((HistoryBean) filteredList.get(position)).getTimestamp()));
                        } else {
                            holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    holder.summaryText.setText(((HistoryBean) filteredList.get(position)).getSummary());
                    holder.requestRefundText.setText(((HistoryBean) filteredList.get(position)).getIsrefundprocessed());
                    holder.requestRefundCard.setVisibility(View.GONE);
                    holder.requestRefundText.setVisibility(View.GONE);
                    holder.repeatRechButton.setVisibility(View.VISIBLE);
                } else if (((HistoryBean) filteredList.get(position)).getStatus().equals(AppConstants.refundStatus)) {
                    holder.loadingBar.setVisibility(View.GONE);
                    if (((HistoryBean) filteredList.get(position)).getAmt().length() > 0 && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0") && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0")) {
                        holder.amtText.setVisibility(View.VISIBLE);
                        holder.amtText.setTextColor(Color.BLACK);
                        holder.amtText.setText(context.getResources().getString(R.string.ruppe_sign) + "+" + ((HistoryBean) filteredList.get(position)).getAmt());
                    } else {
                        holder.amtText.setVisibility(View.INVISIBLE);
                    }

                    holder.mnText.setText(((HistoryBean) filteredList.get(position)).getMn());
                    holder.statusFirstText.setText(((HistoryBean) filteredList.get(position)).getStatus());
                    holder.statusFirstText.setTextColor(Color.BLACK);
                    holder.providerText.setText(((HistoryBean) filteredList.get(position)).getOpname());
                    holder.deductionView.setVisibility(View.GONE);
                    holder.balanceView.setVisibility(View.VISIBLE);
                    if (((HistoryBean) filteredList.get(position)).getBalance().length() > 0) {
                        holder.balanceText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getBalance());
                    } else {
                        holder.balanceText.setVisibility(View.GONE);
                    }
                    if (((HistoryBean) filteredList.get(position)).getOptranid().length() > 0) {
                        holder.txnIdRow.setVisibility(View.VISIBLE);
                        holder.txnIdText.setText(((HistoryBean) filteredList.get(position)).getOptranid());
                    } else {
                        holder.txnIdRow.setVisibility(View.GONE);
                    }

                    try {
                        if (!((HistoryBean) filteredList.get(position)).getTimestamp().equals(AppConstants.nullString)) {
                            holder.timeText.setText(formatTimestamp(((HistoryBean) filteredList.get(position)).getTimestamp()));
                        } else {
                            holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    holder.summaryText.setText(((HistoryBean) filteredList.get(position)).getSummary());
                    holder.requestRefundText.setText(((HistoryBean) filteredList.get(position)).getIsrefundprocessed());
                    holder.requestRefundCard.setVisibility(View.GONE);
                    holder.requestRefundText.setVisibility(View.GONE);
                    holder.repeatRechButton.setVisibility(View.VISIBLE);
                } else if (((HistoryBean) filteredList.get(position)).getStatus().equals(AppConstants.rechargeTag)) {
                    holder.loadingBar.setVisibility(View.GONE);
                    if (((HistoryBean) filteredList.get(position)).getAmt().length() > 0 && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0")) {
                        holder.amtText.setVisibility(View.VISIBLE);
                        holder.amtText.setTextColor(Color.BLACK);
                        holder.amtText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getAmt());
                    } else {
                        holder.amtText.setVisibility(View.INVISIBLE);
                    }

                    holder.mnText.setText(((HistoryBean) filteredList.get(position)).getMn());
                    holder.statusFirstText.setText(((HistoryBean) filteredList.get(position)).getStatus());
                    holder.statusFirstText.setTextColor(Color.parseColor(AppConstants.greenColor));
                    holder.providerText.setText(((HistoryBean) filteredList.get(position)).getOpname());
                    holder.deductionView.setVisibility(View.VISIBLE);
                    holder.balanceView.setVisibility(View.VISIBLE);
                    holder.deductionText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getDeduction());
                    if (((HistoryBean) filteredList.get(position)).getBalance().length() > 0) {
                        holder.balanceText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getBalance());
                    } else {
                        holder.balanceText.setVisibility(View.GONE);
                    }
                    if (((HistoryBean) filteredList.get(position)).getOptranid().length() > 0) {
                        holder.txnIdRow.setVisibility(View.VISIBLE);
                        holder.txnIdText.setText(((HistoryBean) filteredList.get(position)).getOptranid());
                    } else {
                        holder.txnIdRow.setVisibility(View.GONE);
                    }

                    try {
                        if (!((HistoryBean) filteredList.get(position)).getTimestamp().equals(AppConstants.nullString)) {
                            holder.timeText.setText(formatTimestamp(((HistoryBean) filteredList.get(position)).getTimestamp()));
                        } else {
                            holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    holder.summaryText.setText(((HistoryBean) filteredList.get(position)).getSummary());
                    holder.requestRefundText.setText(((HistoryBean) filteredList.get(position)).getIsrefundprocessed());
                    holder.requestRefundCard.setVisibility(View.VISIBLE);
                    holder.requestRefundText.setVisibility(View.VISIBLE);
                    holder.repeatRechButton.setVisibility(View.GONE);
                } else {
                    holder.loadingBar.setVisibility(View.GONE);
                    if (((HistoryBean) filteredList.get(position)).getAmt().length() > 0 && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0") && !((HistoryBean) filteredList.get(position)).getAmt().equals("") && !((HistoryBean) filteredList.get(position)).getAmt().equals("0")) {
                        holder.amtText.setVisibility(View.VISIBLE);
                        holder.amtText.setTextColor(Color.BLACK);
                        holder.amtText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getAmt());
                    } else {
                        holder.amtText.setVisibility(View.INVISIBLE);
                    }

                    holder.mnText.setText(((HistoryBean) filteredList.get(position)).getMn());
                    holder.statusFirstText.setText(((HistoryBean) filteredList.get(position)).getStatus());
                    holder.statusFirstText.setTextColor(Color.BLACK);
                    holder.providerText.setText(((HistoryBean) filteredList.get(position)).getOpname());
                    holder.deductionView.setVisibility(View.GONE);
                    holder.balanceView.setVisibility(View.VISIBLE);
                    if (((HistoryBean) filteredList.get(position)).getBalance().length() > 0) {
                        holder.balanceText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) filteredList.get(position)).getBalance());
                    } else {
                        holder.balanceText.setVisibility(View.GONE);
                    }
                    if (((HistoryBean) filteredList.get(position)).getOptranid().length() > 0) {
                        holder.txnIdRow.setVisibility(View.VISIBLE);
                        holder.txnIdText.setText(((HistoryBean) filteredList.get(position)).getOptranid());
                    } else {
                        holder.txnIdRow.setVisibility(View.GONE);
                    }

                    try {
                        if (!((HistoryBean) filteredList.get(position)).getTimestamp().equals(AppConstants.nullString)) {
                            holder.timeText.setText(formatTimestamp(((HistoryBean) filteredList.get(position)).getTimestamp()));
                        } else {
                            holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        holder.timeText.setText(((HistoryBean) filteredList.get(position)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    holder.summaryText.setText(((HistoryBean) filteredList.get(position)).getSummary());
                    holder.requestRefundText.setText(((HistoryBean) filteredList.get(position)).getIsrefundprocessed());
                    holder.requestRefundCard.setVisibility(View.GONE);
                    holder.requestRefundText.setVisibility(View.GONE);
                    holder.repeatRechButton.setVisibility(View.GONE);
                }


            }


            // load the next page when the last item is bound
            if (position == getItemCount() - 1) {
                // The offset is the count of rows loaded so far, taken from fullList, so it stays
                // correct while a filter shows fewer rows; with 50 rows loaded, binding position
                // 49 asks for rows starting at offset "50".
                String offset = Integer.toString(fullList.size());
                // Paging needs the static enabledFlag, which a "HISTORY" reply sets and an "ELSE"
                // reply clears, and at least 50 rows on screen; a shorter list never asks for
                // more.
                if (AppConstants.enabledFlag && getItemCount() >= 50) {
                    fetchHistory(offset, AppConstants.defaultLimit,
                            this.fromDate, this.toDate, this.statusFilter, this.typeFilter);
                }
            }

        } catch (Exception ex) {

            // Any exception while binding is logged and recorded, so a bad row leaves its views as
            // last set instead of crashing the list.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown rows, not fullList, so after filtering only matches are bound.
        return filteredList.size();
    }


    private void dismissProgress() {
        // Checks isShowing first so a reply arriving after the dialog is already closed does no
        // harm.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Turns an ISO-style "yyyy-MM-dd'T'HH:mm:ss" string into day-month-year, a line break, then a
     * 12-hour time, so a time of 14:05:00 ends up on the second line as "02:05 PM". Any parse
     * failure is recorded, and the input is returned unchanged.
     */
    private String formatTimestamp(String timestamp) {
        try {
            // Locale.ENGLISH keeps the parse and the AM/PM marker the same whatever the device
            // language is.
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa", Locale.ENGLISH);
            Date date = originalFormat.parse(timestamp);
            return targetFormat.format(date);
        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
        return timestamp;
    }

    // Filters the list by balance, status or operator transaction id
    public void filter(String charText) {
        try {
            // Lower-cased with the default locale, like each field it is compared with, so the
            // match ignores case.
            String filterText = charText.toLowerCase(Locale.getDefault());
            // Clearing the shared list empties the caller's list too; it is rebuilt from fullList
            // below.
            filteredList.clear();
            if (filterText.length() == 0) {
                // An empty query brings back every loaded row, including pages appended since the
                // first one.
                filteredList.addAll(fullList);
            } else {
                for (HistoryBean bean : (List<HistoryBean>) fullList) {
                    // The else-if chain adds a bean at most once, even when the query matches more
                    // than one of balance, status and transaction id.
                    if (bean.getBalance().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        filteredList.add(bean);
                    } else if (bean.getStatus().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        filteredList.add(bean);
                    } else if (bean.getOptranid().toLowerCase(Locale.getDefault()).contains(filterText)) {
                        filteredList.add(bean);
                    }
                }
            }
            // Rebinding the whole list is needed because rows may have been removed from anywhere
            // in it.
            notifyDataSetChanged();
        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(String code, String message) {
        try {
            // Dismissed before the code is examined, so every reply, including unknown codes,
            // closes the progress dialog.
            dismissProgress();

            // "HISTORY" is a page of rows, "ELSE" ends paging, "COMP" confirms a complaint,
            // "ERROR" carries a server message, and anything else gets a generic server warning.
            if (code.equals("HISTORY")) {

                // Pages are appended to filteredList and to fullList, so filter() also searches
                // the pages loaded later.
                if (AppData.historyList.size() >= AppConstants.initialIndex) {
                    filteredList.addAll(AppData.historyList);
                    fullList.addAll(AppData.historyList);
                    // Turns paging back on, so binding the new last row may request the following
                    // page.
                    AppConstants.enabledFlag = true;
                    notifyDataSetChanged();
                }

            } else if (code.equals("ELSE")) {
                // Stops paging; since the flag is static, it stays off for any list that checks it
                // until a later "HISTORY" reply sets it again.
                AppConstants.enabledFlag = false;


            } else if (code.equals("COMP")) {
                new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success)).setContentText(message)
                        .show();
                if (callback != null) {
                    // The listener gets an empty bean, only to be told that a complaint went
                    // through; the callback is optional and skipped when null.
                    callback.onHistoryChanged(new HistoryBean());
                }


            } else if (code.equals("ERROR")) {

                // Shows the text the server sent with the error.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(message)
                        .show();

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.server))
                        .show();
            }
        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Builds the complaint form with no title, a transparent background and no cancel-on-outside;
     * the summary is shown read-only and only Submit, with a reason, leads to requestRefund.
     */
    private void showComplainDialog(String summary, final String tranID) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.complain);

            TextView summeryText = dialog.findViewById(R.id.summary);
            summeryText.setText(summary);

            final EditText reasonEdit = dialog.findViewById(R.id.reason);


            Button cancelBtn = dialog.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button submitBtn = dialog.findViewById(R.id.btn_submit);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The length check counts the raw text, while the reason sent is trimmed.
                    if (reasonEdit.getText().toString().length() < 1) {
                        Toast.makeText(context, context.getString(R.string.err_msg_reason), Toast.LENGTH_LONG).show();
                    } else {
                        // The form closes before the request starts, so the progress dialog from
                        // requestRefund is the only one on screen.
                        dialog.dismiss();
                        requestRefund(tranID, reasonEdit.getText().toString().trim());
                    }
                }
            });

            dialog.show();

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }

    }

    /**
     * Looks up all row views once; it is the click listener for the refund label, the share button
     * and the repeat button, and reads its bean through getAdapterPosition on each click.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ImageView iconView;
        public TextView mnText, providerText, amtText, statusFirstText, timeText;
        public ProgressBar loadingBar;
        public LinearLayout txnIdRow;
        public TextView txnIdText;
        public LinearLayout deductionView;
        public TextView deductionText;
        public LinearLayout balanceView;
        public TextView balanceText;
        public TextView summaryText;
        public CardView requestRefundCard;
        public TextView requestRefundText;
        public RelativeLayout fileShare;
        public TextView repeatRechButton;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.provider_icon);
            mnText = itemView.findViewById(R.id.mn);
            providerText = itemView.findViewById(R.id.provider);
            amtText = itemView.findViewById(R.id.amt);
            statusFirstText = itemView.findViewById(R.id.status_first);
            loadingBar = itemView.findViewById(R.id.loading);
            timeText = itemView.findViewById(R.id.time);
            txnIdRow = itemView.findViewById(R.id.trans_hide);
            txnIdText = itemView.findViewById(R.id.txnid);
            deductionView = itemView.findViewById(R.id.deductionview);
            deductionText = itemView.findViewById(R.id.deduction);
            balanceView = itemView.findViewById(R.id.balanceview);
            balanceText = itemView.findViewById(R.id.balance);
            summaryText = itemView.findViewById(R.id.summary);
            requestRefundCard = itemView.findViewById(R.id.request_refund_card);
            requestRefundText = itemView.findViewById(R.id.request_refund);
            // The listener goes on the refund label view itself, so the card around it does not
            // react to clicks.
            itemView.findViewById(R.id.request_refund).setOnClickListener(this);
            fileShare = itemView.findViewById(R.id.file_share);
            // fileShare is the area drawn into the shared image; its drawing cache is turned on
            // here and rebuilt on each share click.
            fileShare.setDrawingCacheEnabled(true);
            itemView.findViewById(R.id.share).setOnClickListener(this);
            repeatRechButton = itemView.findViewById(R.id.repeat_rech);
            itemView.findViewById(R.id.repeat_rech).setOnClickListener(this);
        }

        /**
         * Searches AppData.operatorList for an enabled operator whose id and provider type match
         * the row, stores its details in the adapter fields, and opens the prepaid or DTH screen
         * filled with the number and amount. Nothing happens when the list is empty or null, when
         * no operator matches, or when the type is neither category.
         */
        public final void navigateToRecharge(String labelType, String opCode, String number, String amount) {
            try {
                if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                    for (int i = 0; i < AppData.operatorList.size(); i++) {
                        // isenabled is compared as the string "true", so any other value,
                        // including a different case, skips the operator.
                        if (AppData.operatorList.get(i).getId().equals(opCode) && AppData.operatorList.get(i).getProvidertype().equals(labelType) && AppData.operatorList.get(i).getIsenabled().equals("true")) {

                            providerCode = AppData.operatorList.get(i).getProvidercode();
                            providerIcon = AppData.operatorList.get(i).getProvidericon();
                            providerName = AppData.operatorList.get(i).getProvidername();
                            mobileNumber = number;
                            // Qualified with HistoryAdapter.this because the parameter amount
                            // hides the adapter field of the same name.
                            HistoryAdapter.this.amount = amount;


                            // The two categories start different activities with the same extras;
                            // the slide transition needs context to be an Activity.
                            if (labelType.equals(AppConstants.prepaidCategory)) {
                                Intent intent = new Intent(context, PrepaidActivity.class);
                                intent.putExtra(AppConstants.typeLabelKey, labelType);
                                intent.putExtra(AppConstants.opCodeKey, providerCode);
                                intent.putExtra(AppConstants.opIconKey, providerIcon);
                                intent.putExtra(AppConstants.opNameKey, providerName);
                                intent.putExtra(AppConstants.numberKey, mobileNumber);
                                intent.putExtra(AppConstants.amountKey, HistoryAdapter.this.amount);

                                ((Activity) context).startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


                            } else if (labelType.equals(AppConstants.dthCategory)) {
                                Intent intent = new Intent(context, DthActivity.class);
                                intent.putExtra(AppConstants.typeLabelKey, labelType);
                                intent.putExtra(AppConstants.opCodeKey, providerCode);
                                intent.putExtra(AppConstants.opIconKey, providerIcon);
                                intent.putExtra(AppConstants.opNameKey, providerName);
                                intent.putExtra(AppConstants.numberKey, mobileNumber);
                                intent.putExtra(AppConstants.amountKey, HistoryAdapter.this.amount);

                                ((Activity) context).startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


                            }
                        }
                    }

                }
            } catch (Exception ex) {

                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(ex);

            }
        }

        @Override
        public void onClick(View v) {
            try {
                // One listener serves three views, so the view id picks the action. A click while
                // the holder has no adapter position throws in get() and is caught below.
                if (v.getId() == R.id.repeat_rech) {
                    // getAdapterPosition() gives the row index used to read the bean for this holder.
                    navigateToRecharge(((HistoryBean) filteredList.get(getAdapterPosition())).getProvidertype(),
                            ((HistoryBean) filteredList.get(getAdapterPosition())).getServiceproviderid(), ((HistoryBean) filteredList.get(getAdapterPosition())).getMn(), ((HistoryBean) filteredList.get(getAdapterPosition())).getAmt());

                } else if (v.getId() == R.id.share) {

                    // Refreshes the drawing cache so the image reflects the row's current contents
                    // before it is drawn into a bitmap.
                    fileShare.buildDrawingCache();
                    Bitmap bm = createViewBitmap(fileShare);
                    // The shared file's name starts with the current time in milliseconds followed
                    // by the app name, so repeated shares do not reuse a name.
                    ShareUtils.shareBitmap((Activity) context, bm, System.currentTimeMillis() + "_" + context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.share_transaction_title), context.getResources().getString(R.string.share_transaction), false);
                } else if (v.getId() == R.id.request_refund) {

                    // Read at click time from filteredList, so they belong to the row currently
                    // bound to this holder, even after filtering.
                    String tranId = ((HistoryBean) filteredList.get(getAdapterPosition())).getTranid();
                    String isComplainStatus = ((HistoryBean) filteredList.get(getAdapterPosition())).getIsrefundprocessed();
                    String summary = ((HistoryBean) filteredList.get(getAdapterPosition())).getSummary();

                    // A complaint is offered only when the refund-state text is exactly
                    // "Complain"; any other value makes the click do nothing.
                    if (isComplainStatus.equals("Complain")) {
                        // A missing or empty transaction id shows a warning instead of the confirm
                        // dialog, since the request needs it as its request id.
                        if (tranId != null && tranId.length() > 0) {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are)).setContentText(context.getResources().getString(R.string.refund)).setCancelText(context.getResources().getString(R.string.no)).setConfirmText(context.getResources().getString(R.string.yes)).showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();
                                }
                            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog dialog) {
                                    dialog.dismissWithAnimation();

                                    // The complaint form opens only after the user confirms;
                                    // cancelling just closes the alert.
                                    showComplainDialog(summary, tranId);

                                }
                            }).show();
                        } else {
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText(context.getResources().getString(R.string.req_not)).show();
                        }
                    }
                }

            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(ex);
                ex.printStackTrace();
            }
        }
    }

    private void showProgress() {
        // Checks isShowing first so calling it while a request is already running does not show
        // the dialog twice.
        if (!progressDialog.isShowing()) progressDialog.show();
    }


    /**
     * Sends the complaint for one transaction. The reply arrives through onResponse as "COMP" or
     * "ERROR".
     */
    private void requestRefund(String tranId, String reason) {
        try {
            // When there is no network, a warning is shown and no progress dialog is opened, so
            // nothing is left waiting for a reply.
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                // The shared dialog's message is replaced each time, so it reflects whichever
                // request started last.
                progressDialog.setMessage(AppConstants.pleaseWaitMsg);
                showProgress();

                Map<String, String> params = new HashMap<>();
                // The session's API token, the transaction id as request id, the trimmed reason
                // and the JSON format flag make up the request.
                params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
                params.put(AppConstants.requestIdParam, tranId);
                params.put(AppConstants.reasonParam, reason);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);

                String url = AppConstants.complaintUrl;

                // Sent through RefundApiManager rather than ApiManager; its reply still reaches
                // onResponse through responseListener.
                RefundApiManager.getInstance(context).request(responseListener, url, params);

            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of the view's current size, painting the view's
     * background first, or white when it has none, so the image has no transparent areas. A view
     * with zero width or height makes createBitmap throw, and null is returned.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(v.getWidth(),
                    v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = v.getBackground();

            if (bgDrawable != null)
                bgDrawable.draw(canvas);
            else
                canvas.drawColor(Color.WHITE);
            // Drawn after the background so the row's contents lie on top of it.
            v.draw(canvas);

            return bitmap;

        } catch (Exception ex) {

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
        return bitmap;
    }


    /**
     * @param offset,      Current List Offset.
     * @param row,         number of rows to load.
     * @param dateFrom,    start of the date range
     * @param    dateTo,  end of the date range
     * @param mobileNumber search value sent with the request
     * @param status,      status of transaction, "ALL" sends an empty status.
     */
    private void fetchHistory(String offset, String row, String dateFrom, String dateTo, String mobileNumber, String status) {
        try {
            if (ConnectivityHelper.networkChecker.isConnected(context)) {
                // The dialog is moved to the bottom of the screen so the rows above stay visible
                // while the next page loads.
                progressDialog.setMessage("Please wait loading...");
                progressDialog.getWindow().setGravity(Gravity.BOTTOM);
                showProgress();
                // "ALL" and the status spinner's prompt are sent as an empty status so the server
                // applies no status filter.
                if (status.equals("ALL") || status.equals("Select Status")) {
                    status = "";
                }
                // Each page request sends the token, offset, row count, date range, search value,
                // status and JSON format; the offset and row count choose the slice of results.
                Map<String, String> params = new HashMap<>();
                params.put(AppConstants.apiTokenKey, sessionManager.getApiToken());
                params.put(AppConstants.offsetKey, offset);
                params.put(AppConstants.rowsKey, row);
                params.put(AppConstants.dateFrom, dateFrom);
                params.put(AppConstants.dateTo, dateTo);
                params.put(AppConstants.mobileNumberParam, mobileNumber);
                params.put(AppConstants.statusKey, status);
                params.put(AppConstants.formatParam, AppConstants.jsonKey);

                // Read at call time, so setting pageUrl changes where every later page request
                // goes.
                String url = pageUrl;
                // The reply comes back through onResponse, which appends the page and dismisses
                // this dialog.
                ApiManager.getInstance(context).request(responseListener, url, params);

            } else {
                // Without a network the warning appears and no request is sent; the next bind of
                // the last row will try again.
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception ex) {

            // Failures while building the request are only logged and recorded; the progress
            // dialog may already be showing at that point.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
}
