/*
 * Groups the string keys, action names and request code of the scan package as static fields,
 * reachable without an instance.
 */
package com.lordafen.scandata;

public final class ScanConstants {
    public static final ScanConstants INSTANCE = new ScanConstants();

    public static final class CaptureExtras {
        public static final CaptureExtras INSTANCE = new CaptureExtras();

        /**
         * These fields are public static and not final, so an assignment anywhere changes them for
         * every reader in the process.
         */
        public static String txnIdKey = "txnId";
        public static String captureTypeKey = "captureType";
        public static String captureDataStatusKey = "captureDataStatus";
        public static String captureDataKey = "captureData";

        public static String deviceListKey = "deviceList";

    }

    public static String INFO_ACTION = "in.gov.uidai.rdservice.fp.INFO";
    public static String FINGERPRINT_CAPTURE_ACTION = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static String FACE_CAPTURE_ACTION = "in.gov.uidai.rdservice.face.CAPTURE";
    public static int captureRequestCode = 11204;
}
