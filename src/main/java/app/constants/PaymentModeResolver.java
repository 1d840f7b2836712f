/*
 * Static lookups over lists that other requests stored in AppData: payment modes, uplines and
 * downline users. Each walks its list in order and returns the first match. When there is no
 * match, or the list is not loaded yet, it returns a fixed default.
 */
package app.constants;

import android.content.Context;
import android.location.LocationManager;

import com.raltatia.model.DownLineUserBean;
import com.raltatia.model.PaymentModeBean;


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
     * The id of the payment mode with this name in AppData.paymentModeList, or null when no mode
     * has that name (the placeholder, for one).
     */
    public static String getPaymentModeId(Context context, String name) {
        // The first mode whose name is exactly equal wins. An empty list yields null, so callers
        // have to handle null.
        for (PaymentModeBean mode : AppData.paymentModeList) {
            if (mode.getPaymentmode().equals(name)) {
                return mode.getId();
            }
        }
        return null;
    }

    /**
     * The upline at the given level ("0" the nearest) from the last getparents reply, or "" when
     * the user has none there.
     */
    public static String resolve(String level) {
        // level must be a decimal integer; any other text throws NumberFormatException. For
        // example, with two parents loaded, "1" gives the second one and "2" gives "".
        int index = Integer.parseInt(level);
        return index < AppData.parents.size() ? AppData.parents.get(index) : "";
    }

    /**
     * The id of the downline user with this display name in AppData.downLineUsers, or "0" when no
     * user has that name.
     */
    public static String getUserId(Context context, String name) {
        for (DownLineUserBean user : AppData.downLineUsers) {
            if (user.getName().equals(name)) {
                return user.getId();
            }
        }
        // Unlike getPaymentModeId, the default here is "0", not null.
        return "0";
    }
}
