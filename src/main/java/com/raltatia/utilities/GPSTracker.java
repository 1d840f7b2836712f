/*
 * Finds the device's position once, when the tracker is built: it compares the cached fixes of the
 * enabled GPS and network providers and keeps the newest. When neither has one, it registers
 * itself for one update per enabled provider on the main thread. onLocationChanged then stores
 * whichever fix arrives, so a fix appears on this instance only after its constructor has
 * returned.
 */
package com.raltatia.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The device's current position for a screen that has the location permission: the newest fix
 * the GPS or network provider holds. Without one it asks the enabled providers for a fresh fix,
 * so that a later tracker (the screen's refresh) finds it.
 */
@SuppressLint("MissingPermission")
public class GPSTracker implements LocationListener {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private Location location;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                Location last = manager.getLastKnownLocation(provider);
                // Only a strictly newer fix wins. With a GPS fix at time 1000 and a network fix at
                // 2000, the network fix is kept; equal times keep the GPS fix, since GPS is
                // checked first.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        }
        if (location == null) {
            for (String provider : PROVIDERS) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
            }
        }
    }

    /** True when the tracker holds a fix. */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // Callers should check canGetLocation first, since 0 is also a real latitude and
        // longitude.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public float getAccuracy() {
        return location == null ? 0 : location.getAccuracy();
    }

    @Override
    public void onLocationChanged(Location fix) {
        // Each callback replaces the fix, so when both providers answer, the later one stays.
        location = fix;
    }
}
