/*
 * Stand-in for the game's server (not the real one): an HTTPS server on 127.0.0.1, at PORT and at
 * 443 (where the hosts file points test-server.example), with the self-signed key store beside
 * this file. It answers the paths the SDK calls from what each request carries, and keeps every
 * request it received. Orders are paid only when recordPaidOrder says so; a test may also lay its
 * own answer over a path with override.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {
    public static final int PORT = 18443;
    public static final String KEY_STORE = "stubs/server/test-server.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String[] AGREEMENT_SECTIONS = {"child", "personal", "privacy", "sdk", "services"};
    private static GameServer instance;

    /** One request as received: path, method, parameters (query or form), headers (lower-case names). */
    public static class Request {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final String ip;

        Request(String path, String method, Map<String, String> params, Map<String, String> headers, String ip) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.headers = headers;
            this.ip = ip;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<Request>();
    /** The version of the agreement sections that /api/info publishes. */
    public volatile int agreementVersion = 1;

    private final Map<String, Function<Request, JSONObject>> routes = new HashMap<String, Function<Request, JSONObject>>();
    private final Map<String, Function<Request, JSONObject>> overrides = new ConcurrentHashMap<String, Function<Request, JSONObject>>();
    private final Map<String, JSONObject> paidOrders = new ConcurrentHashMap<String, JSONObject>();
    private final Set<String> finishedOrders = ConcurrentHashMap.newKeySet();
    private final AtomicInteger orderCount = new AtomicInteger();

    private GameServer() {
        routes.put("/Api/Login/verify", this::loginVerify);
        routes.put("/Api/Pays/createOrder", this::createOrder);
        routes.put("/Api/ExternalInterface/Iap", this::verifyIap);
        routes.put("/Api/Enquiry/getOrderList_C", this::orderList);
        routes.put("/Api/Enquiry/finishOrder_C", this::finishOrder);
        routes.put("/Api/Pays/Finish", this::finishCheck);
        routes.put("/api/info", this::agreementInfo);
        routes.put("/Api/Stats/report", request -> status(1, "received"));
    }

    /** Starts the server once for this JVM and gives it. */
    public static synchronized GameServer start() throws Exception {
        if (instance == null) {
            GameServer server = new GameServer();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            for (int port : new int[]{PORT, 443}) {
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", server::exchange);
                https.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "GameServer");
                    thread.setDaemon(true);
                    return thread;
                }));
                https.start();
            }
            instance = server;
        }
        return instance;
    }

    /** Records an order of this user as paid and not yet delivered. */
    public void recordPaidOrder(String userId, String orderId) {
        JSONObject order = new JSONObject();
        put(order, "orderId", orderId);
        put(order, "userId", userId);
        paidOrders.put(orderId, order);
    }

    /** Answers this path with the given function instead of the server's own, until cleared (null). */
    public void override(String path, Function<Request, JSONObject> answer) {
        if (answer == null) {
            overrides.remove(path);
        } else {
            overrides.put(path, answer);
        }
    }

    public List<Request> requestsTo(String path) {
        List<Request> found = new CopyOnWriteArrayList<Request>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void exchange(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            Request request = new Request(path, exchange.getRequestMethod(), params, headers,
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            requests.add(request);
            Function<Request, JSONObject> route = overrides.containsKey(path) ? overrides.get(path) : routes.get(path);
            byte[] body = (route == null ? status(404, "no such path") : route.apply(request)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(route == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The login is the account the client names, or else the player in the channel's token. */
    private JSONObject loginVerify(Request request) {
        String userId = request.param("user_id");
        if (userId.isEmpty()) {
            try {
                userId = new JSONObject(request.param("token")).optString("player_id");
            } catch (Exception e) {
                userId = "";
            }
        }
        if (userId.isEmpty()) {
            return status(0, "no user in the login request");
        }
        JSONObject ticket = new JSONObject();
        put(ticket, "user_id", userId);
        put(ticket, "osdk_user_id", "osdk-" + userId);
        put(ticket, "ip", request.ip);
        JSONObject reply = status(1, "success");
        put(reply, "data", UUID.randomUUID().toString());
        put(reply, "osdk_ticket", Base64.getEncoder().encodeToString(ticket.toString().getBytes(StandardCharsets.UTF_8)));
        return reply;
    }

    private JSONObject createOrder(Request request) {
        if (request.param("user_id").isEmpty() || request.param("sign_data").isEmpty()) {
            return status(0, "user_id and sign_data are required");
        }
        JSONObject reply = status(1, "success");
        put(reply, "orderId", "ORDER" + System.currentTimeMillis() + "-" + orderCount.incrementAndGet());
        return reply;
    }

    private JSONObject verifyIap(Request request) {
        if (request.param("payload").isEmpty() || !request.headers.containsKey("supersdk-sign-key")) {
            return status(0, "payload and SUPERSDK-SIGN-KEY are required");
        }
        return status(1, "verified");
    }

    private JSONObject orderList(Request request) {
        JSONArray orders = new JSONArray();
        for (JSONObject order : paidOrders.values()) {
            if (order.optString("userId").equals(request.param("userId"))) {
                orders.put(order);
            }
        }
        JSONObject reply = status(1, "success");
        put(reply, "data", orders);
        return reply;
    }

    private JSONObject finishOrder(Request request) {
        String orderId = request.param("orderId");
        if (paidOrders.remove(orderId) == null) {
            return status(0, "no paid order " + orderId);
        }
        finishedOrders.add(orderId);
        return status(1, "finished");
    }

    private JSONObject finishCheck(Request request) {
        return finishedOrders.contains(request.param("order_id")) ? status(1, "finished") : status(0, "not finished");
    }

    private JSONObject agreementInfo(Request request) {
        JSONObject data = new JSONObject();
        for (String section : AGREEMENT_SECTIONS) {
            JSONObject info = new JSONObject();
            put(info, "url", "https://127.0.0.1:" + PORT + "/agreement/" + section);
            put(info, "version", String.valueOf(agreementVersion));
            put(data, section, info);
        }
        JSONObject reply = new JSONObject();
        put(reply, "code", 0);
        put(reply, "data", data);
        return reply;
    }

    public static JSONObject status(int status, String msg) {
        JSONObject reply = new JSONObject();
        put(reply, "status", status);
        put(reply, "msg", msg);
        return reply;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> parse(String text) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }
}
