/*
 * Stand-in server (see StubServer): the users and account endpoints. Profile update, create user,
 * the users of the caller's downline (by role, by search), the packages and payment modes, credit
 * and debit (moving balance between the caller's wallet and a downline user's), change password,
 * PIN reset by OTP, the company's bank accounts and the cashback winners (the last four lists from
 * users.json).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stubserver.Store.User;
import stubserver.StubServer.Request;

final class UserApi {

    static final String BASE = LoginApi.BASE;
    private static final Pattern MOBILE = Pattern.compile("[0-9]{10}");

    private UserApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        JsonObject data = store.readJson("users.json").getAsJsonObject();
        server.route(BASE + "/updateprofile", r -> StubServer.signedIn(store, r, u -> updateProfile(u, r)));
        server.route(BASE + "/createuser", r -> StubServer.signedIn(store, r, u -> createUser(store, u, r)));
        server.route(BASE + "/users", r -> StubServer.signedIn(store, r, u -> list(rows(store, downline(store, u, r.get("role"), "")))));
        server.route(BASE + "/searchuser", r -> StubServer.signedIn(store, r, u -> list(rows(store, downline(store, u, "", r.get("input"))))));
        server.route(BASE + "/packages", r -> StubServer.signedIn(store, r, u -> list(rows(data, "packages"))));
        server.route(BASE + "/paymentmodes", r -> StubServer.signedIn(store, r, u -> list(rows(data, "paymentmodes"))));
        server.route(BASE + "/addbalance", r -> StubServer.signedIn(store, r, u -> move(store, u, r, true)));
        server.route(BASE + "/reversebalance", r -> StubServer.signedIn(store, r, u -> move(store, u, r, false)));
        server.route(BASE + "/change", r -> StubServer.signedIn(store, r, u -> changePassword(u, r)));
        server.route(BASE + "/resetpin", r -> StubServer.signedIn(store, r, u -> sendPinOtp(u)));
        server.route(BASE + "/resetpinverify", r -> StubServer.signedIn(store, r, u -> resetPin(u, r)));
        server.route(BASE + "/banks", r -> StubServer.signedIn(store, r, u -> list(rows(data, "banks"))));
        server.route(BASE + "/getwinnersdata2", r -> StubServer.signedIn(store, r, u -> list(rows(data, "cashback"))));
    }

    @SuppressWarnings("unchecked")
    private static Object updateProfile(User user, Request r) {
        String email = r.get("email");
        if (r.get("fname").isEmpty() || r.get("lname").isEmpty() || !email.contains("@")) {
            return StubServer.reply("FAILED", "First name, last name and a valid email are required");
        }
        user.profile.put("firstname", r.get("fname"));
        user.profile.put("lastname", r.get("lname"));
        user.profile.put("email", email);
        user.profile.put("dob", r.get("dob"));
        for (String key : new String[]{"outletname", "aadhaarnumber", "pancard", "gstin"}) {
            if (r.params.containsKey(key)) {
                user.profile.put(key, r.get(key));
            }
        }
        if (!r.get("aadhaarcopy").isEmpty()) {
            user.profile.put("aadhaarfilepath", "/uploads/kyc/" + user.username + "_aadhaar.jpg");
        }
        if (!r.get("pancopy").isEmpty()) {
            user.profile.put("pancardfilepath", "/uploads/kyc/" + user.username + "_pan.jpg");
        }
        if (!r.get("profileimage").isEmpty()) {
            // The KYC record keeps its values (the user's own where it has none); only the picture changes.
            Map<String, Object> kyc = new LinkedHashMap<>();
            for (String key : new String[]{"aadhaarnumber", "pancard", "aadhaarfilepath", "aadhaarfile2path", "pancardfilepath", "shoppicturepath"}) {
                kyc.put(key, user.profile.getOrDefault(key, ""));
            }
            if (user.profile.get("kyc") instanceof Map) {
                kyc.putAll((Map<String, Object>) user.profile.get("kyc"));
            }
            kyc.put("profilepicturepath", "/uploads/profile/" + user.username + ".jpg");
            user.profile.put("kyc", kyc);
        }
        return StubServer.reply("SUCCESS", "Profile updated successfully");
    }

    private static Object createUser(Store store, User creator, Request r) {
        String mobile = r.get("mobile");
        String role = r.get("role");
        if (!MOBILE.matcher(mobile).matches() || r.get("name").isEmpty()) {
            return StubServer.reply("FAILED", "A 10 digit mobile number and a name are required");
        }
        if (store.user(mobile) != null) {
            return StubServer.reply("FAILED", "A user with mobile number " + mobile + " already exists");
        }
        if (!"true".equals(profileValue(store, creator, "allowcreate" + role.toLowerCase()))) {
            return StubServer.reply("FAILED", "You are not allowed to create a " + role);
        }
        if (r.get("packageid").isEmpty()) {
            return StubServer.reply("FAILED", "Select a package");
        }
        User user = new User();
        user.username = mobile;
        user.password = Store.newOtp(8);
        user.parent = creator.username;
        String[] name = r.get("name").trim().split("\\s+", 2);
        user.profile.put("firstname", name[0]);
        user.profile.put("lastname", name.length > 1 ? name[1] : "");
        user.profile.put("outletname", r.get("name"));
        user.profile.put("role", role);
        user.profile.put("email", r.get("email"));
        user.profile.put("address", r.get("Address"));
        user.profile.put("pincode", r.get("pin"));
        user.profile.put("district", r.get("district"));
        user.profile.put("aadhaarnumber", r.get("aadhaarnumber"));
        user.profile.put("pancard", r.get("pancard"));
        user.profile.put("gstin", r.get("gstin"));
        user.profile.put("packageid", r.get("packageid"));
        store.users.put(mobile, user);
        return StubServer.reply("SUCCESS", "User " + mobile + " created; the login details are sent to the mobile number");
    }

    /** The users below the caller at any depth, of the role (all roles when empty) and matching the text. */
    static List<User> downline(Store store, User top, String role, String text) {
        List<User> found = new ArrayList<>();
        List<String> parents = new ArrayList<>();
        parents.add(top.username);
        for (int i = 0; i < parents.size(); i++) {
            for (User u : store.users.values()) {
                if (parents.get(i).equals(u.parent)) {
                    parents.add(u.username);
                    String name = name(store, u).toLowerCase();
                    if ((role.isEmpty() || role.equals(profileValue(store, u, "role")))
                            && (text.isEmpty() || u.username.contains(text) || name.contains(text.toLowerCase()))) {
                        found.add(u);
                    }
                }
            }
        }
        return found;
    }

    /** A list reply: SUCCESS with the rows under "data". */
    private static Object list(List<Object> data) {
        Map<String, Object> reply = StubServer.reply("SUCCESS", data.isEmpty() ? "No records found" : data.size() + " records");
        reply.put("data", data);
        return reply;
    }

    /** The users as the user lists show them, with the name of the user each was created under. */
    private static List<Object> rows(Store store, List<User> users) {
        List<Object> data = new ArrayList<>();
        for (User u : users) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("username", u.username);
            row.put("name", name(store, u));
            row.put("role", profileValue(store, u, "role"));
            row.put("balance", Store.money(u.balance));
            User parent = store.user(u.parent);
            row.put("parentname", parent == null ? "" : name(store, parent));
            data.add(row);
        }
        return data;
    }

    private static List<Object> rows(JsonObject data, String name) {
        return new Gson().fromJson(data.get(name), new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    /** Credit (from the caller's wallet to the user's) or debit (back from the user's). */
    private static Object move(Store store, User caller, Request r, boolean credit) {
        User user = store.user(r.get("uid"));
        if (user == null || !downline(store, caller, "", "").contains(user)) {
            return StubServer.reply("FAILED", "User " + r.get("uid") + " is not in your downline");
        }
        if (!r.get("pin").isEmpty() && !r.get("pin").equals(caller.pin)) {
            return StubServer.reply("FAILED", "Wrong PIN");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.get("amt"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return StubServer.reply("FAILED", "Enter a valid amount");
        }
        boolean dmr = "dmr".equals(r.get("type"));
        User from = credit ? caller : user;
        User to = credit ? user : caller;
        if ((dmr ? from.dmrBalance : from.balance) < amount) {
            return StubServer.reply("FAILED", "Insufficient balance");
        }
        if (dmr) {
            from.dmrBalance -= amount;
            to.dmrBalance += amount;
        } else {
            from.balance -= amount;
            to.balance += amount;
        }
        String what = credit ? "Balance Credit" : "Balance Debit";
        store.addTransaction(caller, transaction(what, user.username, amount, r));
        store.addTransaction(user, transaction(what, caller.username, amount, r));
        return StubServer.reply("SUCCESS", Store.money(amount) + (credit ? " credited to " : " debited from ") + user.username);
    }

    private static Map<String, Object> transaction(String what, String other, double amount, Request r) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("providername", what);
        t.put("mn", other);
        t.put("amt", Store.money(amount));
        t.put("status", "SUCCESS");
        t.put("paymentmodeid", r.get("paymentmodeid"));
        t.put("paymentinfo", r.get("paymentinfo"));
        return t;
    }

    private static Object changePassword(User user, Request r) {
        if (!user.password.equals(r.get("oldpassword"))) {
            return StubServer.reply("FAILED", "The old password is wrong");
        }
        if (r.get("newpassword").isEmpty()) {
            return StubServer.reply("FAILED", "Enter a new password");
        }
        user.password = r.get("newpassword");
        user.token = null;
        return StubServer.reply("SUCCESS", "Password changed, please login again");
    }

    private static Object sendPinOtp(User user) {
        user.pendingOtp = Store.newOtp(6);
        return StubServer.reply("SUCCESS", "OTP sent to your registered mobile number");
    }

    private static Object resetPin(User user, Request r) {
        if (user.pendingOtp == null || !user.pendingOtp.equals(r.get("otp"))) {
            return StubServer.reply("FAILED", "Invalid OTP");
        }
        if (!r.get("pin").matches("[0-9]{4,6}")) {
            return StubServer.reply("FAILED", "The PIN must have 4 to 6 digits");
        }
        user.pendingOtp = null;
        user.pin = r.get("pin");
        user.profile.put("createpin", "false");
        user.token = null;
        return StubServer.reply("SUCCESS", "PIN changed, please login again");
    }

    private static String name(Store store, User u) {
        return (profileValue(store, u, "firstname") + " " + profileValue(store, u, "lastname")).trim();
    }

    private static String profileValue(Store store, User u, String key) {
        Object value = u.profile.containsKey(key) ? u.profile.get(key) : store.defaults.get(key);
        return value == null ? "" : value.toString();
    }
}
