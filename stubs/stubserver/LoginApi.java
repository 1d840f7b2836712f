/*
 * Stand-in server (see StubServer): login with password and OTP, the session check and the PIN
 * check. The login reply carries the user's whole profile, as LoginManager reads it.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Request;
import stubserver.Store.User;

final class LoginApi {

    static final String BASE = "/ws/mobile/v5";

    private LoginApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route(BASE + "/login", r -> login(store, r));
        server.route(BASE + "/loginOTP", r -> loginOtp(store, r));
        server.route(BASE + "/verifytoken", r -> verifyToken(store, r));
        server.route(BASE + "/verifypin", r -> verifyPin(store, r));
    }

    private static Object login(Store store, Request r) {
        User user = store.user(r.get("uid"));
        if (user == null || !user.password.equals(r.get("pwd"))) {
            return StubServer.reply("FAILED", "Invalid username or password");
        }
        if (user.otp) {
            user.pendingOtp = Store.newOtp(6);
            user.token = null;
            return profile(store, user, "LOGINOTP", "OTP sent to your registered mobile number", "true");
        }
        return startSession(store, user);
    }

    private static Object loginOtp(Store store, Request r) {
        User user = store.user(r.get("uid"));
        if (user == null || !user.password.equals(r.get("pwd"))) {
            return StubServer.reply("FAILED", "Invalid username or password");
        }
        if (user.pendingOtp == null || !user.pendingOtp.equals(r.get("otp"))) {
            return StubServer.reply("FAILED", "Invalid OTP");
        }
        user.pendingOtp = null;
        return startSession(store, user);
    }

    private static Object startSession(Store store, User user) {
        user.token = Store.newToken();
        store.lastSignedIn = user;
        Map<String, Object> reply = profile(store, user, "SUCCESS", "Login successful", "false");
        user.lastLogin = Store.now();
        return reply;
    }

    private static Object verifyToken(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        return profile(store, user, "SUCCESS", "Session active", "false");
    }

    private static Object verifyPin(Store store, Request r) {
        User user = store.byToken(r.get("apiToken"));
        if (user == null) {
            return StubServer.reply("FAILED", "Session expired, please login again");
        }
        if (r.get("pin").isEmpty() || !r.get("pin").equals(user.pin)) {
            return StubServer.reply("FAILED", "Wrong PIN");
        }
        return StubServer.reply("SUCCESS", "PIN verified");
    }

    /**
     * The login reply: the profile defaults, the user's own values over them, and what the server
     * computes now: the balances, the session token, the notices, the report totals and the last
     * recharge.
     */
    static Map<String, Object> profile(Store store, User user, String statuscode, String status, String otpstatus) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statuscode", statuscode);
        m.put("status", status);
        m.putAll(store.defaults);
        m.putAll(user.profile);
        m.put("otpstatus", otpstatus);
        m.put("apiToken", user.token == null ? "00" : user.token);
        m.put("balance", Store.money(user.balance));
        m.put("dmrbalance", Store.money(user.dmrBalance));
        m.put("lastlogin", user.lastLogin);
        m.put("lastactivity", Store.now());
        m.put("notices", store.notices);
        m.putAll(ReportApi.totals(store, user, String.valueOf(m.get("saletarget"))));
        List<Map<String, Object>> mine = store.transactionsOf(user);
        m.put("lastrecharge", mine.isEmpty() ? null : mine.get(0));
        if (!m.containsKey("kyc")) {
            m.put("kyc", null);
        }
        return m;
    }
}
