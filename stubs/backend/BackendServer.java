// Stand-in for the app's backend (its real server is not available here): a small HTTP server on
// loopback, on the JDK's HttpServer, with the three calls the app makes at start and on a review.
//   GET  /api/news                 its stored news (a JSON list)
//   GET  /api/venues?ll=lat,lon    its venues, nearest first (a JSON list)
//   POST /api/review               stores the JSON review it gets and answers {"success": true};
//                                  a review without an order_id is refused (400)
// Its data is a JSON object {"news": [...], "venues": [...]}: backend.json beside this file, or what
// the test that starts it hands in (setData replaces it while it runs).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BackendServer {
    public static final File DEFAULT_DATA = new File("stubs/backend/backend.json");

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;
    private volatile JsonNode data;
    private final List<JsonNode> reviews = Collections.synchronizedList(new ArrayList<JsonNode>());

    private BackendServer(JsonNode data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/news", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "GET", news());
            }
        });
        server.createContext("/api/venues", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                answer(exchange, "GET", query == null || !query.startsWith("ll=") ? null : venuesNear(query.substring(3)));
            }
        });
        server.createContext("/api/review", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonNode review = null;
                if ("POST".equals(exchange.getRequestMethod())) {
                    review = MAPPER.readTree(exchange.getRequestBody());
                    // a review has to name its order
                    if (review.path("order_id").isTextual()) {
                        reviews.add(review);
                    } else {
                        review = null;
                    }
                }
                answer(exchange, "POST", review == null ? null : MAPPER.createObjectNode().put("success", true));
            }
        });
        server.start();
    }

    /** Starts it on a free loopback port with the data given as JSON. */
    public static BackendServer start(String json) throws IOException {
        return new BackendServer(MAPPER.readTree(json));
    }

    /** Starts it with the data of backend.json beside this file. */
    public static BackendServer start() throws IOException {
        return new BackendServer(MAPPER.readTree(DEFAULT_DATA));
    }

    /** Replaces its data (JSON) while it runs. */
    public void setData(String json) throws IOException {
        data = MAPPER.readTree(json);
    }

    /** The base URL, such as http://127.0.0.1:40123. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<JsonNode> getReviews() {
        return new ArrayList<>(reviews);
    }

    public void stop() {
        server.stop(0);
    }

    private JsonNode news() {
        return data.has("news") ? data.get("news") : MAPPER.createArrayNode();
    }

    private JsonNode venuesNear(String latLon) {
        String[] parts = latLon.split(",");
        if (parts.length != 2) {
            return null;
        }
        final double lat;
        final double lon;
        try {
            lat = Double.parseDouble(parts[0]);
            lon = Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        List<JsonNode> venues = new ArrayList<>();
        if (data.has("venues")) {
            for (JsonNode venue : data.get("venues")) {
                venues.add(venue);
            }
        }
        Collections.sort(venues, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode a, JsonNode b) {
                return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
            }
        });
        ArrayNode sorted = MAPPER.createArrayNode();
        sorted.addAll(venues);
        return sorted;
    }

    /** Great-circle distance in kilometres. */
    private static double distance(JsonNode venue, double lat, double lon) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(venue.path("lat").asDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(venue.path("lon").asDouble() - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Answers body as JSON with 200; 405 for another method, 400 for a null body. */
    private static void answer(HttpExchange exchange, String method, JsonNode body) throws IOException {
        int status = !method.equals(exchange.getRequestMethod()) ? 405 : body == null ? 400 : 200;
        byte[] bytes = status == 200 ? MAPPER.writeValueAsBytes(body) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
