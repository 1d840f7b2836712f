/*
 * Filters once, in the constructor, into its own list, so a different filter needs a new adapter.
 * Both sides are lowercased with Locale.ROOT, so matching ignores case the same way on any device
 * language. An empty filter keeps every tile.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.model.HomeTabBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The tiles of a service grid, icon above name; with a non-empty filter only the tiles whose name
 * contains it.
 */
public class TabAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomeTabBean> tabs = new ArrayList<>();

    public TabAdapter(Context context, List<HomeTabBean> tabs, String filter) {
        this.context = context;
        for (HomeTabBean tab : tabs) {
            if (tab.getName().toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT))) {
                this.tabs.add(tab);
            }
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public HomeTabBean getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the tab's own id, so it stays with the tile whatever the filter removes.
        return tabs.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view is inflated only when none is offered for reuse. The icon and name are set on
        // every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_tab_item, parent, false);
        }
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(tabs.get(position).getIcon());
        ((TextView) view.findViewById(R.id.tab_name)).setText(tabs.get(position).getName());
        return view;
    }
}
