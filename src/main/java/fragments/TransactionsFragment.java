/*
 * Shows the remitter's transfers in a list built from a snapshot of SessionData.transactions taken
 * when the view is created. The host activity is passed to the adapter as its action listener.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;

import java.util.ArrayList;

import actions.ActionListener;
import data.SessionData;
import ipay.history.IPayHistoryAdapter;

/**
 * The remitter's transfers (SessionData.transactions) with their share, print, PDF and refund
 * actions.
 */
public class TransactionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_transactions, container, false);
        RecyclerView list = root.findViewById(R.id.transaction_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // A host that does not implement ActionListener gives null, which is passed for both
        // listener arguments.
        ActionListener host = getActivity() instanceof ActionListener ? (ActionListener) getActivity() : null;
        // The copy keeps the shown rows fixed even if the shared list changes while the screen is
        // open.
        list.setAdapter(new IPayHistoryAdapter(requireActivity(), new ArrayList<>(SessionData.transactions), host, host));
        root.findViewById(R.id.empty).setVisibility(SessionData.transactions.isEmpty() ? View.VISIBLE : View.GONE);
        return root;
    }
}
