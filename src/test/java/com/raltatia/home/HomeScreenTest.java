package com.raltatia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppFlow;
import testsupport.HomeFlow;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void startServer() {
        AppFlow.server();
    }

    @Test
    public void homeShowsTheUsersOutletAndBalances() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        assertEquals("Sharma Mobile Shop", ((TextView) home.findViewById(R.id.outlet)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.bal)).getText().toString().contains("5000.00"));
        assertTrue(((TextView) home.findViewById(R.id.dmr_bal)).getText().toString().contains("2000.00"));
    }
}
