/*
 * Shows a list of transaction records in a RecyclerView and lets the user search them and act on
 * one row. The constructor keeps the caller's list as the displayed list and copies it into a
 * snapshot. filter() clears the displayed list and refills it from that snapshot, then asks the
 * view to redraw. bindItem() writes one record's fields into a row made by onCreateViewHolder(),
 * colouring the status and reformatting the timestamp. Each row's holder handles taps on its pdf,
 * print, share and refund views by opening invoice URLs, sending share text, or starting
 * IPayOTPActivity.
 */
package ipay.history;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.ipaydmr.activity.IPayOTPActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.constants.AppConstants;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import actions.ActionListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.model.IPayTransaction;

public class IPayHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Prefix for every Crashlytics log line written by this adapter.
     */
    public static final String TAG = "c";
    public final Context context;
    /**
     * The same list object the caller passed in, not a copy, so filter() clearing and refilling it
     * also changes the caller's list.
     */
    public List<IPayTransaction> items;
    public SessionStore localStore;
    public ActionListener listener, secondListener;
    public ProgressDialog progressDialog;
    public LayoutInflater inflater;
    public List<IPayTransaction> backupItems;
    public String query = "", filterText = "";
    /**
     * Snapshot of the records at construction and the only source filter() reads from, so records
     * added to the caller's list later are dropped by the next filter call.
     */
    public List<IPayTransaction> allItems;

    public IPayHistoryAdapter(Context context, List<IPayTransaction> items, ActionListener listener, ActionListener onupdateListener) {
        this.context = context;
        this.items = items;
        this.localStore = new SessionStore(context);
        this.listener = listener;
        this.secondListener = onupdateListener;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The copy must be a separate list: filter() clears items first, and an alias would empty
        // the source it then refills from.
        this.allItems = new ArrayList<IPayTransaction>();
        this.allItems.addAll(items);
        this.backupItems = new ArrayList<IPayTransaction>();
        this.backupItems.addAll(items);
    }

    /**
     * Lowercases the query with the default locale and keeps each snapshot record whose status,
     * bank name, IFSC, account number, transaction id or amount contains it. For example, "hdfc"
     * keeps a record whose bank name is "HDFC Bank". Because the checks form an else-if chain, a
     * record is added at most once even when several fields match. An empty query restores the
     * full snapshot. A null query throws before the list is cleared, and the exception is only
     * logged.
     */
    public void filter(String query) {
        try {
            query = query.toLowerCase(Locale.getDefault());
            items.clear();
            if (query.length() == 0) {
                items.addAll(allItems);
            } else {
                // An item matches when any of its displayed fields contains the query
                for (IPayTransaction item : allItems) {
                    // If a checked field is null, the exception lands in the catch below. The list
                    // keeps only the matches found so far, and no redraw is requested.
                    if (item.getStatus().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);
                    } else if (item.getBankName().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);
                    } else if (item.getIfsc().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);
                    } else if (item.getAccountNumber().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);
                    } else if (item.getTransactionId().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);
                    } else if (item.getAmount().toLowerCase(Locale.getDefault()).contains(query)) {
                        items.add(item);
                    }
                }
            }
            // Needed because the list was changed in place; without it the RecyclerView keeps
            // showing the old rows.
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG + " FILTER");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns HistoryViewHolder instances.
        bindItem((HistoryViewHolder) viewHolder, position);
    }

    /**
     * Fills one recycled row from the record at position. Every branch below sets its views
     * explicitly, so no values remain from the record the holder showed before.
     */
    public void bindItem(HistoryViewHolder holder, final int position) {
        try {
            if (items.size() > 0 && items != null) {
                // Each text field gets a fixed label prefix before the raw value from the record.
                holder.bankName.setText("Bank. " + items.get(position).getBankName());
                holder.accountNumber.setText("A/C No. " + items.get(position).getAccountNumber());
                holder.ifsc.setText("IFSC Code. " + items.get(position).getIfsc());
                holder.transferType.setText("( " + items.get(position).getTransferType() + " )");
                holder.amount.setText(AppConstants.rupeePrefix + items.get(position).getAmount());
                holder.transactionId.setText("Trans ID. " + items.get(position).getTransactionId());
                holder.rrnNumber.setText("Bank RRN. : " + items.get(position).getBankRrn());
                holder.customerNumber.setText("Customer No. " + items.get(position).getCustomerNumber());
                try {
                    // Status matching is exact and case-sensitive, so "success" falls through to
                    // black. Whatever the colour, the text is always the raw status string.
                    if (items.get(position).getStatus().equals("SUCCESS")) {
                        holder.status.setTextColor(Color.parseColor(AppConstants.greenColor));
                        holder.status.setText(items.get(position).getStatus());
                    } else if (items.get(position).getStatus().equals("PENDING")) {
                        holder.status.setTextColor(Color.parseColor(AppConstants.blueColor));
                        holder.status.setText(items.get(position).getStatus());
                    } else if (items.get(position).getStatus().equals("FAILED")) {
                        holder.status.setTextColor(Color.parseColor(AppConstants.redColor));
                        holder.status.setText(items.get(position).getStatus());
                    } else {
                        holder.status.setTextColor(Color.BLACK);
                        holder.status.setText(items.get(position).getStatus());
                    }
                    // A timestamp holding the literal text "null" is shown as it is. Any other
                    // value is parsed as year-month-day with a 'T' and a 24-hour time, then shown
                    // as day-month-year with a 12-hour clock and AM/PM marker, so 14:05:00 becomes
                    // 02:05 PM.
                    if (!items.get(position).getTimestamp().equals("null")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // An unparseable timestamp throws here and jumps to the inner catch. The
                        // refund visibility and button tags below are then not set for this row.
                        Date parsedTime = sdf.parse(items.get(position).getTimestamp());
                        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                        String strDate = dateFormat.format(parsedTime);
                        holder.timestamp.setText(strDate);
                    } else {
                        holder.timestamp.setText(items.get(position).getTimestamp());
                    }
                    // The refundable flag is a string compared with "true". INVISIBLE rather than
                    // GONE keeps the button's space, so row layout does not shift between records.
                    if (items.get(position).getRefundable().equals("true")) {
                        holder.refundButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.refundButton.setVisibility(View.INVISIBLE);
                    }
                    // Tags record the bound position; the click handler itself reads
                    // getAdapterPosition() instead.
                    holder.refundButton.setTag(position);
                    holder.pdfButton.setTag(position);
                    holder.printButton.setTag(position);
                    holder.shareButton.setTag(position);
                } catch (Exception e) {
                    // Falls back to the raw timestamp text so the row still shows something after
                    // a parse or status failure.
                    holder.timestamp.setText(items.get(position).getTimestamp());
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the layout params apply while leaving
        // the attaching to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ipayhistory, viewGroup, false);
        HistoryViewHolder historyViewHolder = new HistoryViewHolder(v);
        return historyViewHolder;
    }

    /**
     * Applies the same input and output patterns as bindItem and is used for the share text. On
     * any failure, including a null or unparseable value, it returns the input unchanged.
     */
    private String formatTimestamp(String timestamp) {
        String outputDateString = null;
        try {
            // Parse the input date string
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = inputFormat.parse(timestamp);

            // Convert to the desired output format
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            outputDateString = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return timestamp;
        }

        return outputDateString;
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which after filtering may be smaller than the snapshot.
        return items.size();
    }

    /**
     * Inner, non-static holder so its click handler can reach the adapter's items and context. It
     * looks up its views once and registers itself as the click listener for the pdf, print, share
     * and refund views.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView bankName, accountNumber, ifsc, amount, status, transactionId, transferType, rrnNumber, customerNumber, timestamp, refundButton;
        public AppCompatImageView pdfButton, printButton, shareButton;

        public HistoryViewHolder(View view) {
            super(view);
            bankName = (TextView) view.findViewById(R.id.bank);
            accountNumber = (TextView) view.findViewById(R.id.accountnumber);
            ifsc = (TextView) view.findViewById(R.id.ifsc);
            amount = (TextView) view.findViewById(R.id.amt);
            status = (TextView) view.findViewById(R.id.status);
            transactionId = (TextView) view.findViewById(R.id.tranid);
            transferType = (TextView) view.findViewById(R.id.transfertype);
            rrnNumber = (TextView) view.findViewById(R.id.rrn);
            customerNumber = (TextView) view.findViewById(R.id.custid);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            pdfButton = (AppCompatImageView) view.findViewById(R.id.pdf);
            printButton = (AppCompatImageView) view.findViewById(R.id.print);
            shareButton = (AppCompatImageView) view.findViewById(R.id.share);
            view.findViewById(R.id.pdf).setOnClickListener(this);
            view.findViewById(R.id.print).setOnClickListener(this);
            view.findViewById(R.id.share).setOnClickListener(this);
            refundButton = (TextView) view.findViewById(R.id.refund);
            view.findViewById(R.id.refund).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.pdf) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        // The PDF link is invoiceUrl followed by the transaction id and pdfSuffix.
                        // The print branch uses the same URL without the suffix. If no app can
                        // handle the link, startActivity throws and the error is caught.
                        browserIntent.setData(Uri.parse(AppConstants.invoiceUrl + items.get(getAdapterPosition()).getTransactionId() + AppConstants.pdfSuffix));
                        context.startActivity(browserIntent);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            FirebaseCrashlytics.getInstance().log(TAG);
                            FirebaseCrashlytics.getInstance().recordException(e1);
                            e1.printStackTrace();
                        }
                    }
                } else if (v.getId() == R.id.print) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(AppConstants.invoiceUrl + items.get(getAdapterPosition()).getTransactionId()));
                        context.startActivity(browserIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (v.getId() == R.id.share) {
                    try {
                        // Builds plain text with one labelled field per line, with the timestamp
                        // passed through formatTimestamp so that an unparseable value appears raw.
                        String shareBody = AppConstants.bankNameLabel + items.get(getAdapterPosition()).getBankName() + "\n" + AppConstants.bankAccountNumberLabel + items.get(getAdapterPosition()).getAccountNumber() + "\n" + AppConstants.bankIfscLabel + items.get(getAdapterPosition()).getIfsc() +
                                "\n" + AppConstants.statusLabel + items.get(getAdapterPosition()).getStatus() + "\n" + AppConstants.amountLabel + AppConstants.rupeePrefix + items.get(getAdapterPosition()).getAmount() + "\n" + AppConstants.transIdLabel + items.get(getAdapterPosition()).getTransactionId() +
                                "\n" + "Bank RRN " + items.get(getAdapterPosition()).getBankRrn() + "\n" + "Customer No. " + items.get(getAdapterPosition()).getCustomerNumber() + "\n" + AppConstants.transIdLabel + items.get(getAdapterPosition()).getTransactionId() +
                                "\n" + AppConstants.timestampLabel + formatTimestamp(items.get(getAdapterPosition()).getTimestamp()) + "\n";
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        // Wrapping the intent in a chooser makes the user pick the target app each
                        // time instead of using a remembered default.
                        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    } catch (Exception e) {
                        // Any failure building or sending the share text shows a short centred
                        // toast and is logged.
                        Toast toast = Toast.makeText(context, context.getResources().getString(R.string.something_try), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else if (v.getId() == R.id.refund) {
                    try {
                        // A refund is offered only when the record has a non-empty beneficiary id.
                        // The id, the transaction id as OTP reference and the account number are
                        // passed as extras to IPayOTPActivity.
                        if (items.get(getAdapterPosition()).getBeneficiaryId().length() > 0) {
                            Intent otpIntent = new Intent(context, IPayOTPActivity.class);
                            otpIntent.putExtra("beneficiary_id", items.get(getAdapterPosition()).getBeneficiaryId());
                            otpIntent.putExtra("otpReference", items.get(getAdapterPosition()).getTransactionId());
                            otpIntent.putExtra(AppConstants.acNoField, items.get(getAdapterPosition()).getAccountNumber());
                            otpIntent.putExtra("false", "REFUND");
                            ((Activity) context).startActivity(otpIntent);
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                        } else {
                            // Shows a warning dialog instead of starting a refund when the record
                            // has no beneficiary id.
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText("Trans ID not valid").show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().log(TAG);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

}
