/*
 * Points SettlementActivity at another set of endpoints through the fields set in the constructor.
 * Reads and stores the balance through the session's EkoStBal accessors.
 */
package com.raltatia.ekosettlement.act;

import com.raltatia.R;
import com.raltatia.settlement.act.SettlementActivity;

import app.constants.AppConstants;

/**
 * The Eko AEPS settlement: the settlement screen on the Eko endpoints (which delete no account),
 * keeping the Eko settlement balance.
 */
public class EkoSettlementActivity extends SettlementActivity {

    public EkoSettlementActivity() {
        title = R.string.eko_settlement;
        accountsUrl = AppConstants.ekoGetSettlementAccountsUrl;
        addUrl = AppConstants.ekoAddSettlementAccountUrl;
        settleUrl = AppConstants.ekoDoSettlementUrl;
        // A null deleteUrl gives the base screen no delete endpoint.
        deleteUrl = null;
    }

    @Override
    protected void saveBalance(String balance, String text) {
        session.setEkoStBal(balance, text);
    }

    @Override
    protected String balanceText() {
        return session.getEkoStBalStr();
    }
}
