// Stand-in for the OpenWeatherMap current-weather API at https://api.openweathermap.org/data/2.5/:
// a local HTTP server answering GET /data/2.5/weather from a small table of its own places.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves GET /data/2.5/weather?lat=..&lon=..&units=..&appid=.. on 127.0.0.1 at an ephemeral port.
 * The nearest place of the table within 100 km answers; otherwise the body says "city not found"
 * with cod "404" but HTTP status 200, as the app expects.
 */
public class WeatherServer {
    /** Mean Earth radius in km, for great-circle distances. */
    static final double EARTH_RADIUS = 6371.0;
    /** Places farther than this from the asked point are not found. */
    static final double MAX_DISTANCE_KM = 100.0;

    /** One place: name, position, country code, current weather and temperature in Celsius. */
    static final class Place {
        final String name;
        final double lat;
        final double lon;
        final String country;
        final String description;
        final String icon;
        final double celsius;

        Place(String name, double lat, double lon, String country, String description, String icon, double celsius) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.country = country;
            this.description = description;
            this.icon = icon;
            this.celsius = celsius;
        }
    }

    static final Place[] PLACES = {
            new Place("London", 51.5074, -0.1278, "GB", "light rain", "10d", 11.2),
            new Place("Paris", 48.8566, 2.3522, "FR", "broken clouds", "04d", 13.5),
            new Place("New York", 40.7128, -74.0060, "US", "clear sky", "01d", 18.3),
            new Place("Houston", 29.7604, -95.3698, "US", "mist", "50d", 26.0),
            new Place("Tokyo", 35.6762, 139.6503, "JP", "few clouds", "02d", 21.7),
            new Place("Sydney", -33.8688, 151.2093, "AU", "scattered clouds", "03d", 19.4),
            new Place("Moscow", 55.7558, 37.6173, "RU", "overcast clouds", "04d", 4.8),
            new Place("Cairo", 30.0444, 31.2357, "EG", "clear sky", "01d", 29.6),
            new Place("Mumbai", 19.0760, 72.8777, "IN", "haze", "50d", 31.2),
            new Place("Sao Paulo", -23.5505, -46.6333, "BR", "thunderstorm", "11d", 24.1),
            new Place("Nairobi", -1.2921, 36.8219, "KE", "light rain", "10d", 20.3),
            new Place("Reykjavik", 64.1466, -21.9426, "IS", "snow", "13d", -1.5),
    };

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static WeatherServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
        return new WeatherServer(server);
    }

    /** The Retrofit base URL that replaces https://api.openweathermap.org/data/2.5/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/";
    }

    /** Great-circle distance in km between two points given in degrees (haversine). */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** The nearest place within MAX_DISTANCE_KM, or null. */
    static Place nearest(double lat, double lon) {
        Place best = null;
        double bestDistance = MAX_DISTANCE_KM;
        for (Place place : PLACES) {
            double d = distanceKm(lat, lon, place.lat, place.lon);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Celsius in the given units: "metric" Celsius, "imperial" Fahrenheit, anything else Kelvin. */
    static double temperature(double celsius, String units) {
        if ("metric".equals(units)) {
            return celsius;
        }
        if ("imperial".equals(units)) {
            return celsius * 9.0 / 5.0 + 32.0;
        }
        return celsius + 273.15;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"/data/2.5/weather".equals(exchange.getRequestURI().getPath())
                || !"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String appid = query.get("appid");
        if (appid == null || appid.isEmpty()) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
            return;
        }
        Double lat = parseCoordinate(query.get("lat"), 90.0);
        if (lat == null) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude\"}");
            return;
        }
        Double lon = parseCoordinate(query.get("lon"), 180.0);
        if (lon == null) {
            send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong longitude\"}");
            return;
        }
        // OpenWeatherMap answers any valid point; here only points within 100 km of a table place
        // do.
        Place place = nearest(lat, lon);
        if (place == null) {
            send(exchange, 200, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        // Real OpenWeatherMap bodies carry more fields, such as coord, wind and humidity; only
        // these are filled here.
        String body = String.format(Locale.ROOT,
                "{\"cod\":200,\"name\":\"%s\",\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%.2f},\"sys\":{\"country\":\"%s\"}}",
                place.name, place.description, place.icon, temperature(place.celsius, query.get("units")),
                place.country);
        send(exchange, 200, body);
    }

    /** A number within [-limit, limit], or null when missing or not such a number. */
    private static Double parseCoordinate(String text, double limit) {
        if (text == null) {
            return null;
        }
        try {
            double value = Double.parseDouble(text.trim());
            return Math.abs(value) <= limit ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
