/*
 * Keeps two private copies of the given users: allUsers never changes, and shown is what gets
 * bound. filter rebuilds shown from allUsers, so the caller's list is not touched. Every row
 * shares one click listener, which receives only the clicked row view, not a position or a user.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;
import com.raltatia.model.UserListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.constants.AppConstants;

/**
 * Rows of downline users: name, number, balance and the user they were created under. filter keeps
 * the rows whose name, number or upline holds the (lowercase) text.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {

    private final Context context;
    private final List<UserListBean> allUsers;
    private final List<UserListBean> shown;
    private final View.OnClickListener rowListener;

    public UserAdapter(Context context, List<UserListBean> users, View.OnClickListener rowListener) {
        this.context = context;
        this.allUsers = new ArrayList<>(users);
        this.shown = new ArrayList<>(users);
        this.rowListener = rowListener;
    }

    public void filter(String text) {
        shown.clear();
        for (UserListBean user : allUsers) {
            // Only the users' fields are lowercased here, not the text. Text containing capital
            // letters therefore finds no rows, while empty text keeps them all.
            if (text.isEmpty() || contains(user.getName(), text) || contains(user.getUsername(), text) || contains(user.getParentname(), text)) {
                shown.add(user);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String text) {
        // A null field counts as no match rather than throwing.
        return value != null && value.toLowerCase(Locale.getDefault()).contains(text);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserListBean user = shown.get(position);
        holder.name.setText(user.getName());
        holder.username.setText(user.getUsername());
        // The prefix is joined to the balance with no space added here. For example, a balance of
        // "250.00" shows as the prefix followed directly by 250.00.
        holder.balance.setText(AppConstants.rupeePrefix + user.getBalance());
        holder.parent.setText(user.getParentname());
        // The listener is set on every bind because holders are recycled; it is the same listener
        // for every row.
        holder.itemView.setOnClickListener(rowListener);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView name, username, balance, parent;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            username = view.findViewById(R.id.username);
            balance = view.findViewById(R.id.balance);
            parent = view.findViewById(R.id.parent);
        }
    }
}
