/*
 * Lists ScanDevice entries, one row per device showing its name, and reports the chosen device
 * through OnScanDeviceClickListener. Rows use the sf_item_device_selection layout and R ids of the
 * com.lordafen.scandata package. Each bind fills the name and installs a click handler that passes
 * the row's device to notifyDeviceClicked.
 */
package com.lordafen.scandata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import scanner.ScanDevice;

public final class ScanDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<ScanDevice> devices;
    /**
     * Must be non-null: notifyDeviceClicked calls it directly on every tap.
     */
    public final OnScanDeviceClickListener onDeviceClickListener;

    public interface OnScanDeviceClickListener {
        void onDeviceSelected(ScanDevice device);
    }

    public ScanDeviceAdapter(Context context, List<ScanDevice> devices, OnScanDeviceClickListener onDeviceItemClickListener) {
        this.context = context;
        this.devices = devices;
        this.onDeviceClickListener = onDeviceItemClickListener;
    }


    @Override
    public ScanDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView attach the row itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.sf_item_device_selection, parent, false);
        return new ScanDeviceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds since onCreateViewHolder returns ScanDeviceViewHolder for every view
        // type.
        bindDevice((ScanDeviceViewHolder) holder, position);
    }

    public void bindDevice(ScanDeviceViewHolder holder, int i) {
        final ScanDevice device = devices.get(i);
        holder.getDeviceName().setText(device.getName());
        // Recycled rows get a fresh handler on each bind, so a tap reports the device at the row's
        // most recent position.
        holder.itemView.setOnClickListener(it -> notifyDeviceClicked(device));
    }

    private void notifyDeviceClicked(final ScanDevice device) {
        onDeviceClickListener.onDeviceSelected(device);
    }


    public static final class ScanDeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView deviceImage;
        public TextView deviceName;

        public ScanDeviceViewHolder(View itemView) {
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
