// Stand-in for the app's backend server, which can't be had here: a small HTTP server on
// 127.0.0.1:18431 (the app's analyst_api, analyst_npre, matches_api and predictions_api settings)
// answering the calls the app makes. Its users, settings and tips start from data.json beside it;
// every start begins again from that file, and all changes stay in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
    public static final int PORT = 18431;
    static final Path HOME = Path.of("stubs/backend/standin");
    private static final String[] FLAGS = {"is_over", "is_htft", "is_live", "is_premium", "is_allpremium", "is_man"};
    private static final Pattern SKU = Pattern.compile("\\.([a-z]+)(\\d+)$");

    private static HttpServer server;
    private static JSONObject data;
    private static JSONObject users;
    private static final Set<String> paidTokens = new HashSet<>();

    private Backend() {
    }

    /** Starts the server afresh from data.json, stopping a running one first. */
    public static void start() throws IOException, JSONException {
        stop();
        synchronized (Backend.class) {
            data = new JSONObject(Files.readString(HOME.resolve("data.json")));
            users = data.getJSONObject("users");
            paidTokens.clear();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
    }

    /** Stops the server; outside the lock, as stopping waits for a call in progress, which needs it. */
    public static void stop() {
        HttpServer running;
        synchronized (Backend.class) {
            running = server;
            server = null;
        }
        if (running != null) running.stop(0);
    }

    /** What the store would confirm: a purchase with this token has been paid. Only a test sets it. */
    public static synchronized void setPaid(String purchaseToken) {
        paidTokens.add(purchaseToken);
    }

    /** The live data (settings, login switches, users, lists), for a test to change what the next call answers. */
    public static synchronized JSONObject data() {
        return data;
    }

    /** A copy of a user's account as the backend holds it, or null. */
    public static synchronized JSONObject user(String uuid) {
        JSONObject user = users.optJSONObject(uuid);
        try {
            return user == null ? null : new JSONObject(user.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                Path file = HOME.resolve("img").resolve(Path.of(path).getFileName().toString());
                if (Files.exists(file)) send(exchange, 200, "image/png", Files.readAllBytes(file));
                else send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
                send(exchange, 401, "application/json", status(false).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject reply = answer(path, exchange.getRequestURI().getRawQuery(), body);
            if (reply == null) send(exchange, 404, "text/plain", new byte[0]);
            else send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized JSONObject answer(String path, String query, String body) throws JSONException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/matches/") || path.startsWith("/predictions/")) {
            return data.getJSONObject("lists").has(name)
                    ? new JSONObject().put("maclar", data.getJSONObject("lists").getJSONArray(name)) : null;
        }
        if (!path.startsWith("/api/")) return null;
        switch (name) {
            case "Ayarlar":
                return data.getJSONObject("settings");
            case "Hesap":
                return account(users.optJSONObject(queryValue(query, "uuid")));
            case "UyeKayit":
                return register(new JSONObject(body));
            case "CoinKayit":
                return recordCoins(new JSONObject(body));
            case "SpinKayit":
                return useSpin(new JSONObject(body));
            case "SatinAlmaKontrol":
                return checkPurchase(new JSONObject(body));
            default:
                return null;
        }
    }

    /** An unknown or empty uid gets an account with nothing, so that a first start reaches login. */
    private static JSONObject account(JSONObject user) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("coin", user == null ? 0 : user.getInt("coin"));
        account.put("spin", user == null ? 0 : user.getInt("spin"));
        for (String flag : FLAGS) account.put(flag, user != null && user.getBoolean(flag));
        account.put("email", user == null ? "" : user.getString("email"));
        return account;
    }

    /** Finds the user by Google id or e-mail, or creates one. */
    private static JSONObject register(JSONObject request) throws JSONException {
        String googleId = request.optString("google_id");
        String email = request.optString("email");
        if (googleId.isEmpty() || email.isEmpty()) return status(false);
        String uuid = null;
        int highest = 1000;
        for (Iterator<String> it = users.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject user = users.getJSONObject(key);
            if (googleId.equals(user.getString("google_id")) || email.equals(user.getString("email"))) uuid = key;
            highest = Math.max(highest, Integer.parseInt(key));
        }
        if (uuid == null) {
            uuid = String.valueOf(highest + 1);
            JSONObject user = new JSONObject().put("email", email).put("google_id", googleId).put("coin", 0).put("spin", 0);
            for (String flag : FLAGS) user.put(flag, false);
            users.put(uuid, user);
        }
        JSONObject login = data.getJSONObject("login");
        return status(true).put("uuid", uuid)
                .put("whatsapp_ok", login.getString("whatsapp_ok")).put("ads_ok", login.getString("ads_ok"));
    }

    /** uutype "spin" adds ggcoin to the balance, "minus" takes it off, refusing more than the balance. */
    private static JSONObject recordCoins(JSONObject request) throws JSONException {
        JSONObject user = users.optJSONObject(request.optString("uuid"));
        int coins;
        try {
            coins = Integer.parseInt(request.optString("ggcoin"));
        } catch (NumberFormatException e) {
            return status(false);
        }
        if (user == null || coins < 0) return status(false);
        int balance = user.getInt("coin");
        switch (request.optString("uutype")) {
            case "spin":
                user.put("coin", balance + coins);
                return status(true);
            case "minus":
                if (coins > balance) return status(false);
                user.put("coin", balance - coins);
                return status(true);
            default:
                return status(false);
        }
    }

    private static JSONObject useSpin(JSONObject request) throws JSONException {
        JSONObject user = users.optJSONObject(request.optString("uuid"));
        if (user == null || user.getInt("spin") < 1) return status(false);
        user.put("spin", user.getInt("spin") - 1);
        return status(true);
    }

    /**
     * Verified only when the store has confirmed that token (setPaid), once: then grants what the
     * SKU names, a subscription, spins (uuspin) or coins (uucoin).
     */
    private static JSONObject checkPurchase(JSONObject request) throws JSONException {
        JSONObject user = users.optJSONObject(request.optString("uuid"));
        Matcher sku = SKU.matcher(request.optString("is_sku"));
        if (user == null || !sku.find() || !paidTokens.remove(request.optString("token"))) return status(false);
        switch (sku.group(1)) {
            case "spin":
                user.put("spin", user.getInt("spin") + Integer.parseInt(request.getString("uuspin")));
                break;
            case "coin":
                user.put("coin", user.getInt("coin") + Integer.parseInt(request.getString("uucoin")));
                break;
            default:
                if (!user.has("is_" + sku.group(1))) return status(false);
                user.put("is_" + sku.group(1), true);
        }
        return status(true);
    }

    private static JSONObject status(boolean ok) throws JSONException {
        return new JSONObject().put("status", ok ? "ok" : "fail");
    }

    private static String queryValue(String query, String key) {
        if (query == null) return "";
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(key)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: a client must not reuse one into a server that was restarted.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
