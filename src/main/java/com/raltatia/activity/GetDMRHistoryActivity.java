/*
 * Reuses FundTransferActivity's statement screen for one fixed money transfer report. It uses a
 * fixed title and URL, a DmrRequest sender and AppData.dmrData rows. The dmr flag has no effect
 * here.
 */
package com.raltatia.activity;

import android.view.View;

import com.raltatia.R;
import com.raltatia.model.HistoryBean;

import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import app.login.DmrRequest;
import data.AppData;

/**
 * The money transfer report: the user's money transfers (getipaydmrhistory), newest first, with
 * their status colours.
 */
public class GetDMRHistoryActivity extends FundTransferActivity {

    @Override
    public void load() {
        // Hidden on every load, pull to refresh included, because the base onCreate may already
        // have made the swap button visible.
        findViewById(R.id.report_swap).setVisibility(View.GONE);
        super.load();
    }

    @Override
    protected String title() {
        return getString(R.string.moneytransfer_report);
    }

    @Override
    protected String url() {
        return AppConstants.ipayDmrHistoryUrl;
    }

    @Override
    protected void send(Map<String, String> params) {
        DmrRequest.getInstance(getApplicationContext()).request(this, url(), params);
    }

    @Override
    protected List<HistoryBean> rows() {
        return AppData.dmrData;
    }
}
