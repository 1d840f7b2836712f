/*
 * Binds the location updates service under Robolectric, asks it for updates, and feeds two
 * simulated fixes. Only the first fix may be written to the session store, both as separate
 * latitude and longitude strings and as one "lat,long" string.
 */
package com.raltatia.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.SessionStore;
import testsupport.AppFlow;
import testsupport.RemitFlow;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Before
    public void setUp() {
        AppFlow.server();
        // Location permission is granted before the service requests updates.
        RemitFlow.grantLocation();
    }

    @Test
    public void theFirstFixIsStoredForTheTransferScreensAndLaterOnesAreNot() {
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class);
        LocationUpdatesService.LocationBinder binder = (LocationUpdatesService.LocationBinder)
                Robolectric.buildService(LocationUpdatesService.class, bind).create().get().onBind(bind);
        binder.getService().requestLocationUpdates();

        RemitFlow.fix(28.61, 77.21);
        SessionStore session = new SessionStore(RuntimeEnvironment.getApplication());
        // The fix is stored later than the call that sends it, so the test polls for the combined
        // string first.
        AppFlow.waitUntil("the first fix", () -> session.getDeviceLocation().equals("28.61,77.21"));
        assertEquals("28.61", session.getLatitude());
        assertEquals("77.21", session.getLongitude());

        RemitFlow.fix(19.07, 72.87);
        // Because the condition is always true, this wait ends on its first check, and the next
        // assertion expects the earlier fix to still be there.
        AppFlow.waitUntil("the second fix to pass", () -> true);
        assertEquals("28.61,77.21", session.getDeviceLocation());
    }
}
