/*
 * Two lists back the adapter. rows is the caller's own list and is what is bound and counted;
 * allRows is a snapshot taken at construction, and filter searches it. Because rows is not a copy,
 * filter also changes the caller's list in place. The paging subclass appends each new page to
 * both lists, so later filtering still finds those rows.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.model.HistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.constants.AppConstants;

/**
 * Rows of found transactions: operator, number, amount, status in its colour, time and the
 * operator's transaction id. The list given is the one shown; filter() refills it from the rows it
 * was built with.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.RowHolder> {

    public final Context context;
    public final List<HistoryBean> rows;
    /**
     * In the constructor it receives only the rows passed in. Rows added later reach it only when
     * something appends to both lists.
     */
    public final List<HistoryBean> allRows = new ArrayList<>();

    public TransactionAdapter(Context context, List<HistoryBean> rows) {
        this.context = context;
        this.rows = rows;
        allRows.addAll(rows);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        HistoryBean row = rows.get(position);
        holder.provider.setText(row.getOpname());
        holder.number.setText(row.getMn());
        // The rupee sign comes from the string resource, followed by a space. For example, an amt
        // of "100" shows as that sign, a space, then 100.
        holder.amount.setText(context.getString(R.string.ruppe_sign) + " " + row.getAmt());
        holder.status.setText(row.getStatus());
        // The colour is reset on every bind, so a recycled row never keeps the colour of a
        // previous status.
        holder.status.setTextColor(statusColor(row.getStatus()));
        holder.time.setText(formatTime(row.getTimestamp()));
        // The operator's transaction id is shown when present. When it is empty, the app's own
        // tranid is shown instead.
        holder.txnId.setText(row.getOptranid().isEmpty() ? row.getTranid() : row.getOptranid());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** Keeps the rows whose number, operator, status or transaction id contains the text. */
    public void filter(String text) {
        // Both the query and each row's joined text are lowercased with the device locale, so
        // matching ignores case. An empty query keeps every row.
        String query = text.toLowerCase(Locale.getDefault());
        rows.clear();
        for (HistoryBean row : allRows) {
            // The fields are joined with spaces so the query can match inside any one of them. For
            // example, "succ" keeps a row whose status is "SUCCESS".
            if (query.isEmpty() || (row.getMn() + " " + row.getOpname() + " " + row.getStatus() + " " + row.getOptranid() + " " + row.getTranid())
                    .toLowerCase(Locale.getDefault()).contains(query)) {
                rows.add(row);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The status is matched exactly and case-sensitively against the three AppConstants statuses.
     * Any other value, such as an empty status, falls back to black.
     */
    static int statusColor(String status) {
        if (status.equals(AppConstants.successStatus)) {
            return Color.parseColor(AppConstants.greenColor);
        } else if (status.equals(AppConstants.pendingStatus)) {
            return Color.parseColor(AppConstants.blueColor);
        } else if (status.equals(AppConstants.failedStatus)) {
            return Color.parseColor(AppConstants.redColor);
        }
        return Color.BLACK;
    }

    /** The server's "yyyy-MM-dd'T'HH:mm:ss" as "dd-MM-yyyy hh:mm aa"; other text as it is. */
    static String formatTime(String timestamp) {
        // The input hour is 24-hour (HH) and the output is 12-hour (hh) with an AM/PM marker (aa),
        // so an input hour of 14 shows as 02 PM. Locale.ENGLISH keeps the marker in English on any
        // device language. Any exception returns the raw text unchanged.
        try {
            return new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(timestamp));
        } catch (Exception e) {
            return timestamp;
        }
    }

    /**
     * Each of the six views is looked up once per holder and reused on every bind.
     */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView provider, number, amount, status, time, txnId;

        public RowHolder(View view) {
            super(view);
            provider = view.findViewById(R.id.provider);
            number = view.findViewById(R.id.mn);
            amount = view.findViewById(R.id.amt);
            status = view.findViewById(R.id.status_first);
            time = view.findViewById(R.id.time);
            txnId = view.findViewById(R.id.txnid);
        }
    }
}
