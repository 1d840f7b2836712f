/*
 * Read-only target for Gson: the fields are filled by reflection from the device list, and only
 * getters are offered. Each capture code is the PidOptions text for one kind of capture. A key
 * absent from the JSON leaves its getter returning null.
 */
package scanner;

/**
 * A capture device the remitter e-KYC and AEPS screens can use: the RD service app's package and
 * the PidOptions XML it is given for each kind of capture. Read with Gson from the device list the
 * server sends (SessionStore.getDmtDeviceList).
 */
public class ScanDevice {

    private String name;
    private String packageName;
    private String ekycCaptureCode;
    private String aepsCaptureCode;
    private String twoFactorCaptureCode;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getEkycCaptureCode() {
        return ekycCaptureCode;
    }

    public String getAepsCaptureCode() {
        return aepsCaptureCode;
    }

    public String getTwoFactorCaptureCode() {
        return twoFactorCaptureCode;
    }
}
