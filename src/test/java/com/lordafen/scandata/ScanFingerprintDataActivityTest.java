/*
 * Tests the device picker that ScanFingerprintDataActivity.Companion.start opens from a plain
 * Activity host, with two devices parsed from JSON. The picker filters devices by the face flag
 * and passes the chosen device's capture to the RD service through RdFlow. It then finishes with a
 * result whose extras give the status, the capture type and the PID XML.
 */
package com.lordafen.scandata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import scanner.ScanDevice;
import testsupport.AppFlow;
import testsupport.RdFlow;

@RunWith(RobolectricTestRunner.class)
public class ScanFingerprintDataActivityTest {

    /**
     * One finger device carries wadh old in its PidOptions, and one face device is marked by
     * pCount. The finger test expects the session's new-wadh, not old, in what is captured.
     */
    static final String DEVICES = "[{\"name\":\"Plain RD\",\"packageName\":\"com.raltatia\","
            + "\"ekycCaptureCode\":\"<PidOptions ver=\\\"1.0\\\"><Opts fCount=\\\"1\\\" fType=\\\"2\\\" format=\\\"0\\\" pidVer=\\\"2.0\\\" wadh=\\\"old\\\"/></PidOptions>\"},"
            + "{\"name\":\"Face RD\",\"packageName\":\"in.gov.uidai.facerd\","
            + "\"ekycCaptureCode\":\"<PidOptions ver=\\\"1.0\\\"><Opts pCount=\\\"1\\\" pidVer=\\\"2.0\\\"/></PidOptions>\"}]";

    Activity host;

    @Before
    public void setUp() {
        AppFlow.server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Activity openPicker(boolean faceAuth) {
        ArrayList<ScanDevice> devices = new ArrayList<>(Arrays.asList(new Gson().fromJson(DEVICES, ScanDevice[].class)));
        // The last argument is the session's wadh, and only the fourth argument, faceAuth, varies
        // between tests.
        ScanFingerprintDataActivity.Companion.start(host, devices, false, false, true, faceAuth, "new-wadh");
        // The picker is started for a result, so it is read from the host's started-for-result
        // queue.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return AppFlow.open(intent);
    }

    static RecyclerView list(Activity picker) {
        RecyclerView list = picker.findViewById(scanner.R.id.rvDeviceList);
        // Measuring and laying out the list makes RecyclerView bind its rows, since otherwise
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void fingerprintCaptureReturnsThePidDataOfTheRdServiceWithTheSessionsWadh() {
        Activity picker = openPicker(false);
        RecyclerView list = list(picker);
        // Without face auth the face device is filtered out, leaving one row.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent rd = RdFlow.capture(picker);
        String pid = rd.getStringExtra("PID_DATA");
        // The RD reply is checked for errCode 0 before the picker's result is read.
        assertTrue(pid, pid.contains("errCode=\"0\""));

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("SUCCESS", result.getStringExtra(ScanConstants.CaptureExtras.captureDataStatusKey));
        assertEquals("FINGER", result.getStringExtra(ScanConstants.CaptureExtras.captureTypeKey));
        String xml = result.getStringExtra(ScanConstants.CaptureExtras.captureDataKey);
        // Pulls the Base64 body of the Data element of type X out of the returned PID XML.
        String data = xml.replaceAll(".*<Data type=\"X\">([^<]*)</Data>.*", "$1");
        assertTrue(new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8).contains("wadh=\"new-wadh\""));
    }

    @Test
    public void faceDeviceIsOfferedOnlyWithFaceAuthAndItsCaptureSucceeds() {
        Activity picker = openPicker(true);
        RecyclerView list = list(picker);
        // With face auth both devices show, with the face device second.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        RdFlow.capture(picker);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("SUCCESS", result.getStringExtra(ScanConstants.CaptureExtras.captureDataStatusKey));
        assertEquals("FACE", result.getStringExtra(ScanConstants.CaptureExtras.captureTypeKey));
    }
}
