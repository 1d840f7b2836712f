/*
 * Gson fills devices from the reply's "data" array. The field stays null when the reply has no
 * such key.
 */
package app.device;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import scanner.ScanDevice;

/**
 * The capture devices the server offers for the remitter e-KYC (the device-list reply, stored as
 * it came by SessionStore.setDmtDeviceList).
 */
public class DeviceListResponse {

    @SerializedName("data")
    private ArrayList<ScanDevice> devices;

    public ArrayList<ScanDevice> getDevices() {
        return devices;
    }
}
