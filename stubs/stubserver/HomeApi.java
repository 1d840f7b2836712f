/*
 * Stand-in server (see StubServer): what the home screen asks for. The app settings, the offers,
 * the sliders, the commission table and the notifications come from home.json; the uplines, the
 * last ten transactions and the end of a session from the users and transactions in the Store.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.User;
import stubserver.StubServer.Request;

public final class HomeApi {

    /** The home screen's data, as loaded from home.json; tests may change it. */
    public final Map<String, Object> settings;
    public final Map<String, Object> offers;
    public final List<Map<String, Object>> sliders;
    public final List<Map<String, Object>> sliders2;
    public final List<Map<String, Object>> commission;
    /** Each notification is for one user ("to": the user name) or for everyone ("to": "all"). */
    public final List<Map<String, Object>> notifications;

    private static HomeApi instance;

    private HomeApi(Store store) {
        Map<String, Object> data = new Gson().fromJson(store.readJson("home.json"), new TypeToken<Map<String, Object>>() { }.getType());
        settings = map(data.get("settings"));
        offers = map(data.get("offers"));
        sliders = list(data.get("sliders"));
        sliders2 = list(data.get("sliders2"));
        commission = list(data.get("commission"));
        notifications = list(data.get("notifications"));
    }

    /** The home data of the running server. */
    public static HomeApi data() {
        StubServer.start();
        return instance;
    }

    static void register(StubServer server) {
        Store store = server.store;
        HomeApi home = new HomeApi(store);
        instance = home;
        String base = LoginApi.BASE;
        server.route(base + "/getsettings", r -> withData(StubServer.reply("SUCCESS", "Settings"), home.settings(store)));
        server.route(base + "/getofferdata", r -> StubServer.signedIn(store, r, u -> withData(StubServer.reply("SUCCESS", "Offers"), home.offers)));
        server.route(base + "/getsliderimages", r -> StubServer.signedIn(store, r, u -> list(home.sliders)));
        server.route(base + "/getsliderimages2", r -> StubServer.signedIn(store, r, u -> list(home.sliders2)));
        server.route(base + "/commission", r -> StubServer.signedIn(store, r, u -> list(home.commission)));
        server.route(base + "/getparents", r -> StubServer.signedIn(store, r, u -> list(parents(store, u))));
        server.route(base + "/getlasttentxns", r -> StubServer.signedIn(store, r, u -> list(lastTen(store, u))));
        server.route(base + "/notifications_v2", r -> StubServer.signedIn(store, r, u -> {
            List<Map<String, Object>> mine = home.notificationsOf(u);
            Map<String, Object> reply = list(mine);
            reply.put("unread", String.valueOf(mine.size()));
            return reply;
        }));
        server.route(base + "/logout", r -> StubServer.signedIn(store, r, u -> {
            u.token = null;
            return StubServer.reply("SUCCESS", "You have been logged out");
        }));
    }

    /** The settings, with those of the user who signed in last over them. */
    private Map<String, Object> settings(Store store) {
        Map<String, Object> m = new LinkedHashMap<>(settings);
        if (store.lastSignedIn != null) {
            m.putAll(store.lastSignedIn.settings);
        }
        return m;
    }

    private static Map<String, Object> withData(Map<String, Object> reply, Map<String, Object> data) {
        reply.putAll(data);
        return reply;
    }

    private static Map<String, Object> list(List<Map<String, Object>> data) {
        Map<String, Object> reply = StubServer.reply("SUCCESS", data.size() + " found");
        reply.put("data", data);
        return reply;
    }

    /** The user's uplines, nearest first. */
    private static List<Map<String, Object>> parents(Store store, User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User p = store.user(user.parent); p != null && list.size() < 5; p = store.user(p.parent)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("username", p.username);
            m.put("name", p.profile.get("firstname") + " " + p.profile.get("lastname"));
            m.put("role", p.profile.getOrDefault("role", store.defaults.get("role")));
            list.add(m);
        }
        return list;
    }

    private static List<Map<String, Object>> lastTen(Store store, User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : store.transactionsOf(user)) {
            if (list.size() == 10) {
                break;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : new String[]{"providername", "mn", "amt", "status", "timestamp"}) {
                m.put(key, t.get(key) == null ? "" : String.valueOf(t.get(key)));
            }
            list.add(m);
        }
        return list;
    }

    private List<Map<String, Object>> notificationsOf(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : notifications) {
            if ("all".equals(n.get("to")) || user.username.equals(n.get("to"))) {
                list.add(n);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }
}
