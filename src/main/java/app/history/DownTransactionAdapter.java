/*
 * Paging depends on the shared AppConstants.enabledFlag. A request goes out only while the flag is
 * true; it is cleared before sending and set again only by a "DOWN" reply, so only one page is in
 * flight at a time. Each page's rows are appended to both the shown list and the searchable list.
 */
package app.history;

import android.content.Context;

import com.raltatia.R;
import com.raltatia.model.HistoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.TransactionAdapter;
import app.constants.AppConstants;
import app.constants.ConnectivityHelper;
import app.login.DownTransactionRequest;
import app.session.SessionStore;
import cn.pedant.SweetAlert.SweetAlertDialog;
import data.AppData;
import listener.HistoryChangeListener;
import listener.ResponseListener;

/**
 * Rows of a downline user's transactions. Like the history list, binding the last of at least 50
 * rows loads the next page of the same user and date range and appends it.
 */
public class DownTransactionAdapter extends TransactionAdapter implements ResponseListener {

    public final HistoryChangeListener callback;
    public final String fromDate, toDate, userId;

    public DownTransactionAdapter(Context context, List<HistoryBean> rows, HistoryChangeListener callback, String fromDate, String toDate, String userId) {
        super(context, rows);
        this.callback = callback;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.userId = userId;
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Paging needs the last row to be bound, the flag to be set, a full page already shown,
        // and a connection. For example, if defaultLimit is "50", binding position 49 of 50 rows
        // asks for more, while a first page of 30 rows never pages.
        if (position == getItemCount() - 1 && AppConstants.enabledFlag && getItemCount() >= Integer.parseInt(AppConstants.defaultLimit)
                && ConnectivityHelper.networkChecker.isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.apiTokenKey, new SessionStore(context).getApiToken());
            // The offset uses allRows, not rows, so a filtered view still asks for the next page
            // that has not been loaded.
            params.put(AppConstants.offsetKey, Integer.toString(allRows.size()));
            params.put(AppConstants.rowsKey, AppConstants.defaultLimit);
            params.put(AppConstants.dateFrom, fromDate);
            params.put(AppConstants.dateTo, toDate);
            params.put(AppConstants.usernameKey, userId);
            params.put(AppConstants.formatParam, AppConstants.jsonKey);
            // The flag is cleared before sending, so binding the last row again while the reply is
            // pending sends nothing.
            AppConstants.enabledFlag = false;
            DownTransactionRequest.getInstance(context).sendRequest(this, AppConstants.downlineTransactionsUrl, params);
        }
    }

    @Override
    public void onResponse(String code, String message) {
        // Codes other than "DOWN" and "ERROR" are ignored here.
        if (code.equals("DOWN")) {
            // The page the request just stored in AppData.downTransactions is read here and
            // appended, never replaced.
            rows.addAll(AppData.downTransactions);
            allRows.addAll(AppData.downTransactions);
            AppConstants.enabledFlag = true;
            notifyDataSetChanged();
        } else if (code.equals("ERROR")) {
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(message).show();
        }
    }
}
