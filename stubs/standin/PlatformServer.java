/*
 * Stand-in for the platform server (sign-in, products, orders, saved game data), which can't be
 * had here. Plain HTTP on this machine (the JDK's com.sun.net.httpserver): each request POSTs a
 * JSON object to a path and gets a JSON object back. All is kept in memory:
 * user ids by MAC, who is signed in and their heartbeats, a small product list, orders (unknown
 * products refused) with their reported results, saved game data and used props.
 * Its port is that of serverUrl in src/main/assets/netconfig.properties, or main's argument.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {

    /** productId, threeRdProductId, price, name, info */
    static final String[][] PRODUCTS = {
            {"ball10", "3rd-ball10", "100", "10 balls", "10 bowling balls"},
            {"ball50", "3rd-ball50", "400", "50 balls", "50 bowling balls"},
    };

    public final Map<String, String> users = new HashMap<String, String>();
    public final Set<String> signedIn = new HashSet<String>();
    public final Map<String, Integer> heartbeats = new HashMap<String, Integer>();
    public final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    public final Map<String, String> gameData = new HashMap<String, String>();
    public final Map<String, List<String>> props = new HashMap<String, List<String>>();
    private final HttpServer server;

    public PlatformServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The port of serverUrl in the project's netconfig.properties. */
    public static int configuredPort() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/netconfig.properties")) {
            p.load(in);
        }
        return new URL(p.getProperty("serverUrl")).getPort();
    }

    private void serve(HttpExchange ex) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            JSONObject req = new JSONObject(body.toString("UTF-8"));
            JSONObject res = answer(ex.getRequestURI().getPath(), req);
            System.out.println("platform " + ex.getRequestURI().getPath() + " " + req + " -> " + res);
            byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    synchronized JSONObject answer(String path, JSONObject req) throws JSONException {
        JSONObject res = new JSONObject();
        String userId = req.optString("userId");
        String player = req.optString("platformId") + "/" + req.optString("gameId") + "/" + req.optString("account");
        switch (path) {
            case "/userid":
                String mac = req.getString("mac");
                if (!users.containsKey(mac))
                    users.put(mac, UUID.randomUUID().toString().replace("-", ""));
                res.put("userId", users.get(mac));
                break;
            case "/login":
                signedIn.add(userId);
                break;
            case "/logout":
                signedIn.remove(userId);
                break;
            case "/heartbeat":
                if (signedIn.contains(userId))
                    heartbeats.merge(userId, 1, Integer::sum);
                res.put("result", signedIn.contains(userId));
                return res;
            case "/config":
                res.put("threeRdCpId", new JSONArray().put("3rd-" + req.getString("cpId")));
                res.put("threeRdGameId", new JSONArray().put("3rd-" + req.getString("gameId")));
                res.put("gameName", "Bowling");
                res.put("sdkNotifyUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/notify");
                JSONArray products = new JSONArray();
                for (String[] p : PRODUCTS)
                    products.put(new JSONArray(p));
                res.put("products", products);
                break;
            case "/order":
                String productId = req.getString("productId");
                boolean known = false;
                for (String[] p : PRODUCTS)
                    known |= p[0].equals(productId);
                if (!known) {
                    res.put("result", false);
                    res.put("info", "unknown product " + productId);
                    return res;
                }
                String code = "T" + (orders.size() + 1) + "-" + req.getString("orderCode");
                orders.put(code, req.put("status", "ordered"));
                res.put("threeRdOrderCode", code);
                break;
            case "/result":
                JSONObject order = orders.get(req.getString("threeRdOrderCode"));
                if (order == null) {
                    res.put("result", false);
                    return res;
                }
                order.put("status", "true".equals(req.getString("payResult")) ? "paid" : "unpaid");
                order.put("payInfo", req.optString("payInfo"));
                break;
            case "/status":
                JSONArray codes = req.getJSONArray("orders");
                JSONArray status = new JSONArray();
                for (int i = 0; i < codes.length(); i++) {
                    JSONObject o = orders.get(codes.getString(i));
                    status.put(new JSONObject().put("orderCode", codes.getString(i))
                            .put("status", o == null ? "unknown" : o.getString("status")));
                }
                res.put("status", status.toString());
                break;
            case "/save":
                gameData.put(player + "/" + req.getInt("type"), req.getString("data"));
                break;
            case "/load":
                res.put("data", gameData.getOrDefault(player + "/" + req.getInt("type"), ""));
                break;
            case "/prop":
                props.computeIfAbsent(player, k -> new ArrayList<String>()).add(req.getString("data"));
                break;
            default:
                res.put("result", false);
                return res;
        }
        res.put("result", true);
        return res;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        new PlatformServer(port);
        System.out.println("platform stand-in on http://127.0.0.1:" + port);
    }

}
