package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for ironSource's servers, on the points server stand-in's port under /sdk/: "init"
 * answers an app key's mediation configuration, "events" takes the SDK's event batches and
 * "impression" its impressions; posted events and impressions are kept in memory. The SDK's own
 * URLs reach it once its "ironsource.server" setting points at the points server.
 */
public class IronSourceServer {

    private static final Map<Integer, IronSourceServer> servers = new ConcurrentHashMap<>();
    private static final String CONFIG = """
            {"providerOrder": {"rewardedVideo": ["Vungle", "UnityAds", "AppLovin"],
                               "interstitial": ["SupersonicAds"], "offerwall": ["SupersonicAds"]},
             "providers": {
               "Vungle": {"settings": {"requestUrl": "https://rv-gateway.supersonicads.com/sdk/impression?provider=Vungle",
                          "priority": 1, "maxAdsPerSession": 5, "maxAdsPerIteration": 1}},
               "UnityAds": {"settings": {"requestUrl": "https://rv-gateway.supersonicads.com/sdk/impression?provider=UnityAds",
                            "priority": 2, "maxAdsPerSession": 5, "maxAdsPerIteration": 1}},
               "AppLovin": {"settings": {"requestUrl": "https://rv-gateway.supersonicads.com/sdk/impression?provider=AppLovin",
                            "priority": 3, "maxAdsPerSession": 5, "maxAdsPerIteration": 1}},
               "SupersonicAds": {"settings": {}}},
             "configurations": {"rewardedVideo": {"smartLoadAmount": 2, "loadingMode": "KTO", "adapterSettings": {},
               "placements": [{"placementId": 0, "placementName": "DefaultRewardedVideo", "isDefault": true}],
               "reporting": {"enabled": true}}}}
            """;

    private final Gson gson = new Gson();
    private final List<String> appKeys = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<Map<String, String>> impressions = new ArrayList<>();

    /** Serves ironSource's endpoints on the server. */
    public static void register(HttpServer server) {
        IronSourceServer ironSource = new IronSourceServer();
        servers.put(server.getAddress().getPort(), ironSource);
        server.createContext("/sdk/", ironSource::handle);
    }

    /** The stand-in on the points server at the URL. */
    public static IronSourceServer at(String url) {
        return servers.get(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
    }

    /** The app keys init asked for. */
    public synchronized List<String> appKeys() {
        return new ArrayList<>(appKeys);
    }

    /** The events posted, each with its eventId, timestamp and data. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** The impressions sent, each with its query parameters. */
    public synchronized List<Map<String, String>> impressions() {
        return new ArrayList<>(impressions);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String answer = "{}";
        synchronized (this) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "init":
                    appKeys.add(query.get("appKey"));
                    // Every app key gets this same fixed configuration in this stub, whereas
                    // ironSource's init service answers with the mediation configuration set up
                    // for the app key that was sent.
                    answer = CONFIG;
                    break;
                case "events":
                    JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
                    for (JsonElement event : body.getAsJsonArray("data")) {
                        events.add(event.getAsJsonObject());
                    }
                    break;
                case "impression":
                    impressions.add(query);
                    break;
                default:
                    answer = null;
            }
        }
        byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
