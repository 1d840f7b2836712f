/*
 * Stand-in server (see StubServer): the AEPS endpoints the AEPS SDK (com.lordafen.aepssdk) calls
 * on the host's domain: the bank list, a fingerprint-authorised transaction against a customer's
 * bank account (withdrawal, Aadhaar pay, deposit, balance enquiry, mini statement) and the
 * retailer's own fingerprint authentication. The banks and the customers' accounts come from
 * aeps.json; the retailer's wallet is the user's wallet.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.constants.AppConstants;
import stubserver.Store.User;
import stubserver.StubServer.Request;

final class AepsApi {

    static final String BASE = "/ws/ipayaeps/";

    /** A customer's account at one bank, found by Aadhaar number. */
    static final class Account {
        String aadhaar;
        String bank;
        double balance;
        List<Map<String, String>> statement = new ArrayList<>();
    }

    private final Store store;
    private final List<Map<String, String>> banks;
    private final List<Account> accounts;

    private AepsApi(Store store) {
        this.store = store;
        JsonObject data = store.readJson("aeps.json").getAsJsonObject();
        Gson gson = new Gson();
        banks = gson.fromJson(data.get("banks"), new TypeToken<List<Map<String, String>>>() { }.getType());
        accounts = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            accounts.add(gson.fromJson(e, Account.class));
        }
    }

    static void register(StubServer server) {
        AepsApi api = new AepsApi(server.store);
        server.route(BASE + "banks", api::banks);
        server.route(BASE + "transaction", api::transaction);
        server.route(BASE + "authenticate", api::authenticate);
    }

    private Object banks(Request r) {
        if (store.byToken(r.get("apiToken")) == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        Map<String, Object> m = StubServer.reply("SUCCESS", "Banks");
        m.put("data", banks);
        return m;
    }

    private Object transaction(Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return answer("FAILED", "Session expired, please login again", null, null, null);
        }
        String action = r.get("action");
        String kind = kindOf(action);
        if (kind == null) {
            return answer("FAILED", "Unsupported transaction " + action, null, null, null);
        }
        if (!r.get("aadhaar").matches("\\d{12}") || r.get("mobile").isEmpty()) {
            return answer("FAILED", "Invalid Aadhaar or mobile number", null, null, null);
        }
        if (!capturedOk(r.get("piddata"))) {
            return answer("FAILED", "Invalid biometric data", null, null, null);
        }
        boolean moves = !action.equals("BAP") && !action.equals("SAP");
        double amount = 0;
        if (moves) {
            try {
                amount = Double.parseDouble(r.get("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                return answer("FAILED", "Invalid amount", null, null, null);
            }
        }
        Account account = account(r.get("aadhaar"), r.get("bank"));
        String status;
        if (account == null) {
            status = "Aadhaar number is not linked with " + r.get("bank");
        } else if (action.equals("DAP") && user.balance < amount) {
            status = "Insufficient wallet balance";
        } else if ((action.equals("WAP") || action.equals("WAPY")) && account.balance < amount) {
            status = "Insufficient balance in the customer's account";
        } else {
            status = null;
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("providername", kind);
        fields.put("mn", r.get("mobile"));
        fields.put("amt", Store.money(amount));
        fields.put("status", status == null ? "SUCCESS" : "FAILED");
        fields.put("aeps_matm_type", kind);
        fields.put("aeps_matm_bank", r.get("bank"));
        fields.put("aeps_aadhaar_matm_card", "XXXXXXXX" + r.get("aadhaar").substring(8));
        fields.put("aeps_matm_mobile", r.get("mobile"));
        Map<String, Object> record = store.addTransaction(user, fields);
        String id = (String) record.get("id");
        if (status != null) {
            return answer("FAILED", status, id, null, null);
        }
        if (action.equals("DAP")) {
            user.balance -= amount;
            account.balance += amount;
            account.statement.add(row("Cr", amount, "AEPS CASH DEPOSIT"));
        } else if (moves) {
            user.balance += amount;
            account.balance -= amount;
            account.statement.add(row("Dr", amount, action.equals("WAP") ? "AEPS CW" : "AADHAAR PAY"));
        }
        record.put("pgrefno", id);
        List<Map<String, String>> last = account.statement.subList(Math.max(0, account.statement.size() - 10), account.statement.size());
        return answer("SUCCESS", kind + " successful", id, Store.money(account.balance),
                Map.of("transactionValue", Store.money(amount), "miniStatement", action.equals("SAP") ? new ArrayList<>(last) : List.of()));
    }

    private Object authenticate(Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return answer("FAILED", "Session expired, please login again", null, null, null);
        }
        Object own = user.profile.getOrDefault("aadhaarnumber", store.defaults.get("aadhaarnumber"));
        if (own == null || own.toString().isEmpty() || !own.toString().equals(r.get("aadhaar"))) {
            return answer("FAILED", "The retailer's Aadhaar number does not match our records", null, null, null);
        }
        if (!capturedOk(r.get("piddata"))) {
            return answer("FAILED", "Invalid biometric data", null, null, null);
        }
        return answer("SUCCESS", "Authentication successful", null, null, null);
    }

    private static String kindOf(String action) {
        switch (action) {
            case "WAP": return "Cash Withdrawal";
            case "WAPY": return "Aadhaar Pay";
            case "DAP": return "Cash Deposit";
            case "BAP": return "Balance Enquiry";
            case "SAP": return "Mini Statement";
            default: return null;
        }
    }

    /** A PID block from an RD service whose capture succeeded (Resp errCode 0) and holds data. */
    private static boolean capturedOk(String pid) {
        return pid.contains("<PidData") && pid.matches("(?s).*<Resp[^>]*errCode=\"0\".*") && pid.contains("<Data");
    }

    private Account account(String aadhaar, String bank) {
        for (Account a : accounts) {
            if (a.aadhaar.equals(aadhaar) && a.bank.equals(bank)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, String> row(String type, double amount, String narration) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        m.put("txnType", type);
        m.put("amount", Store.money(amount));
        m.put("narration", narration);
        return m;
    }

    /** The reply ProcessAepsResponse reads; receipts exist for recorded transactions only. */
    private static Map<String, Object> answer(String code, String status, String id, String balance, Map<String, Object> more) {
        Map<String, Object> m = StubServer.reply(code, status);
        m.put("printurl", id == null ? "" : AppConstants.invoiceAepsUrl + id);
        m.put("pdfurl", id == null ? "" : AppConstants.invoiceAepsUrl + id + AppConstants.pdfSuffix);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bankAccountBalance", balance == null ? "" : balance);
        data.put("walletIpayId", id == null ? "" : id);
        data.put("transactionValue", "");
        data.put("miniStatement", List.of());
        if (more != null) {
            data.putAll(more);
        }
        m.put("data", data);
        return m;
    }
}
