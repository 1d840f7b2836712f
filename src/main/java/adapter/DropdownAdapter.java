/*
 * Binds each DropdownItem to a one-TextView row. The list and the selected value are fixed at
 * construction, and nothing here changes them later.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltatia.R;

import java.util.List;

import model.DropdownItem;

/**
 * Lists the options of a dropdown field by name; the option whose value is the selected one is
 * shown in bold.
 */
public class DropdownAdapter extends RecyclerView.Adapter<DropdownAdapter.OptionHolder> {

    private final Context context;
    private final List<DropdownItem> items;
    /**
     * Matched against each item's value, not its name. When no item matches, every row is drawn in
     * normal weight.
     */
    private final String selectedValue;

    public DropdownAdapter(Context context, List<DropdownItem> items, String selectedValue) {
        this.context = context;
        this.items = items;
        this.selectedValue = selectedValue;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is passed only so the row's layout params apply.
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.dropdown_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        DropdownItem item = items.get(position);
        holder.name.setText(item.getName());
        // Both weights are set explicitly because recycled holders keep their last typeface. For
        // example, with selectedValue "2", only the item whose value is "2" is bold.
        holder.name.setTypeface(null, item.getValue().equals(selectedValue) ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView name;

        OptionHolder(View view) {
            super(view);
            name = view.findViewById(R.id.dropdown_name);
        }
    }
}
