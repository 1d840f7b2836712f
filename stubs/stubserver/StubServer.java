/*
 * Stand-in for the app's own server (www.samplepay.example and www.remitpartner.example): a small
 * HTTPS server on 127.0.0.1:443 that answers the endpoints the app calls, from the users, wallets
 * and transactions it keeps in memory (seeded from seed.json). The JVM reaches it through the
 * hosts-file and trust-store settings that the build passes to the tests and the start command.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Answers one endpoint: returns the reply (a Map or List for JSON, a String sent as is, or a PNG's bytes). */
    public interface Handler {
        Object handle(Request request);
    }

    /** One call: its path, its parameters (form, query or JSON body) and the raw body. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Request(String path, Map<String, String> params, String body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    // Keeps null values: the app reads some keys that may be null, such as "lastrecharge".
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StubServer running;

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
    private final HttpsServer server;

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Store.load(System.getProperty("stub.seed", "stubs/stubserver/seed.json")));
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    public static Store store() {
        return start().store;
    }

    private StubServer(Store store) throws Exception {
        this.store = store;
        LoginApi.register(this);
        ReportApi.register(this);
        WalletApi.register(this);
        UserApi.register(this);
        RemitApi.register(this);
        HomeApi.register(this);
        AepsApi.register(this);
        RechargeApi.register(this);
        EkoApi.register(this);

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/stub.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        int port = Integer.parseInt(System.getProperty("stub.port", "443"));
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** How many calls of its endpoints the server has received so far. */
    public int requests() {
        return served.get();
    }

    /** Registers the handler for a path, such as "/ws/mobile/v5/login". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            parseForm(body, params);
        }
        // a path without a route of its own is served by its folder's route, such as "/uploads/qr/"
        Handler handler = routes.getOrDefault(path, routes.get(path.substring(0, path.lastIndexOf('/') + 1)));
        if (handler != null) {
            served.incrementAndGet();
        }
        int status = 200;
        Object result;
        if (handler == null) {
            status = 404;
            result = "{\"statuscode\":\"ERROR\",\"status\":\"Not found\"}";
        } else {
            try {
                synchronized (store) {
                    result = handler.handle(new Request(path, params, body));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                result = "{\"statuscode\":\"ERROR\",\"status\":\"" + e + "\"}";
            }
        }
        boolean image = result instanceof byte[];
        byte[] bytes = image ? (byte[]) result
                : (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** What an endpoint does for the signed-in user. */
    public interface Action {
        Object run(Store.User user);
    }

    /** Runs the action for the user whose token the request carries; an unknown token answers that the session expired. */
    public static Object signedIn(Store store, Request r, Action action) {
        Store.User user = store.byToken(r.get("apiToken"));
        return user == null ? reply("FAILED", "Session expired, please login again") : action.run(user);
    }

    /** A reply with the statuscode and status every endpoint sends. */
    public static Map<String, Object> reply(String statuscode, String status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statuscode", statuscode);
        m.put("status", status);
        return m;
    }
}
