/*
 * Stand-in server (see StubServer): the report endpoints. Every reply is computed from the
 * transactions the store has recorded (store.addTransaction) and the users' wallets:
 * transaction history, DMR history, transaction search, complaint, downline users and their
 * transactions, today's report, statements (account fills), fund transfer and fund received
 * statements, the money transfer history and the AEPS report; and the totals of the login reply.
 *
 * A record is read by these keys: providername, mn, amt, status, timestamp (given by every
 * recorder) and, where the recorder gives them, providertype, serviceproviderid, optranid,
 * deduction, balance, summary, commission, surcharge, wallet ("dmr" for the DMR wallet, else the
 * main one) and, for AEPS records, aeps_matm_type, aeps_matm_bank, aeps_aadhaar_matm_card,
 * aeps_matm_mobile and pgrefno (as the AEPS endpoints record them). A balance
 * credit or debit between two users is recorded once for each of them (providername "Balance
 * Credit" or "Balance Debit", mn the other user); the upline is the one who credits or debits.
 * complaint is written here when a complaint is registered.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Request;
import stubserver.Store.User;

final class ReportApi {

    private static final String BASE = LoginApi.BASE;

    private ReportApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route(BASE + "/transactions", r -> history(store, r, false));
        server.route(BASE + "/transactionsdmr", r -> history(store, r, true));
        server.route(BASE + "/tranSearch", r -> search(store, r));
        server.route(BASE + "/complaint", r -> complaint(store, r));
        server.route(BASE + "/getdownlineusers", r -> downlineUsers(store, r));
        server.route(BASE + "/getdownlinetransactions", r -> downlineTransactions(store, r));
        server.route(BASE + "/todaysreport", r -> todaysReport(store, r, false));
        server.route(BASE + "/todaysreportdmr", r -> todaysReport(store, r, true));
        server.route(BASE + "/mystatementnew", r -> statement(store, r, false));
        server.route(BASE + "/mystatementnewdmr", r -> statement(store, r, true));
        server.route(BASE + "/fundtransferstatement", r -> funds(store, r, false, true));
        server.route(BASE + "/fundtransferstatementdmr", r -> funds(store, r, true, true));
        server.route(BASE + "/fundreceivedstatement", r -> funds(store, r, false, false));
        server.route(BASE + "/fundreceivedstatementdmr", r -> funds(store, r, true, false));
        server.route(BASE + "/getipaydmrhistory", r -> history(store, r, true));
        server.route(BASE + "/getaeptxns", r -> aepsReport(store, r));
    }

    private static Map<String, Object> expired() {
        return StubServer.reply("FAILED", "Session expired, please login again");
    }

    /** The user's transactions of one wallet, filtered by date range, number and status, paged. */
    private static Object history(Store store, Request r, boolean dmr) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(store.transactionsOf(user))) {
            if (dmr == isDmr(t) && inRange(t, r) && text(t, "mn").contains(r.get("mn"))
                    && (r.get("status").isEmpty() || r.get("status").equals(text(t, "status")))) {
                rows.add(row(t));
            }
        }
        return list(page(rows, r), "No transactions found");
    }

    /** The user's transactions whose number, transaction id or operator id is the text given. */
    private static Object search(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        String query = r.get("mn").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(store.transactionsOf(user))) {
            if (!query.isEmpty() && (query.equals(text(t, "mn")) || query.equals(text(t, "id")) || query.equals(text(t, "optranid")))) {
                rows.add(row(t));
            }
        }
        return list(rows, "No transaction matches " + query);
    }

    private static Object complaint(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        Map<String, Object> found = null;
        for (Map<String, Object> t : store.transactionsOf(user)) {
            if (text(t, "id").equals(r.get("reqid"))) {
                found = t;
            }
        }
        if (found == null) {
            return StubServer.reply("FAILED", "Transaction not found");
        }
        if (!complainable(found)) {
            return StubServer.reply("FAILED", "A complaint cannot be raised for this transaction");
        }
        if (r.get("reason").trim().isEmpty()) {
            return StubServer.reply("FAILED", "Enter the reason for the complaint");
        }
        found.put("complaint", r.get("reason").trim());
        return StubServer.reply("SUCCESS", "Complaint registered for transaction " + text(found, "id"));
    }

    private static Object downlineUsers(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : store.users.values()) {
            if (user.username.equals(u.parent)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", u.username);
                m.put("name", name(u) + " (" + u.username + ")");
                rows.add(m);
            }
        }
        return list(rows, "No users below you");
    }

    private static Object downlineTransactions(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        User down = store.user(r.get("username"));
        if (down == null || !user.username.equals(down.parent)) {
            return StubServer.reply("FAILED", "Select a user below you");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(store.transactionsOf(down))) {
            if (inRange(t, r)) {
                rows.add(row(t));
            }
        }
        return list(page(rows, r), "No transactions found");
    }

    /** Opening and closing balance of one wallet over the range, and what moved it. */
    private static Object todaysReport(Store store, Request r, boolean dmr) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        long end = bound(r.get("dt2"), true);
        double after = 0, net = 0, added = 0, transferred = 0, recharges = 0, refunds = 0, commission = 0, surcharge = 0;
        for (Map<String, Object> t : store.transactionsOf(user)) {
            double effect = effect(store, t, user, dmr);
            if (time(t) > end) {
                after += effect;
            } else if (inRange(t, r) && effect != 0) {
                net += effect;
                if (transfer(store, t, user) > 0) {
                    added += effect;
                } else if (transfer(store, t, user) < 0) {
                    transferred -= effect;
                } else if (effect < 0) {
                    recharges -= effect;
                }
            }
            if (inRange(t, r) && dmr == isDmr(t)) {
                refunds += "REFUND".equals(t.get("status")) ? number(t, "amt") : 0;
                commission += number(t, "commission");
                surcharge += number(t, "surcharge");
            }
        }
        double closing = (dmr ? user.dmrBalance : user.balance) - after;
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("user", name(user) + " (" + user.username + ")");
        report.put("openingbal", Store.money(closing - net));
        report.put("closingbalance", Store.money(closing));
        report.put("addbalance", Store.money(added));
        report.put("baltransfer", Store.money(transferred));
        report.put("totalrecharge", Store.money(recharges));
        report.put("addoldrefund", Store.money(refunds));
        report.put("commission", Store.money(commission));
        report.put("surcharge", Store.money(surcharge));
        Map<String, Object> reply = StubServer.reply("SUCCESS", "Report");
        reply.put("data", report);
        return reply;
    }

    /** Every movement of one wallet in the range, newest first, with the balance after it. */
    private static Object statement(Store store, Request r, boolean dmr) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        double balance = dmr ? user.dmrBalance : user.balance;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(store.transactionsOf(user))) {
            double effect = effect(store, t, user, dmr);
            if (effect == 0) {
                continue;
            }
            if (inRange(t, r)) {
                Map<String, Object> row = row(t);
                row.put("deduction", Store.money(-effect));
                row.put("balance", Store.money(balance));
                row.put("isrefundprocessed", "");
                if (effect > 0) {
                    row.put("status", "CREDIT");
                }
                rows.add(row);
            }
            balance -= effect;
        }
        return list(page(rows, r), "No statement entries found");
    }

    /** Balance transfers the user made (sent) or received, of one wallet. */
    private static Object funds(Store store, Request r, boolean dmr, boolean sent) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(store.transactionsOf(user))) {
            if (dmr == isDmr(t) && transfer(store, t, user) == (sent ? -1 : 1)) {
                Map<String, Object> row = row(t);
                if (!sent) {
                    row.put("status", "CREDIT");
                }
                rows.add(row);
            }
        }
        return list(page(rows, r), sent ? "No fund transfers found" : "No funds received");
    }

    /** The user's AEPS transactions in the range, in the AEPS report's row form. */
    private static Object aepsReport(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(store.transactionsOf(user))) {
            if (!t.containsKey("aeps_matm_type") || !inRange(t, r)) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("username", user.username);
            m.put("FirstName", profile(user, "firstname"));
            m.put("MiddleName", "");
            m.put("LastName", profile(user, "lastname"));
            m.put("outletname", profile(user, "outletname"));
            m.put("amt", text(t, "amt"));
            m.put("settledamt", text(t, "amt"));
            m.put("status", text(t, "status"));
            for (String key : new String[] {"pgrefno", "aeps_matm_bank", "aeps_aadhaar_matm_card", "aeps_matm_type", "aeps_matm_mobile"}) {
                m.put(key, text(t, key));
            }
            m.put("ist", iso(t));
            rows.add(m);
        }
        if (rows.isEmpty()) {
            return StubServer.reply("FAILED", "No AEPS transactions found");
        }
        Map<String, Object> reply = StubServer.reply("SUCCESS", "AEPS transactions");
        reply.put("data", rows);
        return reply;
    }

    /** A transaction in the history row form the app reads. */
    private static Map<String, Object> row(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tranid", text(t, "id"));
        m.put("opname", text(t, "providername"));
        m.put("mn", text(t, "mn"));
        m.put("amt", text(t, "amt"));
        m.put("status", text(t, "status"));
        m.put("deduction", t.containsKey("deduction") ? text(t, "deduction") : text(t, "amt"));
        m.put("balance", text(t, "balance"));
        m.put("optranid", text(t, "optranid"));
        m.put("timestamp", iso(t));
        m.put("summary", t.containsKey("summary") ? text(t, "summary")
                : text(t, "providername") + " " + text(t, "mn") + " \u20B9" + text(t, "amt") + " " + text(t, "status"));
        m.put("isrefundprocessed", t.containsKey("complaint") ? "Complaint Registered" : complainable(t) ? "Complain" : "");
        m.put("providertype", text(t, "providertype"));
        m.put("serviceproviderid", text(t, "serviceproviderid"));
        return m;
    }

    private static boolean complainable(Map<String, Object> t) {
        return !isTransfer(t) && ("SUCCESS".equals(t.get("status")) || "PENDING".equals(t.get("status")));
    }

    /**
     * What the user's transaction did to the user's wallet: a balance transfer moves its amount
     * out (sent) or in (received), an AEPS deposit debits it and any other AEPS transaction
     * credits its amount (none for an enquiry), any other success or pending debits its deduction
     * (or amount); failures and refunds leave the wallet as it was.
     */
    private static double effect(Store store, Map<String, Object> t, User user, boolean dmr) {
        if (dmr != isDmr(t) || !"SUCCESS".equals(t.get("status")) && !"PENDING".equals(t.get("status"))) {
            return 0;
        }
        if (isTransfer(t)) {
            return transfer(store, t, user) * number(t, "amt");
        }
        if (t.containsKey("aeps_matm_type")) {
            return "SUCCESS".equals(t.get("status")) ? ("Cash Deposit".equals(t.get("aeps_matm_type")) ? -1 : 1) * number(t, "amt") : 0;
        }
        return -number(t, t.containsKey("deduction") ? "deduction" : "amt");
    }

    private static boolean isTransfer(Map<String, Object> t) {
        return "Balance Credit".equals(t.get("providername")) || "Balance Debit".equals(t.get("providername"));
    }

    /**
     * -1 when the user's balance transfer record is one the user sent, 1 when the user received
     * it, 0 for any other record: the upline credits its downline (sends) or debits it (receives).
     */
    private static int transfer(Store store, Map<String, Object> t, User user) {
        if (!isTransfer(t)) {
            return 0;
        }
        boolean upline = false;
        User other = store.user(text(t, "mn"));
        for (int i = 0; other != null && i < 20 && !upline; i++) {
            upline = user.username.equals(other.parent);
            other = store.user(other.parent);
        }
        return "Balance Credit".equals(t.get("providername")) == upline ? -1 : 1;
    }

    /**
     * The report menu's totals of the login reply, over the user's recorded services (records other
     * than balance transfers and AEPS): the amounts that succeeded, failed, are pending or were
     * refunded; the successes are the sales, counted against the target setting.
     */
    static Map<String, Object> totals(Store store, User user, String target) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (Map<String, Object> t : store.transactionsOf(user)) {
            if (!isTransfer(t) && !t.containsKey("aeps_matm_type")) {
                sums.merge(text(t, "status"), number(t, "amt"), Double::sum);
            }
        }
        double sales = sums.getOrDefault("SUCCESS", 0.0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalsales", Store.money(sales));
        m.put("remainingtarget", Store.money(Math.max(0, Double.parseDouble(target) - sales)));
        m.put("totalsuccess", Store.money(sales));
        m.put("totalfailed", Store.money(sums.getOrDefault("FAILED", 0.0)));
        m.put("totalpending", Store.money(sums.getOrDefault("PENDING", 0.0)));
        m.put("totalrefund", Store.money(sums.getOrDefault("REFUND", 0.0)));
        return m;
    }

    private static Map<String, Object> list(List<Map<String, Object>> rows, String none) {
        Map<String, Object> reply = StubServer.reply("SUCCESS", rows.isEmpty() ? none : rows.size() + " found");
        reply.put("data", rows);
        return reply;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request r) {
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int count = r.get("rows").isEmpty() ? rows.size() : Integer.parseInt(r.get("rows"));
        return new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + count, rows.size())));
    }

    /** The records by their time, newest first (the last recorded first for equal times). */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> records) {
        List<Map<String, Object>> sorted = new ArrayList<>(records);
        sorted.sort(Comparator.comparingLong(ReportApi::time).thenComparingLong(t -> Long.parseLong(text(t, "id"))).reversed());
        return sorted;
    }

    private static boolean isDmr(Map<String, Object> t) {
        return "dmr".equals(t.get("wallet"));
    }

    /** True when the record's day lies within dt1..dt2 (dd-MM-yyyy); an empty end is open. */
    private static boolean inRange(Map<String, Object> t, Request r) {
        long time = time(t);
        return time >= bound(r.get("dt1"), false) && time <= bound(r.get("dt2"), true);
    }

    private static long bound(String date, boolean end) {
        if (date.isEmpty()) {
            return end ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
        try {
            long day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(date).getTime();
            return end ? day + 24L * 3600 * 1000 - 1 : day;
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date " + date);
        }
    }

    private static long time(Map<String, Object> t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(text(t, "timestamp")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String iso(Map<String, Object> t) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date(time(t)));
    }

    private static String text(Map<String, Object> t, String key) {
        Object value = t.get(key);
        return value == null ? "" : value instanceof Double && (Double) value % 1 == 0 ? String.valueOf(((Double) value).longValue()) : value.toString();
    }

    private static double number(Map<String, Object> t, String key) {
        String value = text(t, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static Object profile(User user, String key) {
        Object value = user.profile.get(key);
        return value == null ? "" : value;
    }

    private static String name(User user) {
        return (profile(user, "firstname") + " " + profile(user, "lastname")).trim();
    }
}
