package app.constants;

import android.content.Context;
import android.location.LocationManager;

import data.AppData;

/**
 * Lookups and checks that several screens share.
 */
public class PaymentModeResolver {

    public Context context;

    public PaymentModeResolver(Context context) {
        this.context = context;
    }

    /** Whether the device's location is on (its GPS or network provider). */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The upline at the given level ("0" the nearest) from the last getparents reply, or "" when
     * the user has none there.
     */
    public static String resolve(String level) {
        int index = Integer.parseInt(level);
        return index < AppData.parents.size() ? AppData.parents.get(index) : "";
    }
}
