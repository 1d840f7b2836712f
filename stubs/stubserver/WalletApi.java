/*
 * Stand-in server (see StubServer): wallet top-up and payment requests. UPI orders (the app's UPI
 * SDK order, the mrobo and ICICI UPI links), Paytm orders with their checksum, the two result
 * callbacks, the add-balance QR (its image drawn with ZXing), and payment requests to the parent
 * (in the payment modes of users.json) with their approval. A top-up credits the wallet only once
 * the payment is reported paid (by the UPI app's answer or the Paytm result for a callback, by
 * pay() for a link that has no callback); data in wallet.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Store.User;
import stubserver.StubServer.Request;

public final class WalletApi {

    static final String BASE = LoginApi.BASE;
    static final String HOST = "https://www.samplepay.example";
    static final String UPI_CALLBACK = BASE + "/upinativecallback/";
    static final String PAYTM_CALLBACK = "/integrations/PayTM/callbackpgapp.ashx";
    /** The add-balance QR images, one per user: QR_IMAGES + username + ".png". */
    static final String QR_IMAGES = "/uploads/qr/";

    /** A top-up waiting for its payment. */
    static final class Order {
        String id;
        User user;
        String amt;
        String type;
        String provider;
        String status = "PENDING";
    }

    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final List<Map<String, Object>> requests = new ArrayList<>();
    /** Payee addresses offered for a UPI SDK order; tests may change them. */
    public static List<String> payees;
    private static JsonObject data;
    private static JsonObject users;
    private static int nextId = 1;

    private WalletApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        data = store.readJson("wallet.json").getAsJsonObject();
        users = store.readJson("users.json").getAsJsonObject();
        payees = new Gson().fromJson(data.get("payees"), new TypeToken<List<String>>() { }.getType());
        server.route(BASE + "/generatororderupinative_v3", r -> upiOrder(store, r));
        server.route(UPI_CALLBACK, r -> upiCallback(store, r));
        server.route(BASE + "/generatororderupinative_mg", r -> upiLink(store, r, "UPI mrobo"));
        server.route(BASE + "/generatemyqr_icici", r -> upiLink(store, r, "UPI ICICI"));
        server.route(BASE + "/addbalanceqrcode", r -> qrCode(store, r));
        server.route(QR_IMAGES, r -> qrImage(store, r));
        server.route(BASE + "/getpaytmpgcharges", r -> paytmCharges(store, r));
        server.route(BASE + "/paytmchecksum", r -> paytmChecksum(store, r, false));
        server.route(BASE + "/paytmchecksumupiintent", r -> paytmChecksum(store, r, true));
        server.route(PAYTM_CALLBACK, r -> paytmCallback(r));
        server.route(BASE + "/paymentrequest", r -> paymentRequest(store, r));
        server.route(BASE + "/mypaymentrequests", r -> requestList(store, r, false));
        server.route(BASE + "/paymentrequests", r -> requestList(store, r, true));
        server.route(BASE + "/updatepaymentrequeststatus", r -> updateRequest(store, r));
    }

    /** The bank's side for a UPI link or QR: the order is paid (for tests). */
    public static synchronized void pay(String orderId) {
        Order order = orders.get(orderId);
        synchronized (StubServer.store()) {
            credit(StubServer.store(), order);
        }
    }

    /** The UPI SDK's order: checked amount, id, hash over apiToken|orderId, payees and callback. */
    private static Object upiOrder(Store store, Request r) {
        User user = store.byToken(r.get("ApiToken"));
        if (user == null) {
            return upiReply("FAILED", "Session expired, please login again");
        }
        String problem = checkAmount(store, user, r.get("Amt"), "pgminamt", "pgmaxamt");
        if (problem != null) {
            return upiReply("FAILED", problem);
        }
        Order order = newOrder(user, r.get("Amt"), r.get("Type"), "UPI Load Money");
        Map<String, Object> m = upiReply("SUCCESS", "Order created");
        m.put("orderId", order.id);
        m.put("hash", sha512(user.token + "|" + order.id));
        m.put("callback", HOST + UPI_CALLBACK);
        Map<String, Object> intent = new LinkedHashMap<>();
        intent.put("pa", payees);
        intent.put("pn", data.get("payeeName").getAsString());
        intent.put("tn", "Wallet top-up " + order.id);
        m.put("intentParams", intent);
        return m;
    }

    /** The UPI SDK's result: checked hash over orderId|apiToken|amt|null|status; SUCCESS credits. */
    private static Object upiCallback(Store store, Request r) {
        Order order = orders.get(r.get("orderId"));
        if (order == null) {
            return result("FAILED", "Order not found", r.get("orderId"));
        }
        String expected = sha512(order.id + "|" + order.user.token + "|" + order.amt + "|null|" + r.get("status"));
        if (!expected.equals(r.get("hash"))) {
            return result("FAILED", "Hash does not match", order.id);
        }
        if (!order.status.equals("PENDING")) {
            return result("FAILED", "Order already " + order.status, order.id);
        }
        if (r.get("status").equalsIgnoreCase("SUCCESS")) {
            credit(store, order);
            return result("SUCCESS", "\u20B9 " + order.amt + " added to your " + order.type + " wallet", order.id);
        }
        if (r.get("status").equalsIgnoreCase("SUBMITTED")) {
            return result("PENDING", "Payment is being processed", order.id);
        }
        order.status = "FAILED";
        return result("FAILED", "Payment not received: " + r.get("message"), order.id);
    }

    /** A UPI link for a UPI app (mrobo, ICICI): paid through pay(), as the bank would report. */
    private static Object upiLink(Store store, Request r, String provider) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        String problem = checkAmount(store, user, r.get("amt"), "pgupinativeminamt", "pgupinativemaxamt");
        if (problem != null) {
            return StubServer.reply("FAILED", problem);
        }
        Order order = newOrder(user, r.get("amt"), r.get("type"), provider);
        Map<String, Object> m = StubServer.reply("SUCCESS", "Order created");
        m.put("orderid", order.id);
        m.put("upiurl", payLink(payees.get(0)) + "&am=" + order.amt + "&tr=" + order.id + "&cu=INR");
        return m;
    }

    private static Object qrCode(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        Map<String, Object> m = StubServer.reply("SUCCESS", "Scan this QR with any UPI app to add money to your wallet");
        m.put("upiid", upiId(user));
        m.put("qr", HOST + QR_IMAGES + user.username + ".png");
        return m;
    }

    /** A UPI payment link to this address, in the payee's name. */
    private static String payLink(String address) {
        return "upi://pay?pa=" + address + "&pn=" + data.get("payeeName").getAsString().replace(" ", "%20");
    }

    private static String upiId(User user) {
        return "samplepay." + user.username + "@" + data.get("qrPayeeDomain").getAsString();
    }

    /** The user's QR image (PNG): a UPI payment link to the user's own UPI address. */
    private static Object qrImage(Store store, Request r) {
        String name = r.path.substring(QR_IMAGES.length());
        User user = name.endsWith(".png") ? store.user(name.substring(0, name.length() - 4)) : null;
        if (user == null) {
            return StubServer.reply("FAILED", "No such QR");
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(payLink(upiId(user)) + "&cu=INR", BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object paytmCharges(Store store, Request r) {
        if (store.byToken(r.get("apiToken")) == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        Map<String, Object> m = StubServer.reply("SUCCESS", "Charges");
        for (Map.Entry<String, com.google.gson.JsonElement> e : data.getAsJsonObject("paytm").getAsJsonObject("charges").entrySet()) {
            m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }

    /** A Paytm order signed for the gateway, or (UPI flag) its UPI deep link. */
    private static Object paytmChecksum(Store store, Request r, boolean upi) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        String amt = r.get("TXN_AMOUNT");
        if (!isPositive(amt)) {
            return StubServer.reply("FAILED", "Enter a valid amount");
        }
        Order order = newOrder(user, amt, r.get("type"), "Paytm " + r.get("mode"));
        JsonObject paytm = data.getAsJsonObject("paytm");
        if (upi) {
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("deepLink", "upi://pay?pa=" + payees.get(0) + "&am=" + amt + "&tr=" + order.id + "&cu=INR");
            link.put("orderId", order.id);
            Map<String, Object> m = StubServer.reply("SUCCESS", "Order created");
            m.put("paytmintent_response", Map.of("body", Map.of("deepLinkInfo", link)));
            return m;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("MID", paytm.get("mid").getAsString());
        m.put("ORDER_ID", order.id);
        m.put("CUST_ID", user.username);
        m.put("MOBILE_NO", user.username);
        m.put("EMAIL", String.valueOf(user.profile.getOrDefault("email", "")));
        m.put("CHANNEL_ID", paytm.get("channel").getAsString());
        m.put("TXN_AMOUNT", amt);
        m.put("WEBSITE", paytm.get("website").getAsString());
        m.put("INDUSTRY_TYPE_ID", paytm.get("industry").getAsString());
        m.put("CALLBACK_URL", HOST + PAYTM_CALLBACK + "?ORDERID=" + order.id);
        m.put("CHECKSUMHASH", sha512(paytm.get("mid").getAsString() + "|" + order.id + "|" + amt));
        return m;
    }

    /** The gateway's result for an order: TXN_SUCCESS (Paytm) or Status=SUCCESS (UPI app) credits. */
    private static Object paytmCallback(Request r) {
        Order order = orders.get(r.get("ORDERID"));
        if (order == null) {
            return StubServer.reply("FAILED", "Order not found");
        }
        String response = r.get("RESPONSE").toUpperCase();
        if (order.status.equals("PENDING")) {
            if (response.contains("STATUS=TXN_SUCCESS") || response.contains("STATUS=SUCCESS")) {
                credit(StubServer.store(), order);
            } else if (!response.contains("PENDING") && !response.contains("SUBMITTED")) {
                order.status = "FAILED";
            }
        }
        switch (order.status) {
            case "SUCCESS":
                return StubServer.reply("SUCCESS", "\u20B9 " + order.amt + " added to your " + order.type + " wallet. Order " + order.id);
            case "PENDING":
                return StubServer.reply("PENDING", "Payment pending for order " + order.id);
            default:
                return StubServer.reply("FAILED", "Payment failed for order " + order.id);
        }
    }

    private static Object paymentRequest(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        if (!isPositive(r.get("amt"))) {
            return StubServer.reply("FAILED", "Enter a valid amount");
        }
        String mode = null;
        for (com.google.gson.JsonElement e : users.getAsJsonArray("paymentmodes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.get("paymentmodeid"))) {
                mode = e.getAsJsonObject().get("paymentmode").getAsString();
            }
        }
        if (mode == null) {
            return StubServer.reply("FAILED", "Select a payment mode");
        }
        if (user.parent.isEmpty()) {
            return StubServer.reply("FAILED", "No parent to request from");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", String.valueOf(nextId++));
        p.put("username", user.username);
        p.put("parent", user.parent);
        p.put("amt", Store.money(Double.parseDouble(r.get("amt"))));
        p.put("paymentmode", mode);
        p.put("paymentinfo", r.get("paymentinfo"));
        p.put("type", r.get("type").isEmpty() ? "main" : r.get("type"));
        p.put("status", "PENDING");
        p.put("timestamp", Store.now());
        requests.add(p);
        return StubServer.reply("SUCCESS", "Payment request of \u20B9 " + p.get("amt") + " sent");
    }

    /** The user's own requests, or (incoming) those of the users below; newest first. */
    private static Object requestList(Store store, Request r, boolean incoming) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (user.username.equals(requests.get(i).get(incoming ? "parent" : "username"))) {
                list.add(requests.get(i));
            }
        }
        if (list.isEmpty()) {
            return StubServer.reply("ELSE", "No payment requests");
        }
        Map<String, Object> m = StubServer.reply("SUCCESS", "Payment requests");
        m.put("data", list);
        return m;
    }

    /** The parent approves (moves the amount from its wallet) or rejects a pending request. */
    private static Object updateRequest(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        Map<String, Object> p = null;
        for (Map<String, Object> each : requests) {
            if (each.get("id").equals(r.get("prid")) && user.username.equals(each.get("parent"))) {
                p = each;
            }
        }
        if (p == null || !"PENDING".equals(p.get("status"))) {
            return StubServer.reply("FAILED", "No pending request " + r.get("prid"));
        }
        String status = r.get("status");
        if (status.equals("REJECTED")) {
            p.put("status", status);
            return StubServer.reply("SUCCESS", "Request " + p.get("id") + " rejected");
        }
        if (!status.equals("APPROVED")) {
            return StubServer.reply("FAILED", "Unknown status " + status);
        }
        double amt = Double.parseDouble((String) p.get("amt"));
        if (user.balance < amt) {
            return StubServer.reply("FAILED", "Insufficient balance");
        }
        User requester = store.user((String) p.get("username"));
        user.balance -= amt;
        if (p.get("type").equals("dmr")) {
            requester.dmrBalance += amt;
        } else {
            requester.balance += amt;
        }
        p.put("status", status);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("providername", "Payment Request");
        t.put("mn", requester.username);
        t.put("amt", p.get("amt"));
        t.put("status", "SUCCESS");
        store.addTransaction(requester, t);
        return StubServer.reply("SUCCESS", "Request " + p.get("id") + " approved");
    }

    private static Order newOrder(User user, String amt, String type, String provider) {
        Order order = new Order();
        order.id = "ORD" + (nextId++);
        order.user = user;
        order.amt = amt;
        order.type = type.equals("dmr") ? "dmr" : "main";
        order.provider = provider;
        orders.put(order.id, order);
        return order;
    }

    private static void credit(Store store, Order order) {
        if (!order.status.equals("PENDING")) {
            return;
        }
        double amt = Double.parseDouble(order.amt);
        if (order.type.equals("dmr")) {
            order.user.dmrBalance += amt;
        } else {
            order.user.balance += amt;
        }
        order.status = "SUCCESS";
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("providername", order.provider);
        t.put("mn", order.user.username);
        t.put("amt", Store.money(amt));
        t.put("status", "SUCCESS");
        t.put("orderid", order.id);
        store.addTransaction(order.user, t);
    }

    /** Null when the amount lies within the user's limits, else the message. */
    private static String checkAmount(Store store, User user, String amt, String minKey, String maxKey) {
        if (!isPositive(amt)) {
            return "Enter a valid amount";
        }
        double min = Double.parseDouble(setting(store, user, minKey));
        double max = Double.parseDouble(setting(store, user, maxKey));
        double value = Double.parseDouble(amt);
        if (value < min || value > max) {
            return "Amount must be between \u20B9 " + Store.money(min) + " and \u20B9 " + Store.money(max);
        }
        return null;
    }

    private static String setting(Store store, User user, String key) {
        Object value = user.profile.containsKey(key) ? user.profile.get(key) : store.defaults.get(key);
        return String.valueOf(value);
    }

    private static boolean isPositive(String amt) {
        try {
            return Double.parseDouble(amt) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Map<String, Object> upiReply(String statusCode, String status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", statusCode);
        m.put("status", status);
        return m;
    }

    private static Map<String, Object> result(String statuscode, String status, String orderId) {
        Map<String, Object> m = StubServer.reply(statuscode, status);
        m.put("orderId", orderId);
        return m;
    }

    static String sha512(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0128x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
