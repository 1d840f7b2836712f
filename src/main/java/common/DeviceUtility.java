/*
 * Reads the install's Android id from the secure settings on every call, through the application's
 * content resolver, so no screen context is needed.
 */
package common;

import android.provider.Settings;

import com.raltatia.network.AppController;

/**
 * The device's identity as the server knows it: the Android id of this install.
 */
public class DeviceUtility {

    public static final DeviceUtility instance = new DeviceUtility();

    public String getDeviceKey() {
        String key = Settings.Secure.getString(AppController.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: a missing id becomes an empty string.
        return key == null ? "" : key;
    }
}
