/*
 * Stand-in server (see StubServer): the money transfer of the iPay, DMR6 and DMR5 providers
 * (remitters, their registration with OTP and e-KYC, beneficiaries, transaction OTPs, transfers
 * from the user's wallet within the remitter's monthly limit, history, refunds), the capture
 * device list, the validation charge and the outlet's own iPay KYC. Seeded from remit.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;
import stubserver.Store.User;

public final class RemitApi {

    /** A beneficiary of a remitter; an added one is listed only once its OTP is confirmed. */
    static final class Beneficiary {
        String id, name, mobile, account, bank, ifsc, status = "0";
        boolean active = true;
        String otp, otpFor = "";
    }

    public static final class Remitter {
        public String provider, id, mobile, firstname = "", lastname = "", pincode = "";
        public boolean verified, kycDone;
        String otp, reference = "";
        public double consumed;
        final List<Beneficiary> beneficiaries = new ArrayList<>();
        final List<Map<String, Object>> transfers = new ArrayList<>();

        /** The beneficiaries that are added (an added one waits for its OTP). */
        public List<String> beneficiaries() {
            List<String> names = new ArrayList<>();
            for (Beneficiary b : beneficiaries) {
                if (b.active) {
                    names.add(b.name);
                }
            }
            return names;
        }

        public List<Map<String, Object>> transfers() {
            return transfers;
        }
    }

    private static final Map<String, String> PATHS = new LinkedHashMap<>();

    static {
        PATHS.put("/ws/ipaydmrv2/", "IPAY");
        PATHS.put("/ws/dmr6/", "DMR6");
        PATHS.put("/ws/dmtppi/", "DMR5");
    }

    private static RemitApi current;

    private final Store store;
    private final JsonObject data;
    private final double monthlyLimit;
    private final double validationCharge;
    private final List<Remitter> remitters = new ArrayList<>();
    /** The last OTP sent to each mobile number, as its owner reads it from the SMS. */
    private final Map<String, String> sms = new HashMap<>();
    /** Transaction OTPs by their reference: "beneficiary id|amount|otp". */
    private final Map<String, String> transferOtps = new HashMap<>();
    /** Refund OTPs by their reference: "transfer id|otp". */
    private final Map<String, String> refundOtps = new HashMap<>();
    /** The outlet KYC OTPs by their reference: "username|otp". */
    private final Map<String, String> kycOtps = new HashMap<>();
    /** The Aadhaar and PAN each outlet KYC was sent with, by its reference: the user's record keeps them once approved. */
    private final Map<String, String[]> kycIds = new HashMap<>();
    private int nextId = 5000;

    private RemitApi(Store store) {
        this.store = store;
        data = store.readJson("remit.json").getAsJsonObject();
        monthlyLimit = data.get("monthlyLimit").getAsDouble();
        validationCharge = data.get("validationCharge").getAsDouble();
        for (JsonElement e : data.getAsJsonArray("remitters")) {
            JsonObject o = e.getAsJsonObject();
            Remitter r = new Remitter();
            r.provider = o.get("provider").getAsString();
            r.id = newId("R");
            r.mobile = o.get("mobile").getAsString();
            r.firstname = o.get("firstname").getAsString();
            r.lastname = o.get("lastname").getAsString();
            r.pincode = o.get("pincode").getAsString();
            r.consumed = o.get("consumed").getAsDouble();
            r.verified = true;
            r.kycDone = true;
            for (JsonElement b : o.getAsJsonArray("beneficiaries")) {
                Beneficiary ben = new Gson().fromJson(b, Beneficiary.class);
                ben.id = newId("B");
                ben.active = true;
                r.beneficiaries.add(ben);
            }
            for (JsonElement t : o.getAsJsonArray("transfers")) {
                JsonObject tr = t.getAsJsonObject();
                Beneficiary ben = r.beneficiaries.get(tr.get("bene").getAsInt());
                Map<String, Object> transfer = transfer(r, ben, tr.get("amount").getAsString(), tr.get("type").getAsString(), tr.get("status").getAsString());
                transfer.put("timestamp", tr.get("timestamp").getAsString());
                transfer.put("allowrefund", tr.get("allowrefund").getAsString());
            }
            remitters.add(r);
        }
    }

    static void register(StubServer server) {
        current = new RemitApi(server.store);
        for (Map.Entry<String, String> p : PATHS.entrySet()) {
            String base = p.getKey();
            String provider = p.getValue();
            server.route(base + "remitter_details", r -> current.details(provider, r));
            server.route(base + "remitter", r -> current.registerRemitter(provider, r));
            server.route(base + "remitter_validate", r -> current.validateRemitter(provider, r));
            server.route(base + "remitter_registration_validatev2", r -> current.validateRemitter(provider, r));
            server.route(base + "remitter_kyc", r -> current.kyc(provider, r));
            server.route(base + "beneficiary_register", r -> current.addBeneficiary(provider, r));
            server.route(base + "beneficiary_resend_otp", r -> current.beneficiaryOtp(provider, r, "VALIDATE"));
            server.route(base + "beneficiary_register_validate", r -> current.confirmBeneficiary(provider, r));
            server.route(base + "beneficiary_remove", r -> current.beneficiaryOtp(provider, r, "REMOVE"));
            server.route(base + "beneficiary_remove_validate", r -> current.confirmBeneficiary(provider, r));
            server.route(base + "generate_transaction_otp", r -> current.transactionOtp(provider, r));
            server.route(base + "sendrefundotp", r -> current.refundOtp(provider, r));
            server.route(base + "verifyrefundotp", r -> current.refund(provider, r));
        }
        server.route("/ws/ipaydmrv2/gethistoryipaydmr", r -> current.history("IPAY", r));
        server.route("/ws/dmr6/gethistoryipaydmr", r -> current.history("DMR6", r));
        server.route("/ws/dmtppi/gethistoryDMRPPIdmr", r -> current.history("DMR5", r));
        server.route("/ws/dmtppi/Recharge", r -> current.send("DMR5", r));
        server.route(LoginApi.BASE + "/rechargeipay", r -> current.send("DMR6".equals(r.get("op")) ? "DMR6" : "IPAY", r));
        server.route(LoginApi.BASE + "/calculatediscount", r -> current.charge(r));
        server.route(LoginApi.BASE + "/getdmtkycdevicelist", r -> current.devices(r));
        server.route("/ws/ipaykycv2/initiate", r -> current.outletKycOtp(r));
        server.route("/ws/ipaykycv2/validate", r -> current.outletKyc(r));
    }

    /** Forgets every change since the start: the remitters are those of remit.json again. */
    public static void reset() {
        synchronized (current.store) {
            current = new RemitApi(current.store);
        }
    }

    /** The last OTP sent to this mobile number (a remitter's, a beneficiary's or a user's). */
    public static String otpSentTo(String mobile) {
        return current.sms.get(mobile);
    }

    /** The remitter of this provider with this mobile number, or null. */
    public static Remitter remitter(String provider, String mobile) {
        for (Remitter r : current.remitters) {
            if (r.provider.equals(provider) && r.mobile.equals(mobile)) {
                return r;
            }
        }
        return null;
    }

    public static double remaining(String provider, String mobile) {
        return current.monthlyLimit - remitter(provider, mobile).consumed;
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    private String sendOtp(String mobile) {
        String otp = Store.newOtp(6);
        sms.put(mobile, otp);
        return otp;
    }

    private static Map<String, Object> reply(String code, String status, Object data) {
        Map<String, Object> m = StubServer.reply(code, status);
        m.put("actcode", "");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static String validity() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 30 * 60 * 1000));
    }

    private Map<String, Object> session(Remitter r) {
        r.reference = Store.newToken();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("referenceKey", r.reference);
        d.put("validity", validity());
        return d;
    }

    private Remitter byReference(String provider, String reference) {
        for (Remitter r : remitters) {
            if (r.provider.equals(provider) && !r.reference.isEmpty() && r.reference.equals(reference)) {
                return r;
            }
        }
        return null;
    }

    private Beneficiary beneficiary(String provider, String id) {
        for (Remitter r : remitters) {
            for (Beneficiary b : r.beneficiaries) {
                if (r.provider.equals(provider) && b.id.equals(id)) {
                    return b;
                }
            }
        }
        return null;
    }

    private Remitter owner(Beneficiary ben) {
        for (Remitter r : remitters) {
            if (r.beneficiaries.contains(ben)) {
                return r;
            }
        }
        return null;
    }

    private Object expired() {
        return reply("IST", "Session expired, please login again", null);
    }

    // ---- remitter ----

    private Object details(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Remitter r = remitter(provider, req.get("mobile"));
        Map<String, Object> m;
        if (r == null) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("referenceKey", Store.newToken());
            d.put("validity", validity());
            d.put("isFaceAuthAvailable", false);
            d.put("pidOptionWadh", data.get("pidOptionWadh").getAsString());
            d.put("remitter", remitterJson(null, req.get("mobile")));
            m = reply("RNF", "Remitter not found, please register", d);
        } else {
            Map<String, Object> d = session(r);
            d.put("isTxnOtpRequired", "true");
            d.put("remitter", remitterJson(r, r.mobile));
            List<Object> bens = new ArrayList<>();
            for (Beneficiary b : r.beneficiaries) {
                if (b.active) {
                    Map<String, Object> bj = new LinkedHashMap<>();
                    bj.put("id", b.id);
                    bj.put("name", b.name);
                    bj.put("mobile", b.mobile);
                    bj.put("account", b.account);
                    bj.put("bank", b.bank);
                    bj.put("ifsc", b.ifsc);
                    bj.put("status", b.status);
                    bj.put("imps", "1");
                    bj.put("last_success_date", "");
                    bj.put("last_success_name", "");
                    bj.put("last_success_imps", "");
                    bens.add(bj);
                }
            }
            d.put("beneficiary", bens);
            Map<String, Object> usage = new LinkedHashMap<>();
            usage.put("total", Store.money(monthlyLimit));
            usage.put("consumed", plain(r.consumed));
            usage.put("remaining", plain(monthlyLimit - r.consumed));
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("imps", "1");
            mode.put("neft", "1");
            Map<String, Object> limit = new LinkedHashMap<>();
            limit.put("code", "MONTHLY");
            limit.put("status", "1");
            limit.put("mode", mode);
            limit.put("limit", usage);
            List<Object> limits = new ArrayList<>();
            limits.add(limit);
            d.put("remitter_limit", limits);
            m = reply("TXN", r.verified ? "Remitter found" : "Remitter not verified yet", d);
            if (!r.verified) {
                r.otp = sendOtp(r.mobile);
            }
        }
        m.put("registrationfields", data.get("registrationfields"));
        return m;
    }

    private static String plain(double amount) {
        return String.valueOf((long) amount);
    }

    private Map<String, Object> remitterJson(Remitter r, String mobile) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r == null ? "" : r.id);
        m.put("is_verified", r == null ? "" : r.verified ? "1" : "0");
        m.put("name", r == null ? "" : (r.firstname + " " + r.lastname).trim());
        m.put("mobile", mobile);
        m.put("address", "");
        m.put("pincode", r == null ? "" : r.pincode);
        m.put("city", "");
        m.put("state", "");
        m.put("kycstatus", r != null && r.kycDone ? "1" : "0");
        m.put("kycdocs", r != null && r.kycDone ? "" : "REQUIRED");
        m.put("consumedlimit", r == null ? "0" : plain(r.consumed));
        m.put("remaininglimit", r == null ? "0" : plain(monthlyLimit - r.consumed));
        m.put("perm_txn_limit", "5000");
        m.put("firstname", r == null ? "" : r.firstname);
        m.put("lastname", r == null ? "" : r.lastname);
        return m;
    }

    /** Registers a remitter from the form's fields and sends the OTP that confirms the number. */
    private Object registerRemitter(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        String mobile = req.get("mobile");
        if (mobile.length() != 10) {
            return reply("ERR", "Invalid mobile number", null);
        }
        Remitter r = remitter(provider, mobile);
        if (r != null && r.verified) {
            return reply("TXN", "Remitter already registered", null);
        }
        if (r != null && !req.get("otp").isEmpty()) {
            if (!req.get("otp").equals(r.otp)) {
                return reply("ERR", "Invalid OTP", null);
            }
            r.verified = true;
            r.otp = null;
            return reply("TXN", "Remitter registered", null);
        }
        for (JsonElement e : data.getAsJsonArray("registrationfields")) {
            JsonObject f = e.getAsJsonObject();
            String value = req.get(f.get("parametername").getAsString());
            if (f.get("ismandatory").getAsBoolean() && (value.length() < f.get("minlength").getAsInt() || value.length() > f.get("maxlength").getAsInt())) {
                return reply("ERR", "Please enter the " + f.get("title").getAsString(), null);
            }
        }
        if (r == null) {
            r = new Remitter();
            r.provider = provider;
            r.id = newId("R");
            r.mobile = mobile;
            remitters.add(r);
        }
        r.firstname = req.get("firstname");
        r.lastname = req.get("lastname");
        r.pincode = req.get("pincode");
        r.otp = sendOtp(mobile);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("referenceKey", r.reference = Store.newToken());
        d.put("remitter_id", r.id);
        Map<String, Object> m = reply("TXN11", "OTP sent to the remitter's mobile number", d);
        m.put("actcode", provider.equals("DMR5") ? "REGVERIFY" : "");
        return m;
    }

    /** Checks the remitter's OTP; a remitter without e-KYC is then asked for it. */
    private Object validateRemitter(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Remitter r = remitter(provider, req.get("mobile"));
        if (r == null) {
            return reply("RNF", "Remitter not found", null);
        }
        if (r.otp == null || !r.otp.equals(req.get("otp"))) {
            return reply("ERR", "Invalid OTP", null);
        }
        r.otp = null;
        r.verified = true;
        if (!r.kycDone && !provider.equals("DMR5")) {
            return reply("KYC", "Complete the remitter's e-KYC", session(r));
        }
        Map<String, Object> m = (Map<String, Object>) details(provider, req);
        m.put("status", "Remitter verified");
        return m;
    }

    /** The remitter's e-KYC: a good capture (with the wadh it was given) and the agent's location. */
    private Object kyc(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Remitter r = remitter(provider, req.get("mobile"));
        if (r == null) {
            return reply("RNF", "Remitter not found", null);
        }
        if (!req.get("referenceKey").equals(r.reference)) {
            return reply("ERR", "Invalid reference", null);
        }
        String pid = req.get("capturedata");
        if (!pid.contains("errCode=\"0\"")) {
            return reply("ERR", "Capture failed", null);
        }
        String wadh = "wadh=\"" + data.get("pidOptionWadh").getAsString() + "\"";
        if (!pid.contains(wadh) && !decodedData(pid).contains(wadh)) {
            return reply("ERR", "The capture was not made for this e-KYC", null);
        }
        if (!req.get("latlong").matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            return reply("ERR", "Location not available", null);
        }
        r.kycDone = true;
        r.verified = true;
        return reply("TXN", "e-KYC completed", null);
    }

    private static String decodedData(String pid) {
        int start = pid.indexOf("<Data");
        if (start < 0) {
            return "";
        }
        start = pid.indexOf('>', start) + 1;
        int end = pid.indexOf("</Data>", start);
        try {
            return new String(Base64.getMimeDecoder().decode(pid.substring(start, end)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- beneficiaries ----

    private Object addBeneficiary(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Remitter r = byReference(provider, req.get("referenceKey"));
        if (r == null) {
            return reply("IST", "Remitter session expired", null);
        }
        if (!r.mobile.equals(req.get("mobile"))) {
            return reply("ERR", "Remitter not found", null);
        }
        for (String key : new String[] {"benificiary_name", "benificiary_mobile", "benificiary_account_no", "benificiary_ifsc", "bankid"}) {
            if (req.get(key).isEmpty()) {
                return reply("ERR", "Missing " + key, null);
            }
        }
        Beneficiary b = new Beneficiary();
        b.id = newId("B");
        b.name = req.get("benificiary_name");
        b.mobile = req.get("benificiary_mobile");
        b.account = req.get("benificiary_account_no");
        b.ifsc = req.get("benificiary_ifsc");
        b.bank = req.get("bankid");
        b.active = false;
        b.otp = sendOtp(r.mobile);
        b.otpFor = "ADD";
        r.beneficiaries.add(b);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("referenceKey", Store.newToken());
        d.put("beneficiary_id", b.id);
        return reply("TXN", "OTP sent to the remitter's mobile number", d);
    }

    private Object beneficiaryOtp(String provider, Request req, String purpose) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Beneficiary b = beneficiary(provider, req.get("beneficiary_id"));
        if (b == null) {
            return reply("ERR", "Beneficiary not found", null);
        }
        b.otp = sendOtp(owner(b).mobile);
        b.otpFor = purpose.equals("VALIDATE") && !b.active ? "ADD" : purpose;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("referenceKey", Store.newToken());
        return reply("TXN", "OTP sent to the remitter's mobile number", d);
    }

    /** Confirms what the beneficiary's last OTP was sent for: adding, validating or removing it. */
    private Object confirmBeneficiary(String provider, Request req) {
        User user = store.byToken(req.get("apiToken"));
        if (user == null) {
            return expired();
        }
        Beneficiary b = beneficiary(provider, req.get("beneficiary_id"));
        if (b == null) {
            return reply("ERR", "Beneficiary not found", null);
        }
        if (b.otp == null || !b.otp.equals(req.get("otp"))) {
            return reply("ERR", "Invalid OTP", null);
        }
        b.otp = null;
        Remitter r = owner(b);
        switch (b.otpFor) {
            case "REMOVE":
                r.beneficiaries.remove(b);
                return reply("TXN", "Beneficiary removed", null);
            case "VALIDATE":
                if (!debit(user, validationCharge)) {
                    return reply("ERR", "Insufficient balance", null);
                }
                b.status = "1";
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("providername", "Account verification");
                t.put("mn", b.account);
                t.put("amt", Store.money(validationCharge));
                t.put("status", "SUCCESS");
                store.addTransaction(user, t);
                return reply("TXN", "Beneficiary account validated: " + b.name, null);
            default:
                b.active = true;
                return reply("TXN", "Beneficiary added", null);
        }
    }

    // ---- transfers ----

    /** The money-transfer wallet: the DMR balance when the user keeps one apart, else the main one. */
    private static boolean debit(User user, double amount) {
        boolean apart = !"false".equals(String.valueOf(user.profile.getOrDefault("separatedmrbalance", "true")));
        if (apart ? user.dmrBalance < amount : user.balance < amount) {
            return false;
        }
        if (apart) {
            user.dmrBalance -= amount;
        } else {
            user.balance -= amount;
        }
        return true;
    }

    private static void credit(User user, double amount) {
        boolean apart = !"false".equals(String.valueOf(user.profile.getOrDefault("separatedmrbalance", "true")));
        if (apart) {
            user.dmrBalance += amount;
        } else {
            user.balance += amount;
        }
    }

    private Object transactionOtp(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Remitter r = remitter(provider, req.get("mobile"));
        if (r == null) {
            return reply("RNF", "Remitter not found", null);
        }
        Beneficiary b = beneficiary(provider, req.get("beneficiaryId"));
        if (b == null || !r.beneficiaries.contains(b) || req.get("amount").isEmpty()) {
            return reply("ERR", "Invalid beneficiary or amount", null);
        }
        String reference = Store.newToken();
        transferOtps.put(reference, b.id + "|" + req.get("amount") + "|" + sendOtp(r.mobile));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("referenceKey", reference);
        return reply("OTP", "OTP sent to the remitter's mobile number", d);
    }

    /** Sends money: the PIN when given, the OTP, the remitter's limit and the wallet are checked. */
    private Object send(String provider, Request req) {
        User user = store.byToken(req.get("apiToken"));
        if (user == null) {
            return expired();
        }
        if (req.params.containsKey("pin") && !req.get("pin").equals(user.pin)) {
            return reply("FAILED", "Invalid Pin!", null);
        }
        Remitter r = remitter(provider, req.get("mn"));
        if (r == null) {
            return reply("RNF", "Remitter not found", null);
        }
        JsonObject bencode;
        try {
            bencode = JsonParser.parseString(req.get("bencode")).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply("FAILED", "Invalid beneficiary", null);
        }
        Beneficiary b = beneficiary(provider, bencode.get("id").getAsString());
        if (b == null || !r.beneficiaries.contains(b) || !b.active) {
            return reply("FAILED", "Invalid beneficiary", null);
        }
        double amount;
        try {
            amount = Double.parseDouble(req.get("amt"));
        } catch (NumberFormatException e) {
            return reply("FAILED", "Invalid amount", null);
        }
        String reference = bencode.has("referenceKey") ? bencode.get("referenceKey").getAsString() : "";
        String otp = bencode.has("otp") ? bencode.get("otp").getAsString() : "";
        String expected = transferOtps.get(reference);
        if (expected == null || !expected.equals(b.id + "|" + req.get("amt") + "|" + otp)) {
            return reply("FAILED", "Invalid OTP", null);
        }
        if (amount <= 0 || amount > monthlyLimit - r.consumed) {
            return reply("FAILED", "The amount is more than the remitter's remaining limit", null);
        }
        if (!debit(user, amount)) {
            return reply("FAILED", "Insufficient balance", null);
        }
        transferOtps.remove(reference);
        r.consumed += amount;
        Map<String, Object> transfer = transfer(r, b, req.get("amt"), req.get("impstype"), "SUCCESS");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("providername", provider + " money transfer");
        t.put("mn", b.account);
        t.put("amt", Store.money(amount));
        t.put("status", "SUCCESS");
        store.addTransaction(user, t);
        return reply("SIPAY", "Transferred \u20B9 " + req.get("amt") + " to " + b.name + ", Trans ID " + transfer.get("tranid"), null);
    }

    private Map<String, Object> transfer(Remitter r, Beneficiary b, String amount, String type, String status) {
        Map<String, Object> t = new LinkedHashMap<>();
        String id = newId("T");
        t.put("acno", b.account);
        t.put("ifsc", b.ifsc);
        t.put("bank", b.bank);
        t.put("optxn", status.equals("SUCCESS") ? "RRN" + id : "");
        t.put("status", status);
        t.put("amount", amount);
        t.put("timestamp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        t.put("tranid", id);
        t.put("ipay_id", "IP" + id);
        t.put("cust_id", r.mobile);
        t.put("type", type.isEmpty() ? "IMPS" : type);
        t.put("bene_name", b.name);
        t.put("opcode", r.provider);
        t.put("source", "APP");
        t.put("dmttxnid", id);
        t.put("groupid", "");
        t.put("uniquetxnid", "U" + id);
        t.put("allowrefund", "false");
        r.transfers.add(0, t);
        return t;
    }

    private Object history(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Remitter r = remitter(provider, req.get("remitter_id"));
        return r == null || r.transfers.isEmpty() ? "[]" : r.transfers;
    }

    private Map<String, Object> transferById(String provider, String ipayId) {
        for (Remitter r : remitters) {
            for (Map<String, Object> t : r.transfers) {
                if (r.provider.equals(provider) && ipayId.equals(t.get("ipay_id"))) {
                    return t;
                }
            }
        }
        return null;
    }

    private Object refundOtp(String provider, Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        Map<String, Object> t = transferById(provider, req.get("txnid"));
        if (t == null || !"true".equals(t.get("allowrefund"))) {
            return reply("ERR", "This transfer cannot be refunded", null);
        }
        String reference = Store.newToken();
        refundOtps.put(reference, t.get("ipay_id") + "|" + sendOtp((String) t.get("cust_id")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("referenceKey", reference);
        return reply("TXN", "OTP sent to the remitter's mobile number", d);
    }

    private Object refund(String provider, Request req) {
        User user = store.byToken(req.get("apiToken"));
        if (user == null) {
            return expired();
        }
        Map<String, Object> t = transferById(provider, req.get("txnid"));
        if (t == null || !"true".equals(t.get("allowrefund"))) {
            return reply("ERR", "This transfer cannot be refunded", null);
        }
        String expected = refundOtps.get(req.get("tranid"));
        if (expected == null || !expected.equals(t.get("ipay_id") + "|" + req.get("otp"))) {
            return reply("ERR", "Invalid OTP", null);
        }
        refundOtps.remove(req.get("tranid"));
        double amount = Double.parseDouble((String) t.get("amount"));
        credit(user, amount);
        t.put("status", "REFUNDED");
        t.put("allowrefund", "false");
        Map<String, Object> tr = new LinkedHashMap<>();
        tr.put("providername", "Money transfer refund");
        tr.put("mn", t.get("acno"));
        tr.put("amt", Store.money(amount));
        tr.put("status", "REFUND");
        store.addTransaction(user, tr);
        return reply("TXN", "Refunded \u20B9 " + t.get("amount") + " to your wallet", null);
    }

    // ---- charges, devices, outlet KYC ----

    private Object charge(Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        if (!req.get("op").equals("504") && !req.get("op").equals("DMR6ACVERIFY")) {
            return reply("ERR", "No charge for this operator", null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("amount", req.get("amt"));
        d.put("total", Store.money(validationCharge));
        return reply("DIS", "Charge", d);
    }

    private Object devices(Request req) {
        if (store.byToken(req.get("apiToken")) == null) {
            return expired();
        }
        return reply("TXN", "Devices", new Gson().fromJson(data.get("devices"), new TypeToken<List<Object>>() { }.getType()));
    }

    /** The outlet's own iPay KYC: checks the Aadhaar and PAN and sends an OTP to the user. */
    private Object outletKycOtp(Request req) {
        User user = store.byToken(req.get("apiToken"));
        if (user == null) {
            return expired();
        }
        if (!req.get("aadhaarnumber").matches("\\d{12}") || !req.get("pancard").matches("[A-Z]{5}\\d{4}[A-Z]")) {
            return reply("ERR", "Invalid Aadhaar or PAN", null);
        }
        String reference = Store.newToken();
        kycOtps.put(reference, user.username + "|" + sendOtp(user.username));
        kycIds.put(reference, new String[] {req.get("aadhaarnumber"), req.get("pancard")});
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("otpReferenceID", reference);
        d.put("hash", Integer.toHexString((user.username + reference).hashCode()));
        return reply("TXN", "OTP sent to your mobile number", d);
    }

    private Object outletKyc(Request req) {
        User user = store.byToken(req.get("apiToken"));
        if (user == null) {
            return expired();
        }
        String reference = req.get("otpReferenceID");
        String expected = kycOtps.get(reference);
        if (expected == null || !req.get("hash").equals(Integer.toHexString((user.username + reference).hashCode()))
                || !expected.equals(user.username + "|" + req.get("otp"))) {
            return reply("ERR", "Invalid OTP", null);
        }
        kycOtps.remove(reference);
        String[] ids = kycIds.remove(reference);
        user.profile.put("aadhaarnumber", ids[0]);
        user.profile.put("pancard", ids[1]);
        user.profile.put("isipaykycapproved", "true");
        return reply("TXN", "KYC approved", null);
    }
}
