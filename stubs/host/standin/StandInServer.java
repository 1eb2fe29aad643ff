/*
 * Stand-in for the two servers the app talks to, which can't be had here: the ZenvoZa SDK's server
 * (api.zenvoza.example: sign-in, role upload, pay orders, billing) and the coupon server
 * (v3.coupons.example: report, lists, cancel). One JDK HttpServer on loopback, reached through the
 * JVM's http.proxyHost/http.proxyPort, so the app keeps its own URLs. It has no TLS: the app's https
 * calls are carried to it as plain HTTP marked X-Forwarded-Proto: https, and the ZenvoZa server, which
 * is reached only over https, answers no call without that mark.
 * Sign-in is a plain stand-in: each device gets an account of its own. Billing answers unpaid; only a
 * test's own call (payNextBilledOrder) has the next billed order paid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    private final HttpServer server;
    /** deviceId -> account {userId, userName, token} */
    private final Map<String, JSONObject> accounts = new HashMap<>();
    /** roles uploaded, in order */
    public final List<JSONObject> roles = new ArrayList<>();
    /** pay-data requests received, in order */
    public final List<JSONObject> payOrders = new ArrayList<>();
    private final Map<String, JSONObject> ordersByPayData = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private boolean payNext;
    /** memberid -> prices reported */
    public final Map<String, String> prices = new HashMap<>();
    /** coupons: {id, memberid, gameid, state: unreceived|unused|used, orderid} */
    private JSONArray coupons = new JSONArray();

    static {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                URLConnection connection = new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                connection.setRequestProperty("X-Forwarded-Proto", "https");
                return connection;
            }
        });
    }

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void loadCoupons(String json) throws JSONException {
        coupons = new JSONArray(json);
    }

    /** The player pays the next order that is billed. */
    public synchronized void payNextBilledOrder() {
        payNext = true;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        try {
            if ("api.zenvoza.example".equals(host)) {
                boolean https = "https".equals(exchange.getRequestHeaders().getFirst("X-Forwarded-Proto"));
                answer = https ? zenvoza(path, new JSONObject(body)).toString() : null;
            } else if ("v3.coupons.example".equals(host)) {
                JSONObject request = new JSONObject(decode(body));
                answer = encode(coupons(path, request.optString("memberid"), request.optString("data")).toString());
            } else {
                answer = null;
            }
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject zenvoza(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/user/login": {
                String deviceId = request.getString("deviceId");
                JSONObject account = accounts.get(deviceId);
                if (account == null) {
                    int number = 10001 + accounts.size();
                    account = new JSONObject().put("userId", "zv" + number).put("userName", "player" + number);
                    accounts.put(deviceId, account);
                }
                account.put("token", UUID.randomUUID().toString());
                return answer(0, account.getString("userId"), account.getString("userName"), account.getString("token"));
            }
            case "/role/submit": {
                JSONObject account = account(request.optString("userId"));
                if (account == null || !account.getString("token").equals(request.optString("token"))) {
                    return answer(1, null, "invalid token", null);
                }
                roles.add(request);
                return answer(0, null, null, null);
            }
            case "/pay/order": {
                payOrders.add(request);
                if (account(request.optString("userId")) == null || request.optInt("amount") <= 0 || request.optString("orderId").isEmpty()) {
                    return answer(1, null, "order refused", null);
                }
                String payData = "ZP" + (ordersByPayData.size() + 1) + "-" + request.getString("orderId") + "-" + request.getInt("amount");
                ordersByPayData.put(payData, request);
                String flagMsg = request.optInt("alipay") == 1 ? "alipay" : request.optInt("wechat") == 1 ? "wechat" : "web";
                return answer(0, payData, flagMsg, null);
            }
            case "/pay/billing": {
                JSONObject order = ordersByPayData.get(request.optString("payData"));
                if (order == null) {
                    return answer(1, null, "unknown pay data", null);
                }
                String orderId = order.getString("orderId");
                if (payNext) {
                    payNext = false;
                    paidOrders.add(orderId);
                }
                return paidOrders.contains(orderId)
                        ? answer(0, "order " + orderId + " paid", null, null)
                        : answer(1, null, "order " + orderId + " not paid", null);
            }
            default:
                return answer(1, null, "no such call: " + path, null);
        }
    }

    private JSONObject account(String userId) {
        for (JSONObject account : accounts.values()) {
            if (account.optString("userId").equals(userId)) {
                return account;
            }
        }
        return null;
    }

    private static JSONObject answer(int status, String primary, String secondary, String extra) throws JSONException {
        return new JSONObject().put("status", status).putOpt("primaryData", primary)
                .putOpt("secondaryData", secondary).putOpt("extraData", extra);
    }

    private JSONObject coupons(String path, String memberid, String data) throws JSONException {
        int error = 0;
        JSONObject answer = new JSONObject();
        switch (path) {
            case "/api/coupon/report":
                prices.put(memberid, data);
                break;
            case "/api/coupon/lists": {
                JSONObject lists = new JSONObject().put("unreceived", new JSONArray())
                        .put("unused", new JSONArray()).put("used", new JSONArray());
                for (int i = 0; i < coupons.length(); i++) {
                    JSONObject coupon = coupons.getJSONObject(i);
                    if (memberid.equals(coupon.optString("memberid")) && data.equals(coupon.optString("gameid"))) {
                        lists.getJSONArray(coupon.getString("state")).put(coupon);
                    }
                }
                answer.put("data", lists);
                break;
            }
            case "/api/coupon/cancel":
                error = 1;
                for (int i = 0; i < coupons.length(); i++) {
                    JSONObject coupon = coupons.getJSONObject(i);
                    if (memberid.equals(coupon.optString("memberid")) && "used".equals(coupon.optString("state"))
                            && data.equals(coupon.optString("orderid"))) {
                        coupon.put("state", "unused").remove("orderid");
                        error = 0;
                    }
                }
                break;
            default:
                error = 1;
        }
        return answer.put("error", error);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
