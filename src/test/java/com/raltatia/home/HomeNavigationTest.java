package com.raltatia.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.raltatia.R;
import com.raltatia.activity.CustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppFlow;
import testsupport.HomeFlow;

@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    @Before
    public void startServer() {
        AppFlow.server();
    }

    @Test
    public void rechargeTileOpensTheOperatorsOfItsType() {
        CustomActivity home = HomeFlow.home("9800000001", "retail@123");
        Intent intent = HomeFlow.tapTile(home, 101);
        assertEquals("com.raltatia.activity.OperatorsActivity", intent.getComponent().getClassName());
        assertEquals("Mobile", intent.getStringExtra("title"));
        assertEquals("Prepaid", intent.getStringExtra("type"));

        assertEquals("com.raltatia.activity.AboutUsActivity", HomeFlow.tapMenu(home, R.id.about_us).getComponent().getClassName());
    }
}
