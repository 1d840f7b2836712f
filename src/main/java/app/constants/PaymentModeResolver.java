package app.constants;

import android.content.Context;
import android.location.LocationManager;

import com.raltatia.model.PaymentModeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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
        for (PaymentModeBean mode : AppData.paymentModeList) {
            if (mode.getPaymentmode().equals(name)) {
                return mode.getId();
            }
        }
        return null;
    }

    /**
     * True when the text is a real date in dd-MM-yyyy, the form the profile's date of birth is
     * kept in.
     */
    public boolean isValidDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        format.setLenient(false);
        try {
            return text.length() == 10 && format.parse(text) != null;
        } catch (ParseException e) {
            return false;
        }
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
