// Stand-in for the orbit data server http://astroviewer-sat2a.appspot.com/orbit: a local HTTP
// server that answers GET /orbit with positions of the station from a circular-orbit model.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Serves {"orbitData":[{"t","lt","ln","h","v"}, ...]} on 127.0.0.1 at an ephemeral port. Entry k
 * is the position at now + k * 60 s; t is in epoch seconds, lt/ln in degrees, h in km, v in km/s.
 */
public class OrbitServer {
    /** Earth's gravitational parameter in km^3/s^2. */
    static final double MU = 398600.4418;
    /** Mean Earth radius in km. */
    static final double EARTH_RADIUS = 6371.0;
    /** Height of the orbit above the surface in km. */
    static final double HEIGHT = 420.0;
    /** Orbit inclination in degrees. */
    static final double INCLINATION = 51.64;
    /** One sidereal day in seconds: the Earth turns 360 degrees in this time. */
    static final double SIDEREAL_DAY = 86164.0905;
    /** Reference epoch (2024-01-01T00:00:00Z): the station crosses the ascending node then. */
    static final long EPOCH = 1704067200L;
    /** Longitude of the ascending node at EPOCH, in degrees. */
    static final double NODE_LONGITUDE = -75.0;
    /** Number of entries in orbitData. */
    static final int ENTRIES = 30;
    /** Seconds between entries. */
    static final int STEP = 60;

    private final HttpServer server;

    private OrbitServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static OrbitServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", OrbitServer::handle);
        server.start();
        return new OrbitServer(server);
    }

    /** The address that replaces http://astroviewer-sat2a.appspot.com/orbit. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/orbit";
    }

    /**
     * Position of the station at the given time: {latitude deg, longitude deg in [-180, 180),
     * height km, velocity km/s}. The orbit is circular; the Earth turns under it once per
     * sidereal day.
     */
    public static double[] position(long epochSeconds) {
        double radius = EARTH_RADIUS + HEIGHT;
        double meanMotion = Math.sqrt(MU / (radius * radius * radius));
        double elapsed = epochSeconds - EPOCH;
        // Angle travelled along the orbit since the ascending node.
        double u = meanMotion * elapsed;
        double inc = Math.toRadians(INCLINATION);
        double lat = Math.toDegrees(Math.asin(Math.sin(inc) * Math.sin(u)));
        // Longitude measured in space from the node, minus the Earth's turn since the epoch.
        double inSpace = Math.toDegrees(Math.atan2(Math.cos(inc) * Math.sin(u), Math.cos(u)));
        double lon = NODE_LONGITUDE + inSpace - 360.0 * elapsed / SIDEREAL_DAY;
        lon = lon - 360.0 * Math.floor((lon + 180.0) / 360.0);
        double velocity = Math.sqrt(MU / radius);
        return new double[] {lat, lon, HEIGHT, velocity};
    }

    /** The JSON body for the given current time. */
    static String orbitJson(long now) {
        StringBuilder json = new StringBuilder("{\"orbitData\":[");
        for (int k = 0; k < ENTRIES; k++) {
            long t = now + (long) k * STEP;
            double[] p = position(t);
            if (k > 0) {
                json.append(',');
            }
            json.append(String.format(Locale.ROOT,
                    "{\"t\":%d,\"lt\":%.4f,\"ln\":%.4f,\"h\":%.2f,\"v\":%.2f}", t, p[0], p[1], p[2], p[3]));
        }
        return json.append("]}").toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"/orbit".equals(path)) {
            send(exchange, 404, "{\"error\":\"not found\"}");
        } else if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"error\":\"method not allowed\"}");
        } else {
            send(exchange, 200, orbitJson(System.currentTimeMillis() / 1000));
        }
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
