/*
 * Stand-in for an RD service app (the UIDAI registered-device service a fingerprint or face
 * scanner's maker installs): it answers the fingerprint and face CAPTURE intents with PidData XML
 * built from the PidOptions it is given. It is a plain device with no biometric sensor, so the
 * capture holds no biometric record; everything else is filled in as a device fills it.
 */
package rdservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

public class RdServiceActivity extends Activity {

    public static final String FINGERPRINT_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static final String FACE_CAPTURE = "in.gov.uidai.rdservice.face.CAPTURE";

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent();
        // Any other action, such as the fingerprint INFO request, gets a fingerprint capture here,
        // whereas a real RD service answers INFO with RD_SERVICE_INFO and DEVICE_INFO.
        if (FACE_CAPTURE.equals(request.getAction())) {
            result.putExtra("response", capture(request.getStringExtra("request"), true));
        } else {
            result.putExtra("PID_DATA", capture(request.getStringExtra("PID_OPTIONS"), false));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** The PidData for these PidOptions, or a PidData that carries only the error. */
    static String capture(String pidOptions, boolean face) {
        Element opts;
        try {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(pidOptions.trim().getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("Opts");
            opts = list.getLength() == 0 ? null : (Element) list.item(0);
        } catch (Exception e) {
            opts = null;
        }
        if (opts == null) {
            return "<PidData><Resp errCode=\"710\" errInfo=\"Invalid PidOptions\"/></PidData>";
        }
        String fCount = or(opts.getAttribute("fCount"), "0");
        String iCount = or(opts.getAttribute("iCount"), "0");
        String pCount = or(opts.getAttribute("pCount"), face ? "1" : "0");
        if (fCount.equals("0") && iCount.equals("0") && pCount.equals("0")) {
            return "<PidData><Resp errCode=\"720\" errInfo=\"No biometric asked for\"/></PidData>";
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).format(new Date());
        String pid = "<Pid ts=\"" + now + "\" ver=\"" + or(opts.getAttribute("pidVer"), "2.0") + "\" wadh=\""
                + opts.getAttribute("wadh") + "\"/>";
        // A real device encrypts this session key with the UIDAI public key named by ci, and
        // encrypts the Pid block and its hash with the session key; this stub sends the key, Hmac
        // and Data unencrypted.
        byte[] sessionKey = new byte[32];
        RANDOM.nextBytes(sessionKey);
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 1);
        return "<PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\""
                + or(opts.getAttribute("fType"), "0") + "\" iCount=\"" + iCount + "\" pCount=\"" + pCount
                + "\" nmPoints=\"0\" qScore=\"0\"/>"
                + "<DeviceInfo dpId=\"STUB.PLAIN\" rdsId=\"STUB.PLAIN.001\" rdsVer=\"1.0\" mi=\"PLAIN\" mc=\""
                + base64(sha256(sessionKey)) + "\" dc=\"plain-" + Long.toHexString(RANDOM.nextLong()) + "\">"
                + "<additional_info><Param name=\"srno\" value=\"0001\"/><Param name=\"ts\" value=\"" + now + "\"/>"
                + "</additional_info></DeviceInfo>"
                + "<Skey ci=\"" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(expiry.getTime()) + "\">"
                + base64(sessionKey) + "</Skey>"
                + "<Hmac>" + base64(sha256(pid.getBytes(StandardCharsets.UTF_8))) + "</Hmac>"
                + "<Data type=\"" + ("1".equals(opts.getAttribute("format")) ? "P" : "X") + "\">"
                + base64(pid.getBytes(StandardCharsets.UTF_8)) + "</Data>"
                + "</PidData>";
    }

    private static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
