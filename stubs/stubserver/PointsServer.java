package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's points server and contact server: a small HTTP server on this machine
 * that does the work of the endpoints the app calls, with its state in memory. An endpoint is
 * chosen by the last segment of the request path, so the app's full URLs reach it unchanged
 * once ApiClient's "earncash.server" setting points at it. It also serves the images of the
 * Appnext stand-in's ads: any path ending in ".png" gets a small one-colour PNG.
 */
public class PointsServer {

    static class User {
        String id, uniqueId, name, email, offerCode;
        int balance;
        boolean referred;
        List<Map<String, String>> history = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, User> usersByUniqueId = new LinkedHashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    private final List<String> spinPoints = Arrays.asList("5", "10", "15", "20", "25", "50");
    private HttpServer server;

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static PointsServer start(int port) throws IOException {
        PointsServer points = new PointsServer();
        points.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        points.server.createContext("/", points::handle);
        IronSourceServer.register(points.server);
        points.server.start();
        return points;
    }

    /** The address to give as the "earncash.server" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Messages sent to contact_us, each with its email and message. */
    public synchronized List<Map<String, String>> messages() {
        return new ArrayList<>(messages);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        if (endpoint.endsWith(".png")) {
            sendImage(exchange, endpoint);
            return;
        }
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(endpoint, body == null ? new JsonObject() : body);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A 40x40 PNG in a colour that follows the name, so different ads get different images. */
    private void sendImage(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, name.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private Map<String, Object> answer(String endpoint, JsonObject body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        User user = usersById.get(text(body, "user_id"));
        switch (endpoint) {
            case "membership":
                user = usersByUniqueId.get(text(body, "unique_id"));
                answer.put("key", user == null ? "1" : "0");
                if (user == null) {
                    user = new User();
                    user.id = String.valueOf(usersById.size() + 1);
                    user.uniqueId = text(body, "unique_id");
                    user.offerCode = "EC" + (1000 + usersById.size() + 1);
                    usersByUniqueId.put(user.uniqueId, user);
                    usersById.put(user.id, user);
                }
                user.name = text(body, "name");
                user.email = text(body, "email");
                answer.put("user_id", user.id);
                answer.put("offer_code", user.offerCode);
                return answer;
            case "give_referent_points":
                User referrer = null;
                for (User other : usersById.values()) {
                    if (other.offerCode.equalsIgnoreCase(text(body, "refer_code"))) {
                        referrer = other;
                    }
                }
                if (user == null || referrer == null || referrer == user || user.referred) {
                    answer.put("key", "0");
                    answer.put("msg", "Invalid referral code");
                } else {
                    user.referred = true;
                    addPoints(referrer, 50, "Referral");
                    addPoints(user, 50, "Referral");
                    answer.put("key", "1");
                    answer.put("msg", "Referral points added");
                }
                return answer;
            case "get_total_balance":
                answer.put("total_point", String.valueOf(user == null ? 0 : user.balance));
                return answer;
            case "add_user_points":
                if (user == null) {
                    answer.put("msg", "Unknown user");
                    answer.put("balance", "0");
                } else {
                    addPoints(user, Integer.parseInt(text(body, "points")), text(body, "type"));
                    answer.put("msg", "Points added");
                    answer.put("balance", String.valueOf(user.balance));
                }
                return answer;
            case "get_earning_history":
                answer.put("history", user == null ? new ArrayList<>() : user.history);
                return answer;
            case "get_spin_point_list":
                answer.put("spin_points", spinPoints);
                return answer;
            case "contact_us":
                Map<String, String> message = new LinkedHashMap<>();
                message.put("email", text(body, "email"));
                message.put("message", text(body, "message"));
                messages.add(message);
                answer.put("errFlag", "0");
                return answer;
            default:
                return null;
        }
    }

    private void addPoints(User user, int points, String type) {
        user.balance += points;
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("type", type);
        entry.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        entry.put("points", String.valueOf(points));
        user.history.add(0, entry);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    public static void main(String[] args) throws IOException {
        PointsServer points = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Points server stand-in at " + points.url());
    }
}
