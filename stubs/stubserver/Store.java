/*
 * Stand-in server state (see StubServer): users with their wallets and sessions, the notices and
 * the transactions, kept in memory and seeded from seed.json. Each endpoint group may read its own
 * data file beside it with readJson.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** A user account: its login, its profile values (the login reply's keys) and its wallets. */
    public static final class User {
        public String username;
        public String password;
        public String pin = "";
        /** Asks for an OTP after the password when true. */
        public boolean otp;
        public double balance;
        public double dmrBalance;
        public String parent = "";
        public Map<String, Object> profile = new LinkedHashMap<>();
        public String token;
        public String pendingOtp;
        public String lastLogin = "";
        /** Settings of this user's app over the server's own (see lastSignedIn). */
        public Map<String, Object> settings = new LinkedHashMap<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final File dir;
    public final Map<String, Object> defaults;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final List<Map<String, Object>> notices;
    public final List<Map<String, Object>> transactions = new ArrayList<>();
    private int nextTransactionId = 1000;
    /** The user who signed in last: the app's settings request names no user, so it gets this user's settings. */
    public User lastSignedIn;

    private Store(File dir, JsonObject seed) {
        this.dir = dir;
        Gson gson = new Gson();
        defaults = gson.fromJson(seed.get("defaults"), new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        notices = gson.fromJson(seed.get("notices"), new TypeToken<List<Map<String, Object>>>() { }.getType());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User user = gson.fromJson(e, User.class);
            users.put(user.username, user);
        }
    }

    public static Store load(String path) throws IOException {
        File file = new File(path);
        return new Store(file.getAbsoluteFile().getParentFile(), JsonParser.parseString(read(file)).getAsJsonObject());
    }

    /** Reads a data file that lies beside seed.json. */
    public JsonElement readJson(String name) {
        try {
            return JsonParser.parseString(read(new File(dir, name)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public User user(String username) {
        return users.get(username);
    }

    /** The user whose session this token is, or null for an unknown or ended session. */
    public User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** A random numeric code of the given length. */
    public static String newOtp(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The OTP last sent to this user, as the user would read it from the SMS. */
    public String otpFor(String username) {
        return users.get(username).pendingOtp;
    }

    /** Records a transaction of the user with a new id and the time; returns the record. */
    public Map<String, Object> addTransaction(User user, Map<String, Object> fields) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", String.valueOf(nextTransactionId++));
        t.put("username", user.username);
        t.put("timestamp", now());
        t.putAll(fields);
        transactions.add(t);
        return t;
    }

    /** The user's transactions, newest first. */
    public List<Map<String, Object>> transactionsOf(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            if (user.username.equals(transactions.get(i).get("username"))) {
                list.add(transactions.get(i));
            }
        }
        return list;
    }

    public static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
