/*
 * Stand-in server (see StubServer): the operator list with each operator's fields, the provider
 * types, and the recharge that pays a recharge, bill or booking: it checks the request against the
 * operator and its type, debits the wallet and records the transaction. The Jio phone booking
 * first sends an OTP to the customer's number and books once that OTP comes back. Operators and
 * types are read from operators.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.Request;
import stubserver.Store.User;

public final class RechargeApi {

    static final String BASE = LoginApi.BASE;

    /** The last Jio booking OTP sent to each customer number, as the customer reads it. */
    private static final Map<String, String> JIO_OTPS = new HashMap<>();

    private final Store store;
    private final JsonArray operators = new JsonArray();
    private final JsonArray types = new JsonArray();

    private RechargeApi(Store store) {
        this.store = store;
        JsonObject data = store.readJson("operators.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            putDefault(t, "usemainwallet", "true");
            putDefault(t, "enablepin", "false");
            putDefault(t, "timestamp", data.get("created").getAsString());
            types.add(t);
        }
        for (JsonElement e : data.getAsJsonArray("operators")) {
            operators.add(expand(e.getAsJsonObject()));
        }
    }

    static void register(StubServer server) {
        RechargeApi api = new RechargeApi(server.store);
        server.route(BASE + "/operators", api::operators);
        server.route(BASE + "/providertypes", api::providerTypes);
        server.route(BASE + "/recharge", api::recharge);
        server.route(BASE + "/jiophonerequestotp", api::jioRequestOtp);
        server.route(BASE + "/jiophonevalidateotp", api::jioValidateOtp);
    }

    public static synchronized String jioOtpFor(String mobile) {
        return JIO_OTPS.get(mobile);
    }

    /** The whole list in "data" (the array SessionStore.parseOperators reads), with the balances. */
    private Object operators(Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        Map<String, Object> reply = result(user, "SUCCESS", "Operators");
        reply.put("data", operators);
        return reply;
    }

    private Object providerTypes(Request r) {
        if (store.byToken(r.get("apiToken")) == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        Map<String, Object> reply = StubServer.reply("SUCCESS", "Provider types");
        reply.put("data", types);
        return reply;
    }

    private Object recharge(Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        JsonObject op = find(operators, "providercode", r.get("op"));
        if (op == null || !text(op, "isenabled").equals("true")) {
            return result(user, "FAILED", "This operator is not available");
        }
        String mn = r.get("mn").trim();
        if (mn.length() < op.get("mnlengthmin").getAsInt() || mn.length() > op.get("mnlengthmax").getAsInt()
                || (text(op, "mndatatype").equals("numeric") && !mn.matches("[0-9]+"))) {
            return result(user, "FAILED", "Invalid " + text(op, "mnlabel"));
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("amt"));
        } catch (NumberFormatException e) {
            return result(user, "FAILED", "Invalid amount");
        }
        if (text(op, "isfixedprice").equals("true")) {
            if (amount != Double.parseDouble(text(op, "price"))) {
                return result(user, "FAILED", "The amount for " + text(op, "providername") + " is Rs " + text(op, "price"));
            }
        } else if (amount < op.get("minamt").getAsInt() || amount > op.get("maxamt").getAsInt()) {
            return result(user, "FAILED", "Amount must be from Rs " + op.get("minamt").getAsInt() + " to Rs " + op.get("maxamt").getAsInt());
        }
        for (int n = 1; n <= 10; n++) {
            if (text(op, "showfield" + n).equals("true") && op.get("field" + n + "ismandatory").getAsBoolean()
                    && r.get("field" + n).trim().isEmpty()) {
                return result(user, "FAILED", "Enter " + text(op, "field" + n + "label"));
            }
        }
        JsonObject type = find(types, "providertype", text(op, "providertype"));
        if (type != null && text(type, "enablepin").equals("true") && !r.get("pin").equals(user.pin)) {
            return result(user, "FAILED", "Wrong PIN");
        }
        boolean mainWallet = type == null || text(type, "usemainwallet").equals("true");
        if (amount > (mainWallet ? user.balance : user.dmrBalance)) {
            return result(user, "FAILED", "Insufficient balance");
        }
        if (mainWallet) {
            user.balance -= amount;
        } else {
            user.dmrBalance -= amount;
        }

        Map<String, Object> t = new LinkedHashMap<>();
        t.put("providername", text(op, "providername"));
        t.put("providertype", text(op, "providertype"));
        t.put("serviceproviderid", text(op, "id"));
        t.put("mn", mn);
        t.put("amt", Store.money(amount));
        t.put("deduction", Store.money(amount));
        t.put("balance", Store.money(mainWallet ? user.balance : user.dmrBalance));
        t.put("status", "SUCCESS");
        t.put("optranid", text(op, "providercode") + Store.newOtp(10));
        t.put("summary", text(op, "providertype") + " payment of Rs " + Store.money(amount) + " to " + mn);
        if (!mainWallet) {
            t.put("wallet", "dmr");
        }
        Map<String, Object> record = store.addTransaction(user, t);

        Map<String, Object> reply = result(user, "SUCCESS", text(op, "providername") + " payment of Rs " + Store.money(amount) + " to " + mn + " is successful");
        reply.put("tranid", record.get("id"));
        reply.put("optranid", record.get("optranid"));
        return reply;
    }

    private Object jioRequestOtp(Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        String mn = r.get("mn").trim();
        if (!mn.matches("[0-9]{10}")) {
            return StubServer.reply("FAILED", "Invalid mobile number");
        }
        synchronized (RechargeApi.class) {
            JIO_OTPS.put(mn, Store.newOtp(6));
        }
        return StubServer.reply("SUCCESS", "OTP sent to " + mn);
    }

    /** Checks the customer's OTP and then books as a recharge with the same request. */
    private Object jioValidateOtp(Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        String mn = r.get("mn").trim();
        synchronized (RechargeApi.class) {
            if (r.get("otp").isEmpty() || !r.get("otp").equals(JIO_OTPS.get(mn))) {
                return result(user, "FAILED", "Invalid OTP");
            }
            JIO_OTPS.remove(mn);
        }
        return recharge(r);
    }

    /** A reply with the user's balances after the request. */
    private static Map<String, Object> result(User user, String statuscode, String status) {
        Map<String, Object> m = StubServer.reply(statuscode, status);
        m.put("balance", Store.money(user.balance));
        m.put("dmrbalance", Store.money(user.dmrBalance));
        return m;
    }

    /**
     * The operator with every key parseOperators reads: the data file gives only what differs
     * from these defaults, and its "fields" list becomes field1 to field10.
     */
    private static JsonObject expand(JsonObject o) {
        JsonObject m = new JsonObject();
        m.addProperty("providersmscode", text(o, "providercode"));
        m.addProperty("isenabled", "true");
        m.addProperty("mnlabel", "Mobile Number");
        m.addProperty("mnlengthmin", 10);
        m.addProperty("mnlengthmax", 10);
        m.addProperty("mndatatype", "numeric");
        JsonArray fields = o.has("fields") ? o.getAsJsonArray("fields") : new JsonArray();
        for (int n = 1; n <= 10; n++) {
            JsonObject f = n <= fields.size() ? fields.get(n - 1).getAsJsonObject() : new JsonObject();
            m.addProperty("showfield" + n, n <= fields.size() ? "true" : "false");
            m.addProperty("field" + n + "label", text(f, "label"));
            m.addProperty("field" + n + "type", f.has("type") ? text(f, "type") : "textbox");
            m.addProperty("field" + n + "content", f.has("content") ? f.get("content").toString() : "");
            m.addProperty("field" + n + "datatype", f.has("datatype") ? text(f, "datatype") : "text");
            m.addProperty("field" + n + "ismandatory", f.has("mandatory") && f.get("mandatory").getAsBoolean());
        }
        m.addProperty("amtlabel", "Amount");
        m.addProperty("amttype", "textbox");
        m.addProperty("amtcontent", "");
        m.addProperty("minamt", 10);
        m.addProperty("maxamt", 10000);
        m.addProperty("isfixedprice", "false");
        m.addProperty("price", "0");
        m.addProperty("note", "");
        m.addProperty("enablefetchbill", false);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().equals("fields")) {
                m.add(e.getKey(), e.getValue());
            }
        }
        return m;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (text(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static void putDefault(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            o.addProperty(key, value);
        }
    }
}
