/*
 * Parses the PidData XML of a biometric capture into plain strings with the standard DOM parser,
 * and flattens XML for sending. parse trims the text, builds a document and reads each value
 * through attribute, which looks only at the first matching element. The time stamp comes from a
 * scan of the Param elements. Any value not found stays an empty string, while blank or unparsable
 * input gives null.
 */
package pidxml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the PidData XML an RD service returns from a capture: the capture's time stamp (the
 * device's "ts" parameter), the certificate identifier of its session key (Skey ci), the device
 * code (DeviceInfo dc) and the service's message (Resp errInfo).
 */
public class PidParser {

    /**
     * Every field starts as an empty string, so a parsed result never holds null.
     */
    public static class PidData {
        public String timestamp = "";
        public String certificateIdentifier = "";
        public String deviceCode = "";
        public String message = "";
        public String rawXml = "";
    }

    /** The parsed capture, or null when the text is missing or is not XML. */
    public PidData parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
            PidData data = new PidData();
            // The untrimmed input is kept here, not the trimmed text that was parsed.
            data.rawXml = xml;
            data.message = attribute(doc, "Resp", "errInfo");
            data.certificateIdentifier = attribute(doc, "Skey", "ci");
            data.deviceCode = attribute(doc, "DeviceInfo", "dc");
            NodeList params = doc.getElementsByTagName("Param");
            // If several Param elements are named ts, the last one read wins.
            for (int i = 0; i < params.getLength(); i++) {
                Element param = (Element) params.item(i);
                if ("ts".equals(param.getAttribute("name"))) {
                    data.timestamp = param.getAttribute("value");
                }
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    private static String attribute(Document doc, String tag, String name) {
        NodeList nodes = doc.getElementsByTagName(tag);
        // Only the first element with the tag counts. getAttribute gives an empty string for an
        // absent attribute, so a missing tag and a missing attribute look the same.
        return nodes.getLength() == 0 ? "" : ((Element) nodes.item(0)).getAttribute(name);
    }

    /** The XML on one line, without the blanks between its tags, as it is sent on to the server. */
    public static String formatRawXml(String xml) {
        // For example, "<a>\n  <b/>\n</a>" becomes "<a><b/></a>". Only whitespace runs between ">"
        // and "<" are removed, and spaces inside text or attribute values stay.
        return xml == null ? "" : xml.trim().replaceAll(">\\s+<", "><");
    }
}
