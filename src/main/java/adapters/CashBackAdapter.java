/*
 * Binds the winners list as given, with no copy and no filter. Changes the caller makes to that
 * list show once the adapter is notified. Each winner's header is its date, and the header id is
 * that date's hash, so adjacent winners of the same day share one header.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.model.CashBackBean;

import java.util.List;

import app.constants.AppConstants;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The cashback winners, under a sticky header per day.
 */
public class CashBackAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final List<CashBackBean> winners;

    public CashBackAdapter(Context context, List<CashBackBean> winners) {
        this.context = context;
        this.winners = winners;
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public Object getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and all three fields are rewritten, so none of the previous
        // winner's text remains.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_cashback, parent, false);
        CashBackBean winner = winners.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(winner.getName());
        ((TextView) view.findViewById(R.id.outletname)).setText(winner.getOutletname());
        ((TextView) view.findViewById(R.id.amount)).setText(AppConstants.rupeePrefix + winner.getAmount());
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_sticky_header, parent, false);
        ((TextView) view.findViewById(R.id.header_text)).setText(winners.get(position).getDate());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        return winners.get(position).getDate().hashCode();
    }
}
