/*
 * Stand-in for play-services-location's LocationServices (the served class is replaced by this
 * one in the build output): the served clients reach the location service of the Google Play
 * services app, which a device without it (and the Robolectric host) lacks, so they never give a
 * fix. These clients answer from the platform's own LocationManager instead.
 */
package com.google.android.gms.location;

import android.content.Context;

import playlocation.PlainLocationClient;
import playlocation.PlainSettingsClient;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new PlainLocationClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new PlainSettingsClient(context);
    }
}
