/*
 * Shows a list of Device entries in a RecyclerView, one row per entry with its device_name, and
 * hands the tapped Device to a caller-supplied listener. onCreateViewHolder inflates a row and
 * looks up its views once, onBindViewHolder fills a recycled row for a position and replaces its
 * click handler, and getItemCount reads the list the adapter was built with.
 */
package com.lordafen.aepssdk.ui.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordafen.aepssdk.R;
import com.lordafen.aepssdk.data.Device;

import java.util.List;

public final class DeviceSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Held by reference, not copied, so getItemCount and bindDevice read the caller's current
     * list.
     */
    public final List<Device> devices;
    public final OnDeviceItemClickListener onDeviceItemClickListener;

    public interface OnDeviceItemClickListener {
        void onDeviceItemClick(Device device);
    }

    public DeviceSelectionAdapter(Context context, List<Device> devices, OnDeviceItemClickListener onDeviceItemClickListener) {
        this.context = context;
        this.devices = devices;
        this.onDeviceItemClickListener = onDeviceItemClickListener;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to the RecyclerView.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_device_selection, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a DeviceViewHolder for every view
        // type.
        bindDevice((DeviceViewHolder) holder, position);
    }

    public void bindDevice(DeviceViewHolder holder, int i) {
        final Device device = devices.get(i);
        holder.getDeviceName().setText(device.getDevice_name());
        // The lambda captures this row's Device, and each rebind of a recycled row replaces it, so
        // a tap reports the item the row currently shows.
        holder.itemView.setOnClickListener(view -> onDeviceItemClickListener.onDeviceItemClick(device));
    }


    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView deviceImage;
        public TextView deviceName;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.deviceImageView);
            deviceImage = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.deviceNameTextView);
            deviceName = (TextView) findViewById2;
        }


        public final TextView getDeviceName() {
            return deviceName;
        }
    }
}
