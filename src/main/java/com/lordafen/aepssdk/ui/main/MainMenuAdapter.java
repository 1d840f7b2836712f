/*
 * Renders main-menu entries as rows of icon plus name and reports taps by the entry's name. Each
 * MainMenu names its icon by drawable resource name, which bindMenu resolves against the context's
 * package at bind time. The listener receives only the name string, so callers dispatch on the
 * exact text shown in the row.
 */
package com.lordafen.aepssdk.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.MainMenu;

import java.util.List;

public final class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<MainMenu> menus;
    public final OnMenuItemClickListener onMenuItemClickListener;

    public interface OnMenuItemClickListener{
        /**
         * Receives the MainMenu name, not its position, so two entries with the same name cannot
         * be told apart by the listener.
         */
        void onMenuItemClick(String name);
    }

    public MainMenuAdapter(Context context, List<MainMenu> menus, OnMenuItemClickListener onMenuItemClickListener){
        super();
        this.context = context;
        this.menus = menus;
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_menu_layout, parent, false);
        return new MenuViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenu((MenuViewHolder) holder, position);
    }

    public void bindMenu(MenuViewHolder holder, int position) {
        // getIdentifier returns 0 when no drawable has that name, for example a misspelt one, so
        // each menu's drawable string must match a drawable resource in the context's package.
        final MainMenu menu = menus.get(position);
        // The menu's drawable is given by resource name and resolved at runtime
        holder.getMenuImage().setImageResource(
                context.getResources().getIdentifier(
                        menu.getDrawable(), "drawable", context.getPackageName()));
        holder.getMenuName().setText(menu.getName());
        // The handler captures this row's MainMenu; recycling the row rebinds it and replaces the
        // handler with the new entry's.
        holder.itemView.setOnClickListener(view -> onMenuItemClickListener.onMenuItemClick(menu.getName()));
    }


    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuImage;
        public TextView menuName;

        public MenuViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.menuImage);
            menuImage = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.menuName);
            menuName = (TextView) findViewById2;
        }

        public final ImageView getMenuImage() {
            return menuImage;
        }

        public final TextView getMenuName() {
            return menuName;
        }
    }
}
