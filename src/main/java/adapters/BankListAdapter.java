/*
 * A ListView adapter for StickyListHeaders, which puts adjacent rows with the same header id under
 * one header. Each row's header id comes from its bank name. filter rebuilds shown from a private
 * copy of the banks and leaves the caller's list alone.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.model.BankBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The company's bank accounts, under a sticky header per bank. filter keeps the accounts whose bank,
 * holder, number, IFSC or branch holds the (lowercase) text.
 */
public class BankListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final List<BankBean> allBanks;
    private final List<BankBean> shown;

    public BankListAdapter(Context context, List<BankBean> banks) {
        this.context = context;
        this.allBanks = new ArrayList<>(banks);
        this.shown = new ArrayList<>(banks);
    }

    public void filter(String text) {
        shown.clear();
        for (BankBean bank : allBanks) {
            // Unlike UserAdapter, only the joined fields are lowercased, not the text. Empty text
            // is contained in every string, so it restores all accounts.
            String all = (bank.getBankname() + " " + bank.getAccountname() + " " + bank.getAccountno() + " " + bank.getIfsc() + " " + bank.getBranch()).toLowerCase(Locale.getDefault());
            if (all.contains(text)) {
                shown.add(bank);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so the same account can get a different id after filter
        // moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view is reused when one is offered. All four fields are set on every call, so a
        // recycled row shows nothing of its previous account.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_bank, parent, false);
        BankBean bank = shown.get(position);
        ((TextView) view.findViewById(R.id.accountname)).setText(bank.getAccountname());
        ((TextView) view.findViewById(R.id.accountno)).setText(bank.getAccountno());
        ((TextView) view.findViewById(R.id.ifsc)).setText(bank.getIfsc());
        ((TextView) view.findViewById(R.id.branch)).setText(bank.getBranch());
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_sticky_header, parent, false);
        ((TextView) view.findViewById(R.id.header_text)).setText(shown.get(position).getBankname());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same bank get the same id. For example, two adjacent accounts of one bank
        // sit under a single header showing that bank's name.
        return shown.get(position).getBankname().hashCode();
    }
}
