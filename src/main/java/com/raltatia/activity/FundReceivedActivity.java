/*
 * Reuses FundTransferActivity's screen, loading and swap button, and changes only the title and
 * statement URL, both picked by the dmr flag.
 */
package com.raltatia.activity;

import app.constants.AppConstants;

/**
 * The balance other users transferred to the user: the fund received statement of the main
 * wallet, or of the DMR wallet with the swap button.
 */
public class FundReceivedActivity extends FundTransferActivity {

    @Override
    protected String title() {
        return dmr ? AppConstants.dmrFundReceivedStatementTitle : AppConstants.fundReceivedStatementTitle;
    }

    @Override
    protected String url() {
        return dmr ? AppConstants.fundReceivedStatementDmrUrl : AppConstants.fundReceivedStatementUrl;
    }
}
