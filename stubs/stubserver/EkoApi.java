/*
 * Stand-in server (see StubServer): the Eko money transfer (/ws/ekodmr: customers registered and
 * verified with an OTP, their recipients, the banks, the history and the refund of a failed
 * transfer with the customer's OTP), the Eko transfer itself (rechargeeko, paid from the agent's
 * money-transfer wallet within the customer's monthly limit), the Eko AEPS start (initiateekoaeps,
 * the EkoPay onboarding values), the AEPS and Eko settlements to the agent's bank accounts, and
 * the payout transfer of the third transfer tile (/ws/dmt). Banks, customers, accounts and the
 * EkoPay partner values come from eko.json; everything else is computed from the requests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Store.User;
import stubserver.StubServer.Request;

public final class EkoApi {

    static final String EKO = "/ws/ekodmr/";
    static final String API = LoginApi.BASE + "/";
    static final String DMT = "/ws/dmt/";

    /** An Eko customer (the sender), known by mobile number. */
    static final class Customer {
        String mobile;
        String name;
        boolean verified;
        String otp;
        double used;
    }

    /** A customer's recipient, an agent's settlement account or an agent's payout beneficiary. */
    static final class Account {
        String id;
        String owner;
        String name;
        String mobile = "";
        String bankId = "";
        String bank = "";
        String acno;
        String ifsc;
    }

    /** An Eko transfer; a failed one stays refundable until refunded with the customer's OTP. */
    static final class Transfer {
        String tid;
        String agent;
        String customer;
        Account recipient;
        String mode;
        double amount;
        String status;
        String timestamp;
        boolean refundable;
        String refundOtp;
        Map<String, Object> record;
    }

    private static EkoApi current;

    private final Store store;
    private final Gson gson = new Gson();
    private JsonObject data;
    private List<Map<String, String>> banks;
    private double customerLimit;
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final List<Account> recipients = new ArrayList<>();
    private final Map<String, List<Account>> accounts = new LinkedHashMap<>();
    private final Map<String, Double> ekoBalances = new LinkedHashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<Map<String, Object>> payouts = new ArrayList<>();
    private int nextId = 1;

    private EkoApi(Store store) {
        this.store = store;
        reset();
    }

    /** The Eko data of the running server. */
    public static EkoApi data() {
        StubServer.start();
        return current;
    }

    /** Back to what eko.json holds: its customers, accounts and balances, and no transfers. */
    public synchronized void reset() {
        synchronized (store) {
            data = store.readJson("eko.json").getAsJsonObject();
            banks = gson.fromJson(data.get("banks"), new TypeToken<List<Map<String, String>>>() { }.getType());
            customerLimit = data.get("customerlimit").getAsDouble();
            customers.clear();
            recipients.clear();
            accounts.clear();
            transfers.clear();
            payouts.clear();
            for (Map<String, Object> c : list(data, "customers")) {
                Customer customer = new Customer();
                customer.mobile = (String) c.get("mobile");
                customer.name = (String) c.get("name");
                customer.verified = true;
                customers.put(customer.mobile, customer);
                for (Map<String, Object> r : listOf(c.get("recipients"))) {
                    Account a = account(customer.mobile, (String) r.get("name"), (String) r.get("acno"), (String) r.get("ifsc"));
                    a.mobile = (String) r.get("mobile");
                    a.bankId = (String) r.get("bank_id");
                    a.bank = bankName(a.bankId);
                    recipients.add(a);
                }
            }
            for (String kind : new String[]{"aeps", "eko", "payout"}) {
                List<Account> list = new ArrayList<>();
                for (Map<String, Object> r : list(data, kind + "accounts")) {
                    Account a = account((String) r.get("owner"), (String) r.get("name"), (String) r.get("acno"), (String) r.get("ifsc"));
                    a.bank = String.valueOf(r.getOrDefault("bank", ""));
                    a.mobile = String.valueOf(r.getOrDefault("mobile", ""));
                    list.add(a);
                }
                accounts.put(kind, list);
            }
            ekoBalances.clear();
            for (Map.Entry<String, Object> e : map(data.get("ekobalances")).entrySet()) {
                ekoBalances.put(e.getKey(), ((Number) e.getValue()).doubleValue());
            }
        }
    }

    /** The OTP last sent to this customer, as the customer would read it from the SMS. */
    public String customerOtp(String mobile) {
        return customers.get(mobile).otp;
    }

    /** The refund OTP last sent for this transfer. */
    public String refundOtp(String tid) {
        return transfer(tid).refundOtp;
    }

    static void register(StubServer server) {
        EkoApi api = new EkoApi(server.store);
        current = api;
        server.route(EKO + "GetCustomers", r -> StubServer.signedIn(api.store, r, u -> api.getCustomer(r)));
        server.route(EKO + "CreateCustomer", r -> StubServer.signedIn(api.store, r, u -> api.createCustomer(r)));
        server.route(EKO + "Verification", r -> StubServer.signedIn(api.store, r, u -> api.verify(r)));
        server.route(EKO + "GetBankList", r -> StubServer.signedIn(api.store, r, u -> api.bankList()));
        server.route(EKO + "GetAllReceipents", r -> StubServer.signedIn(api.store, r, u -> api.recipients(r)));
        server.route(EKO + "AddReceipent", r -> StubServer.signedIn(api.store, r, u -> api.addRecipient(r)));
        server.route(EKO + "DeleteReceipent", r -> StubServer.signedIn(api.store, r, u -> api.deleteRecipient(r)));
        server.route(EKO + "gethistory", r -> StubServer.signedIn(api.store, r, u -> api.history(r)));
        server.route(EKO + "ResendRefundOtp", r -> StubServer.signedIn(api.store, r, u -> api.refundOtp(r)));
        server.route(EKO + "Refund", r -> StubServer.signedIn(api.store, r, u -> api.refund(r)));
        server.route(API + "rechargeeko", r -> StubServer.signedIn(api.store, r, u -> api.transfer(u, r)));
        server.route(API + "initiateekoaeps", r -> StubServer.signedIn(api.store, r, api::ekoPay));
        for (String kind : new String[]{"aeps", "eko"}) {
            String prefix = API + (kind.equals("eko") ? "eko_" : "");
            server.route(prefix + "getsettlementaccounts", r -> StubServer.signedIn(api.store, r, u -> {
                Map<String, Object> reply = list(api.rows(kind, u));
                reply.put("balance", Store.money(api.settlementBalance(kind, u)));
                return reply;
            }));
            server.route(prefix + "addsettlementaccount", r -> StubServer.signedIn(api.store, r, u -> api.addAccount(kind, u, r.get("acname"), r.get("accountno"), r.get("ifsc"), r.get("bank"), "")));
            server.route(prefix + "dosettlement", r -> StubServer.signedIn(api.store, r, u -> api.settle(kind, u, r)));
        }
        server.route(API + "deletesettlementaccount", r -> StubServer.signedIn(api.store, r, u -> api.deleteAccount("aeps", u, r.get("beneid"))));
        server.route(DMT + "getBalance", r -> StubServer.signedIn(api.store, r, u -> {
            Map<String, Object> reply = StubServer.reply("SUCCESS", "Balance");
            reply.put("balance", Store.money(api.separate(u) ? u.dmrBalance : u.balance));
            return reply;
        }));
        server.route(DMT + "getbeneficiaries", r -> StubServer.signedIn(api.store, r, u -> list(api.rows("payout", u))));
        server.route(DMT + "addbeneficiary", r -> StubServer.signedIn(api.store, r, u -> api.addAccount("payout", u, r.get("acname"), r.get("acno"), r.get("ifsc"), "", r.get("benemobile"))));
        server.route(DMT + "deletebeneficiary", r -> StubServer.signedIn(api.store, r, u -> api.deleteAccount("payout", u, r.get("bid"))));
        server.route(DMT + "initiateimps", r -> StubServer.signedIn(api.store, r, u -> api.payout(u, r)));
        server.route(DMT + "gettransactions", r -> StubServer.signedIn(api.store, r, u -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = api.payouts.size() - 1; i >= 0; i--) {
                if (u.username.equals(api.payouts.get(i).get("username"))) {
                    mine.add(api.payouts.get(i));
                }
            }
            return list(mine);
        }));
    }

    // ---- Eko customers and recipients

    private Object getCustomer(Request r) {
        String mobile = r.get("cust_id");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return StubServer.reply("FAILED", "Invalid mobile number");
        }
        Customer c = customers.get(mobile);
        if (c == null) {
            return StubServer.reply("RNF", "Customer not found, please register");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", c.name);
        d.put("mobile", c.mobile);
        d.put("state", c.verified ? "1" : "0");
        d.put("statedesc", c.verified ? "Verified" : "OTP verification pending");
        d.put("limit", Store.money(customerLimit - c.used));
        d.put("currency", "INR");
        d.put("idtype", "MOBILE_NUMBER");
        d.put("id", c.mobile);
        Map<String, Object> reply = StubServer.reply("SUCCESS", c.verified ? "Customer found" : "Enter the OTP sent to " + c.mobile);
        reply.put("data", d);
        return reply;
    }

    private Object createCustomer(Request r) {
        String mobile = r.get("cust_id");
        Customer c = customers.get(mobile);
        if (!mobile.matches("[6-9][0-9]{9}") || r.get("name").trim().isEmpty()) {
            return StubServer.reply("FAILED", "Enter a valid mobile number and name");
        }
        if (c != null && c.verified) {
            return StubServer.reply("FAILED", "Customer already registered");
        }
        if (c == null) {
            c = new Customer();
            c.mobile = mobile;
            customers.put(mobile, c);
        }
        c.name = r.get("name").trim();
        // The OTP is only stored on the customer. The stub sends no SMS, although the reply says
        // it was sent. The code reads it back through customerOtp(mobile) and must send it to
        // Verification to mark the customer verified.
        c.otp = Store.newOtp(6);
        return StubServer.reply("SUCCESS", "OTP sent to " + mobile);
    }

    private Object verify(Request r) {
        Customer c = customers.get(r.get("cust_id"));
        if (c == null || c.otp == null || !c.otp.equals(r.get("otp"))) {
            return StubServer.reply("FAILED", "Invalid OTP");
        }
        c.verified = true;
        c.otp = null;
        return StubServer.reply("SUCCESS", "Customer verified");
    }

    private Customer verified(Request r) {
        Customer c = customers.get(r.get("cust_id"));
        return c != null && c.verified ? c : null;
    }

    private Object recipients(Request r) {
        Customer c = verified(r);
        if (c == null) {
            return StubServer.reply("FAILED", "Customer not verified");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Account a : recipients) {
            if (a.owner.equals(c.mobile)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("recipient_id", a.id);
                m.put("recipient_name", a.name);
                m.put("recipient_mobile", a.mobile);
                m.put("bank_id", a.bankId);
                m.put("bank", a.bank);
                m.put("acno", a.acno);
                m.put("ifsc", a.ifsc);
                m.put("is_imps_scheduled", "0");
                rows.add(m);
            }
        }
        return list(rows);
    }

    private Object addRecipient(Request r) {
        Customer c = verified(r);
        if (c == null) {
            return StubServer.reply("FAILED", "Customer not verified");
        }
        String bank = bankName(r.get("bank_id"));
        String problem = accountProblem(r.get("recipient_name"), r.get("acno"), r.get("ifsc"));
        if (problem == null && (bank == null || !r.get("recipient_mobile").matches("[0-9]{10}"))) {
            problem = "Enter the recipient's bank and mobile number";
        }
        if (problem == null && find(recipients, c.mobile, r.get("acno"), r.get("ifsc")) != null) {
            problem = "Recipient already added";
        }
        if (problem != null) {
            return StubServer.reply("FAILED", problem);
        }
        Account a = account(c.mobile, r.get("recipient_name").trim(), r.get("acno"), r.get("ifsc"));
        a.mobile = r.get("recipient_mobile");
        a.bankId = r.get("bank_id");
        a.bank = bank;
        recipients.add(a);
        Map<String, Object> reply = StubServer.reply("SUCCESS", "Recipient added");
        reply.put("recipient_id", a.id);
        return reply;
    }

    private Object deleteRecipient(Request r) {
        Customer c = verified(r);
        Account a = c == null ? null : byId(recipients, c.mobile, r.get("recipient_id"));
        if (a == null) {
            return StubServer.reply("FAILED", "Recipient not found");
        }
        recipients.remove(a);
        return StubServer.reply("SUCCESS", "Recipient deleted");
    }

    // ---- Eko transfers

    /** field1 is the recipient; field2 is "mode_scheduled_lat,lon,accuracy" (mode 2 IMPS, 1 NEFT). */
    private Object transfer(User user, Request r) {
        Customer c = customers.get(r.get("mn"));
        Account recipient = c == null ? null : byId(recipients, c.mobile, r.get("field1"));
        String[] ref = r.get("field2").split("_", 3);
        double amount = amount(r.get("amt"));
        if (c == null || !c.verified || recipient == null) {
            return StubServer.reply("FAILED", "Customer or recipient not found");
        }
        if (!r.get("op").equals("89") || ref.length < 3 || !(ref[0].equals("1") || ref[0].equals("2"))) {
            return StubServer.reply("FAILED", "Invalid transfer request");
        }
        if (!ref[2].matches("-?[0-9.]+,-?[0-9.]+,[0-9.]+")) {
            return StubServer.reply("FAILED", "The agent's location is required");
        }
        if (amount <= 0 || amount > customerLimit - c.used) {
            return StubServer.reply("FAILED", "The amount is above the customer's available limit");
        }
        if (!debit(user, amount)) {
            return StubServer.reply("FAILED", "Insufficient wallet balance");
        }
        Transfer t = new Transfer();
        t.agent = user.username;
        t.customer = c.mobile;
        t.recipient = recipient;
        t.mode = ref[0].equals("2") ? "IMPS" : "NEFT";
        t.amount = amount;
        boolean bankDown = "down".equals(bank(recipient.bankId).get("imps"));
        // The transfer's outcome is fixed by the stub, not reported by a bank. NEFT always stays
        // PENDING, and nothing here ever moves it on to SUCCESS or FAILED. IMPS fails only when
        // the recipient's bank has "imps" set to "down" in eko.json, and otherwise always succeeds
        // at once.
        t.status = t.mode.equals("NEFT") ? "PENDING" : bankDown ? "FAILED" : "SUCCESS";
        t.refundable = t.status.equals("FAILED");
        c.used += amount;
        t.record = store.addTransaction(user, fields("Eko " + t.mode, c.mobile, amount, t.status, recipient));
        t.tid = (String) t.record.get("id");
        t.timestamp = (String) t.record.get("timestamp");
        transfers.add(t);
        String text = RUPEE + Store.money(amount) + " to " + recipient.name + " (A/C " + recipient.acno + ") by " + t.mode
                + ", Txn ID " + t.tid + ", status " + t.status;
        return StubServer.reply(t.status, t.refundable ? text + ", the bank declined it: refund it with the customer's OTP" : text);
    }

    private Object history(Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            if (t.customer.equals(r.get("cust_id"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("t_id", t.tid);
                m.put("recipient_name", t.recipient.name);
                m.put("acno", t.recipient.acno);
                m.put("amount", Store.money(t.amount));
                m.put("mode", t.mode);
                m.put("status", t.status);
                m.put("timestamp", t.timestamp);
                m.put("refundable", String.valueOf(t.refundable));
                rows.add(m);
            }
        }
        return list(rows);
    }

    private Transfer transfer(String tid) {
        for (Transfer t : transfers) {
            if (t.tid.equals(tid)) {
                return t;
            }
        }
        return null;
    }

    private Object refundOtp(Request r) {
        Transfer t = transfer(r.get("t_id"));
        if (t == null || !t.refundable || !t.customer.equals(r.get("cust_id"))) {
            return StubServer.reply("FAILED", "This transaction cannot be refunded");
        }
        // No SMS leaves the stub here either. The refund OTP is kept on the transfer and read back
        // through refundOtp(tid) before calling Refund.
        t.refundOtp = Store.newOtp(6);
        return StubServer.reply("SUCCESS", "Refund OTP sent to " + t.customer);
    }

    private Object refund(Request r) {
        Transfer t = transfer(r.get("t_id"));
        if (t == null || !t.refundable || !t.customer.equals(r.get("cust_id"))) {
            return StubServer.reply("FAILED", "This transaction cannot be refunded");
        }
        if (t.refundOtp == null || !t.refundOtp.equals(r.get("otp"))) {
            return StubServer.reply("FAILED", "Invalid OTP");
        }
        credit(store.user(t.agent), t.amount);
        customers.get(t.customer).used -= t.amount;
        t.refundable = false;
        t.refundOtp = null;
        t.status = "REFUND";
        t.record.put("status", "REFUND");
        return StubServer.reply("SUCCESS", RUPEE + Store.money(t.amount) + " of Txn ID " + t.tid + " refunded");
    }

    // ---- EkoPay (Eko AEPS) onboarding

    private Object ekoPay(User user) {
        Map<String, Object> partner = map(data.get("ekopay"));
        Object userCode = map(partner.get("usercodes")).get(user.username);
        if (userCode == null) {
            return StubServer.reply("FAILED", "Eko AEPS is not active for this outlet");
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> reply = StubServer.reply("SUCCESS", "Eko AEPS");
        for (String key : new String[]{"environment", "product", "developer_key", "initiator_id", "callback_url", "initiator_logo_url", "partner_name"}) {
            reply.put(key, partner.get(key));
        }
        reply.put("secret_key_timestamp", timestamp);
        reply.put("secret_key", sign((String) partner.get("access_key"), timestamp));
        reply.put("user_code", userCode);
        return reply;
    }

    /** The secret key of one request: the partner's access key signing the timestamp (HMAC-SHA256). */
    private static String sign(String key, String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- settlements (AEPS: the agent's wallet, where AEPS credits land; Eko: the Eko AEPS balance) and payouts

    private double settlementBalance(String kind, User user) {
        return kind.equals("aeps") ? user.balance : ekoBalances.getOrDefault(user.username, 0.0);
    }

    private List<Map<String, Object>> rows(String kind, User user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Account a : accounts.get(kind)) {
            if (a.owner.equals(user.username)) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (kind.equals("payout")) {
                    m.put("bid", a.id);
                    m.put("acname", a.name);
                    m.put("acno", a.acno);
                    m.put("ifsc", a.ifsc);
                    m.put("benemobile", a.mobile);
                } else {
                    m.put("beneid", a.id);
                    m.put("acname", a.name);
                    m.put("accountno", a.acno);
                    m.put("ifsc", a.ifsc);
                    m.put("bank", a.bank);
                }
                rows.add(m);
            }
        }
        return rows;
    }

    private Object addAccount(String kind, User user, String name, String acno, String ifsc, String bank, String mobile) {
        String problem = accountProblem(name, acno, ifsc);
        if (problem == null && find(accounts.get(kind), user.username, acno, ifsc) != null) {
            problem = "This account is already added";
        }
        if (problem != null) {
            return StubServer.reply("FAILED", problem);
        }
        Account a = account(user.username, name.trim(), acno, ifsc);
        a.bank = bank;
        a.mobile = mobile;
        accounts.get(kind).add(a);
        return StubServer.reply("SUCCESS", "Account added");
    }

    private Object deleteAccount(String kind, User user, String id) {
        Account a = byId(accounts.get(kind), user.username, id);
        if (a == null) {
            return StubServer.reply("FAILED", "Account not found");
        }
        accounts.get(kind).remove(a);
        return StubServer.reply("SUCCESS", "Account deleted");
    }

    private Object settle(String kind, User user, Request r) {
        Account a = byId(accounts.get(kind), user.username, r.get("beneid"));
        double amount = amount(r.get("amt"));
        String mode = r.get("mode");
        if (a == null || !(mode.equals("IMPS") || mode.equals("NEFT"))) {
            return StubServer.reply("FAILED", "Choose the account and the mode");
        }
        if (amount <= 0 || amount > settlementBalance(kind, user)) {
            return StubServer.reply("FAILED", "The amount is above the balance to settle");
        }
        if (kind.equals("aeps")) {
            user.balance -= amount;
        } else {
            ekoBalances.put(user.username, ekoBalances.get(user.username) - amount);
        }
        // The stub decides the settlement result from the mode alone. IMPS is always SUCCESS and
        // NEFT always PENDING, and a pending settlement is never completed or reversed later.
        String status = mode.equals("IMPS") ? "SUCCESS" : "PENDING";
        Map<String, Object> record = store.addTransaction(user, fields(kind.equals("aeps") ? "Settlement" : "Eko Settlement", a.acno, amount, status, a));
        return StubServer.reply(status, RUPEE + Store.money(amount) + " settled to " + a.name + " (A/C " + a.acno + ") by " + mode + ", Txn ID " + record.get("id"));
    }

    private Object payout(User user, Request r) {
        Account a = byId(accounts.get("payout"), user.username, r.get("bid"));
        double amount = amount(r.get("amt"));
        if (a == null || amount <= 0) {
            return StubServer.reply("FAILED", "Choose the beneficiary and the amount");
        }
        if (!debit(user, amount)) {
            return StubServer.reply("FAILED", "Insufficient wallet balance");
        }
        // A payout always succeeds once the wallet covers it. The beneficiary's bank is never
        // asked, so the stub has no failed or pending payout.
        Map<String, Object> record = store.addTransaction(user, fields("Payout IMPS", a.acno, amount, "SUCCESS", a));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("username", user.username);
        row.put("id", record.get("id"));
        row.put("acname", a.name);
        row.put("acno", a.acno);
        row.put("amt", Store.money(amount));
        row.put("status", "SUCCESS");
        row.put("timestamp", record.get("timestamp"));
        payouts.add(row);
        return StubServer.reply("SUCCESS", RUPEE + Store.money(amount) + " sent to " + a.name + " (A/C " + a.acno + "), Txn ID " + record.get("id"));
    }

    // ---- helpers

    private static final String RUPEE = "\u20B9 ";

    private Account account(String owner, String name, String acno, String ifsc) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.owner = owner;
        a.name = name;
        a.acno = acno;
        a.ifsc = ifsc.toUpperCase();
        return a;
    }

    private static String accountProblem(String name, String acno, String ifsc) {
        if (name == null || name.trim().isEmpty()) {
            return "Enter the account holder's name";
        }
        if (!acno.matches("[0-9]{9,18}")) {
            return "Invalid account number";
        }
        if (!ifsc.toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return "Invalid IFSC code";
        }
        return null;
    }

    private static Account find(List<Account> list, String owner, String acno, String ifsc) {
        for (Account a : list) {
            if (a.owner.equals(owner) && a.acno.equals(acno) && a.ifsc.equalsIgnoreCase(ifsc)) {
                return a;
            }
        }
        return null;
    }

    private static Account byId(List<Account> list, String owner, String id) {
        for (Account a : list) {
            if (a.owner.equals(owner) && a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Map<String, String> bank(String id) {
        for (Map<String, String> b : banks) {
            if (b.get("bank_id").equals(id)) {
                return b;
            }
        }
        return new LinkedHashMap<>();
    }

    private Map<String, Object> bankList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> b : banks) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bank_id", b.get("bank_id"));
            m.put("bank", b.get("bank"));
            rows.add(m);
        }
        return list(rows);
    }

    private String bankName(String id) {
        return bank(id).get("bank");
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean separate(User user) {
        return !"false".equals(String.valueOf(user.profile.getOrDefault("separatedmrbalance", store.defaults.get("separatedmrbalance"))));
    }

    /** Pays from the money-transfer wallet: the DMR balance when the user keeps one apart, else the main one. */
    private boolean debit(User user, double amount) {
        if (separate(user) ? user.dmrBalance < amount : user.balance < amount) {
            return false;
        }
        if (separate(user)) {
            user.dmrBalance -= amount;
        } else {
            user.balance -= amount;
        }
        return true;
    }

    private void credit(User user, double amount) {
        if (separate(user)) {
            user.dmrBalance += amount;
        } else {
            user.balance += amount;
        }
    }

    private static Map<String, Object> fields(String provider, String mn, double amount, String status, Account to) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("providername", provider);
        m.put("mn", mn);
        m.put("amt", Store.money(amount));
        m.put("status", status);
        m.put("acname", to.name);
        m.put("acno", to.acno);
        m.put("ifsc", to.ifsc);
        return m;
    }

    private static Map<String, Object> list(List<Map<String, Object>> rows) {
        Map<String, Object> reply = StubServer.reply("SUCCESS", rows.size() + " found");
        reply.put("data", rows);
        return reply;
    }

    private List<Map<String, Object>> list(JsonObject json, String key) {
        return json.has(key) ? gson.fromJson(json.get(key), new TypeToken<List<Map<String, Object>>>() { }.getType()) : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : gson.fromJson((com.google.gson.JsonElement) o, new TypeToken<Map<String, Object>>() { }.getType());
    }
}
