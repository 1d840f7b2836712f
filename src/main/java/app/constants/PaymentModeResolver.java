package app.constants;

import android.content.Context;

import data.AppData;

/**
 * Lookups and checks that several screens share.
 */
public class PaymentModeResolver {

    public Context context;

    public PaymentModeResolver(Context context) {
        this.context = context;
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
