/*
 * Changes only two hooks of UsingUPIActivity: orders go to generateOrderUpiMgUrl and the toolbar
 * takes its own title, while the payment and result flow is inherited unchanged.
 */
package com.raltatia.usingupi.activity;

import com.raltatia.R;

import app.constants.AppConstants;

/**
 * Adds money to the wallet with a UPI app through the "mrobo" UPI link (home tile 900); otherwise
 * the same screen as UsingUPIActivity.
 */
public class UsingMobRobUPIActivity extends UsingUPIActivity {

    @Override
    protected String orderUrl() {
        return AppConstants.generateOrderUpiMgUrl;
    }

    @Override
    protected int titleRes() {
        return R.string.wallet_title_mob_robo;
    }
}
