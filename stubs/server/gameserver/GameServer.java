// Stand-in for the game's server, for runs and tests on this machine. One MockWebServer on
// 127.0.0.1 answers the SDK's HTTP API under /api (the hkhy_host base), the APK file of an upgrade
// offer, and the WebSocket at /ws (the hkhy_wshost base). Answers come from the requests: users are
// made from the jiuyou_sid, orders from the cp order and amount sent, and every order stays unpaid
// until pay() or payAll() is called. Paths in paths() and lastRequest() are relative to the
// hkhy_host base ("/auth/login/jiuyou"); the socket handshake is "/ws" (its query is recorded as
// its request) and the APK is "/download/update.apk".
package gameserver;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.utils.EncryptUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    private static final String API = "/api";
    private static final String WS = "/ws";
    private static final String APK = "/download/update.apk";

    private final MockWebServer server = new MockWebServer();

    // Everything below is guarded by this object's lock, except the socket set.
    private final List<String> paths = new ArrayList<>();
    private final Map<String, JSONObject> lastRequests = new HashMap<>();
    private final List<JSONObject> socketMessages = new ArrayList<>();
    private final Map<String, JSONObject> usersBySid = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Set<WebSocket> sockets = new CopyOnWriteArraySet<>();
    private boolean payAll;
    private long nextUserId = 10001;
    private long nextOrder = 1;
    private byte[] apk;
    private String apkMd5;
    private boolean forceUpgrade;

    private GameServer() {
    }

    /** Starts a server on 127.0.0.1 with a free port. */
    public static GameServer start() {
        GameServer gameServer = new GameServer();
        gameServer.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return gameServer.answer(request);
            }
        });
        try {
            gameServer.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return gameServer;
    }

    public void shutdown() {
        // Going-away close code, so the client does not schedule a reconnect.
        for (WebSocket socket : sockets) {
            socket.close(1001, "server shutdown");
        }
        sockets.clear();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String httpBase() {
        return "http://127.0.0.1:" + server.getPort() + API;
    }

    public String wsBase() {
        // SocketManager appends its query straight after the "?".
        return "ws://127.0.0.1:" + server.getPort() + WS + "?";
    }

    /** Points the running app at this server; call after HKConfig.init, which sets both hosts. */
    public void pointApp() {
        HKConfig.get().addConfigValue("hkhy_host", httpBase());
        HKConfig.get().addConfigValue("hkhy_wshost", wsBase());
    }

    /** From now on /app/check/update offers a newer build served from this server. */
    public synchronized void offerUpgrade(byte[] apk, String md5, boolean force) {
        this.apk = apk.clone();
        this.apkMd5 = md5;
        this.forceUpgrade = force;
    }

    /** Marks an order paid, by its order_id or its cp_order_id. */
    public synchronized void pay(String cpOrderIdOrOrderId) {
        paid.add(cpOrderIdOrOrderId);
    }

    /** Every order, made or to come, counts as paid. */
    public synchronized void payAll() {
        payAll = true;
    }

    /** The parsed body (or query) of the last request to this path, or null. */
    public synchronized JSONObject lastRequest(String path) {
        JSONObject request = lastRequests.get(path);
        return request == null ? null : copy(request);
    }

    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** Messages the client sent over the WebSocket, in order. */
    public synchronized List<JSONObject> socketMessages() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : socketMessages) {
            list.add(copy(message));
        }
        return list;
    }

    /** Sends KICK to every open socket, as SocketManager.parseMessage reads it. */
    public void kick() {
        String kick = "{\"action\":\"KICK\"}";
        for (WebSocket socket : sockets) {
            socket.send(kick);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url == null ? "" : url.encodedPath();
        if (path.startsWith(API + "/")) {
            path = path.substring(API.length());
        }
        JSONObject params = parse(request, url);
        synchronized (this) {
            paths.add(path);
            lastRequests.put(path, params);
        }
        try {
            switch (path) {
                case WS:
                    return new MockResponse().withWebSocketUpgrade(new SocketListener());
                case APK:
                    return apkFile(request);
                case "/app/check/update":
                    return ok(checkUpdate(params));
                case "/auth/login/jiuyou":
                    return login(params);
                case "/order/create/jiuyou":
                    return createOrder(params);
                case "/order/check/status":
                    return checkStatus(params);
                case "/character/create":
                case "/character/login":
                case "/character/update":
                case "/character/chat":
                case "/app/activate":
                case "/app/report/apps":
                    // The callers only need success with a data object.
                    return ok(new JSONObject());
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private synchronized JSONObject checkUpdate(JSONObject params) throws JSONException {
        // An empty data object is "no newer build" for UpgradeHelper.
        JSONObject data = new JSONObject();
        if (apk == null) {
            return data;
        }
        // One above the version the app reports, so LatestReleaseData.shouldUpgrade passes.
        int versionCode;
        try {
            versionCode = Integer.parseInt(params.optString("version_code"));
        } catch (NumberFormatException e) {
            versionCode = 0;
        }
        data.put("version_code", versionCode + 1);
        // 1 offers the update, 2 forces it.
        data.put("update_type", forceUpgrade ? 2 : 1);
        data.put("url", "http://127.0.0.1:" + server.getPort() + APK);
        data.put("md5", apkMd5);
        data.put("size", size(apk.length));
        data.put("description", "Build " + (versionCode + 1) + " is available.");
        return data;
    }

    private synchronized MockResponse apkFile(RecordedRequest request) {
        if (apk == null) {
            return new MockResponse().setResponseCode(404);
        }
        // DownloadNetwork resumes with "Range: bytes=N-".
        long start = 0;
        String range = request.getHeader("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            try {
                start = Long.parseLong(range.substring(6, range.length() - 1));
            } catch (NumberFormatException e) {
                start = 0;
            }
        }
        MockResponse response = new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setHeader("Accept-Ranges", "bytes");
        if (start == 0) {
            return response.setBody(new Buffer().write(apk));
        }
        if (start >= apk.length) {
            return response.setResponseCode(416)
                    .setHeader("Content-Range", "bytes */" + apk.length)
                    .setBody("");
        }
        return response.setResponseCode(206)
                .setHeader("Content-Range",
                        "bytes " + start + "-" + (apk.length - 1) + "/" + apk.length)
                .setBody(new Buffer().write(apk, (int) start, apk.length - (int) start));
    }

    private synchronized MockResponse login(JSONObject params) throws JSONException {
        String sid = params.optString("jiuyou_sid");
        if (sid.isEmpty()) {
            return fail(1, "jiuyou_sid is required");
        }
        // One user per sid; a new token on every login. Fields as HKUser.handJavaObject reads them.
        JSONObject user = usersBySid.get(sid);
        String eventType = "LOGIN";
        if (user == null) {
            long userId = nextUserId++;
            user = new JSONObject();
            user.put("user_id", userId);
            user.put("username", "jy" + userId);
            user.put("open_id", EncryptUtils.md5(sid).substring(0, 16));
            user.put("status", 0);
            user.put("reg_at", String.format(Locale.US, "%tF %<tT", System.currentTimeMillis()));
            usersBySid.put(sid, user);
            eventType = "REGISTER";
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject data = copy(user);
        data.put("event_type", eventType);
        return ok(data);
    }

    private synchronized MockResponse createOrder(JSONObject params) throws JSONException {
        String cpOrderId = params.optString("cp_order_id");
        long amount = params.optLong("amount");
        if (cpOrderId.isEmpty()) {
            return fail(1, "cp_order_id is required");
        }
        if (amount <= 0) {
            return fail(1, "amount must be positive");
        }
        long timestamp = System.currentTimeMillis() / 1000;
        String orderId = String.format(Locale.US, "HK%d%04d", timestamp, nextOrder++);
        JSONObject order = new JSONObject();
        order.put("order_id", orderId);
        order.put("cp_order_id", cpOrderId);
        order.put("amount", amount);
        order.put("user_id", params.optLong("user_id"));
        orders.put(orderId, order);
        // Fields as OrderEvent reads them; no "url", so the client sends no notify url.
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("timestamp", timestamp);
        data.put("signature", EncryptUtils.md5("amount=" + amount + "&cp_order_id=" + cpOrderId
                + "&order_id=" + orderId + "&timestamp=" + timestamp));
        return ok(data);
    }

    private synchronized MockResponse checkStatus(JSONObject params) throws JSONException {
        String orderId = params.optString("order_id");
        JSONObject order = orders.get(orderId);
        boolean isPaid = payAll || paid.contains(orderId)
                || (order != null && paid.contains(order.optString("cp_order_id")));
        if (order == null && !isPaid) {
            return fail(1, "order not found");
        }
        // PaymentEventPoller counts only payment_status 1 as paid.
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("cp_order_id", order == null ? "" : order.optString("cp_order_id"));
        data.put("payment_status", isPaid ? 1 : 0);
        return ok(data);
    }

    private class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.add(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject message;
            try {
                message = new JSONObject(text);
            } catch (JSONException e) {
                message = new JSONObject();
                try {
                    message.put("raw", text);
                } catch (JSONException ignored) {
                    // "raw" is a valid key, never thrown.
                }
            }
            synchronized (GameServer.this) {
                socketMessages.add(message);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answer the client's close so it gets onClosed, not a timeout failure.
            sockets.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }

    /** JSON body plus query parameters. */
    private static JSONObject parse(RecordedRequest request, HttpUrl url) {
        JSONObject params = new JSONObject();
        String body = request.getBody().readUtf8();
        try {
            if (!body.isEmpty()) {
                params = new JSONObject(body);
            }
            if (url != null) {
                putQuery(params, url);
            }
        } catch (JSONException e) {
            params = new JSONObject();
        }
        return params;
    }

    private static void putQuery(JSONObject params, HttpUrl url) throws JSONException {
        for (String name : url.queryParameterNames()) {
            if (!params.has(name)) {
                params.put(name, url.queryParameter(name));
            }
        }
    }

    private static MockResponse ok(JSONObject data) throws JSONException {
        JSONObject envelope = new JSONObject();
        envelope.put("code", 0);
        envelope.put("message", "success");
        envelope.put("data", data);
        return json(envelope);
    }

    private static MockResponse fail(int code, String message) throws JSONException {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("message", message);
        return json(envelope);
    }

    private static MockResponse json(JSONObject envelope) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(envelope.toString());
    }

    private static JSONObject copy(JSONObject object) {
        try {
            return new JSONObject(object.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String size(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
        }
        return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
    }
}
