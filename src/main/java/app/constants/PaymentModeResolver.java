package app.constants;

import android.content.Context;

/**
 * Lookups and checks that several screens share.
 */
public class PaymentModeResolver {

    public Context context;

    public PaymentModeResolver(Context context) {
        this.context = context;
    }
}
