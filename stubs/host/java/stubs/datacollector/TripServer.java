// Stand-in for the trip data collector's backend (driver ids, real-time events, trip upload and
// scores): a local HTTP server on 127.0.0.1 that reads what com.jallatec.DataCollector sends.
package stubs.datacollector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class TripServer {
    /** API keys the server accepts. */
    public final Set<String> keys = new HashSet<>();
    /** Real-time event definitions served to the collector, a JSON array. */
    public volatile String rtEvents = "[]";
    public volatile boolean offline;
    /** Trips the server can store before it reports that its memory is full. */
    public volatile int capacity = Integer.MAX_VALUE;
    public volatile int uploads;
    /** Stored trips by id: {records, records with an event, top speed km/h, score}. */
    public final Map<Integer, float[]> trips = new HashMap<>();
    private final List<byte[]> files = new ArrayList<>();
    private final Map<String, Integer> drivers = new HashMap<>();
    private final HttpServer http;

    public TripServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        String reply;
        if (path.endsWith("apiDriverId.php")) {
            Map<String, String> form = form(body);
            if (!keys.contains(form.get("API_KEY"))) reply = "BAD_KEY";
            else {
                drivers.putIfAbsent(form.get("username"), drivers.size() + 1);
                reply = "{\"driverId\":" + drivers.get(form.get("username")) + "}";
            }
        } else if (path.endsWith("get_rt_events.php")) {
            reply = keys.contains(form(body).get("API_KEY")) ? rtEvents : "BAD_KEY";
        } else if (path.endsWith("getScore.php")) {
            float[] t = trips.get(Integer.valueOf(form(body).get("tripId")));
            reply = t == null ? "{}" : "{\"score\":" + t[3] + ",\"events\":" + t[1] + ",\"speed\":" + t[2] + "}";
        } else {
            reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String upload(String type, byte[] body) {
        uploads++;
        if (offline) return "{\"success\":\"SERVER_OFFLINE\"}";
        byte[] gz = part(body, "--" + type.substring(type.indexOf("boundary=") + 9));
        ByteBuffer b;
        try {
            b = ByteBuffer.wrap(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes())
                    .order(ByteOrder.LITTLE_ENDIAN);
            if (b.get() != 6) throw new IOException("unknown version");
        } catch (Exception e) {
            return "{\"success\":\"fail\"}";
        }
        // header: version, library version, driver id, start time, time zone, platform, key slot
        String key = new String(b.array(), 26, 32, StandardCharsets.UTF_8);
        if (!keys.contains(key)) return "{\"success\":\"BAD_KEY\"}";
        for (int i = 0; i < files.size(); i++) {
            if (Arrays.equals(files.get(i), gz)) return "{\"success\":" + (i + 1) + ",\"message2\":\"DUPLICATE\"}";
        }
        if (files.size() >= capacity) return "{\"success\":\"FAILURE_MEMORY_FULL\"}";
        int start = 58;
        start += 1 + b.get(start); // app name
        start += 1 + b.get(start); // unique id
        // records of 116 bytes, each later one after the event mask of the one before; a trailer
        float[] trip = new float[4];
        for (; start + 120 <= b.limit(); start += 120) {
            trip[0]++;
            trip[2] = Math.max(trip[2], b.getFloat(start + 20));
            if ((b.getInt(start + 116) & 0x3FFFFFFF) != 0) trip[1]++;
        }
        trip[3] = Math.round(100 * (trip[0] - trip[1]) / Math.max(1, trip[0])); // share of records without events
        files.add(gz);
        trips.put(files.size(), trip);
        return "{\"success\":" + files.size() + "}";
    }

    /** The contents of the multipart body's first part. */
    private static byte[] part(byte[] body, String boundary) {
        int start = indexOf(body, "\r\n\r\n".getBytes(), 0) + 4;
        return Arrays.copyOfRange(body, start, indexOf(body, ("\r\n" + boundary).getBytes(), start));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> m = new HashMap<>();
        for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2) m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        }
        return m;
    }
}
