/*
 * Lists Device entries for the authentication screen, one row per entry showing its device_name,
 * and reports the tapped Device through OnDeviceClickListener. It reuses the item_device_selection
 * row layout, so its rows share that layout's views and ids. Holders are built once per inflated
 * row, and each bind fills the name and swaps in a click handler for the row's current Device.
 */
package com.lordafen.aepssdk.ui.authenticate;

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

public final class AuthenticateDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<Device> devices;
    public final OnDeviceClickListener onDeviceClickListener;

    public interface OnDeviceClickListener {
        void onDeviceClick(Device device);
    }

    public AuthenticateDeviceAdapter(Context context, List<Device> devices, OnDeviceClickListener onDeviceItemClickListener) {
        this.context = context;
        this.devices = devices;
        // Stored as given, and invoked from each row's click handler with that row's Device; the
        // constructor parameter name differs from the field name.
        this.onDeviceClickListener = onDeviceItemClickListener;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent only supplies layout params and the RecyclerView
        // attaches the row itself.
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
        // The cast relies on onCreateViewHolder returning DeviceViewHolder for every view type.
        bindDevice((DeviceViewHolder) holder, position);
    }

    public void bindDevice(DeviceViewHolder holder, int i) {
        final Device device = devices.get(i);
        holder.getDeviceName().setText(device.getDevice_name());
        // Rebinding a recycled row overwrites this handler, so the Device reported is the one at
        // the row's latest bound position.
        holder.itemView.setOnClickListener(view -> onDeviceClickListener.onDeviceClick(device));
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
