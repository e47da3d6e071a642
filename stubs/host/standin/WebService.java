/*
 * Stand-in for the app's web service (issue 7): a small HTTP/1.1 server on 127.0.0.1 that the
 * app reaches through the JVM's proxy settings (http.proxyHost/http.proxyPort), so no URL in the
 * app changes. It answers every /service/<name> call from Store's state, serves the FTP uploads
 * under /assets/uploads/profile/resize/ (also /heresmygps/assets/...), and answers the route
 * request (maps/api/directions/json) with a route computed from its two points. FtpHost runs beside
 * it. The request line is read as the app sends it (raw quotes, brackets and backslashes in the
 * query, which com.sun.net.httpserver refuses), so this is a plain socket server.
 *
 * In a test: WebService ws = WebService.start(); ... ws.stop();
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=standin.WebService -Dexec.classpathScope=test
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each connection is read for one request, answered and then closed. No reply is fetched from the
 * network; every answer comes from Store, the upload folder or the straight-line route below.
 */
public class WebService {
    public final FtpHost ftp;
    public final Store store;
    public final int httpPort;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });

    /** Starts both servers and points this JVM's HTTP proxy and FTP settings at them. */
    public static WebService start() throws Exception {
        return new WebService();
    }

    private WebService() throws Exception {
        ftp = new FtpHost();
        store = new Store(ftp.uploads);
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        httpPort = socket.getLocalPort();
        pool.execute(this::accept);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        System.setProperty("ftp.host", "127.0.0.1");
        System.setProperty("ftp.port", String.valueOf(ftp.port));
        System.setProperty("ftp.user", ftp.user);
        System.setProperty("ftp.pass", ftp.pass);
        System.out.println("web service stand-in: http proxy 127.0.0.1:" + httpPort + ", ftp 127.0.0.1:" + ftp.port
                + " (" + ftp.user + "/" + ftp.pass + "), uploads in " + ftp.uploads);
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
        ftp.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = readLine(in);
            if (line == null || line.indexOf(' ') < 0) return;
            Map<String, String> headers = new HashMap<String, String>();
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int i = h.indexOf(':');
                if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            for (int n = 0, r; n < body.length && (r = in.read(body, n, body.length - n)) > 0; ) n += r;

            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ') > line.indexOf(' ') ? line.lastIndexOf(' ') : line.length());
            if (target.startsWith("http://") || target.startsWith("https://")) {
                int i = target.indexOf('/', target.indexOf("//") + 2);
                target = i < 0 ? "/" : target.substring(i);
            }
            int qi = target.indexOf('?');
            String path = (qi < 0 ? target : target.substring(0, qi)).replaceAll("/+", "/");
            Map<String, String> params = params(qi < 0 ? "" : target.substring(qi + 1));
            String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
            if (body.length > 0 && type.contains("json")) {
                JSONObject j = new JSONObject(new String(body, StandardCharsets.UTF_8));
                for (Iterator<String> i = j.keys(); i.hasNext(); ) {
                    String k = i.next();
                    params.put(k, j.optString(k));
                }
            } else if (body.length > 0) {
                params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }

            int code = 200;
            byte[] out;
            type = "application/json; charset=utf-8";
            if (path.contains("/assets/")) {
                File f = new File(ftp.uploads, decode(path.substring(path.lastIndexOf('/') + 1)));
                if (f.isFile() && !path.endsWith("/")) {
                    out = Files.readAllBytes(f.toPath());
                    String n = f.getName().toLowerCase(Locale.ROOT);
                    type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                            : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
                } else {
                    code = 404;
                    out = "{\"status\":\"failure\",\"msg\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.endsWith("/directions/json")) {
                out = directions(params).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = store.call(path.substring(path.lastIndexOf('/') + 1), params).toString().getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = c.getOutputStream();
            os.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            if (!line.startsWith("HEAD ")) os.write(out);
            os.flush();
        } catch (Exception e) {
            System.out.println("web service stand-in: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        return c < 0 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Splits on '&' and each pair on its first '='; '+' is a space and %XX is decoded, as a server reads a query. */
    static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : query.replace('+', ' ').split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        if (s.indexOf('%') < 0) return s;
        byte[] raw = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length; i++) {
            int hi = i + 2 < raw.length ? Character.digit(raw[i + 1], 16) : -1, lo = hi < 0 ? -1 : Character.digit(raw[i + 2], 16);
            if (raw[i] == '%' && lo >= 0) {
                b.write(hi * 16 + lo);
                i += 2;
            } else {
                b.write(raw[i]);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- the route request: a Directions-style reply for the straight way between two points ----

    static JSONObject directions(Map<String, String> q) throws JSONException {
        // Only "lat,lng" text is read here, so an address, a place ID or a missing parameter gives
        // ZERO_RESULTS. Google's Directions API instead geocodes addresses and answers a missing
        // origin or destination with INVALID_REQUEST.
        double[] a = point(q.get("origin")), b = point(q.get("destination"));
        if (a == null || b == null) return new JSONObject().put("status", "ZERO_RESULTS").put("routes", new JSONArray());
        String mode = q.containsKey("mode") ? q.get("mode") : "driving";
        // Durations come from fixed speeds of 5, 15 or 50 km/h, not from road and traffic data as
        // in Google's service. For example, 10 km driving is 10000 / 13.89 = 720 s, shown as "12
        // mins".
        double speed = mode.equals("walking") ? 5 / 3.6 : mode.equals("bicycling") ? 15 / 3.6 : 50 / 3.6; // m/s
        double total = metres(a, b);
        // Steps are equal slices of about 1 km each, at most 20, rather than turns along roads as
        // Google returns. For example, 3.4 km gives 4 steps of 850 m each.
        int n = (int) Math.max(1, Math.min(20, Math.ceil(total / 1000)));
        JSONArray steps = new JSONArray();
        List<double[]> all = new ArrayList<double[]>();
        all.add(a);
        String[] compass = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        double bearing = Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
        // Every step carries the same "Head <b>…</b>" instruction from one compass heading, unlike
        // Google's turn-by-turn text.
        String heading = compass[(int) Math.round(((bearing + 360) % 360) / 45) % 8];
        for (int i = 0; i < n; i++) {
            double[] p0 = all.get(i), p1 = {a[0] + (b[0] - a[0]) * (i + 1) / n, a[1] + (b[1] - a[1]) * (i + 1) / n};
            all.add(p1);
            List<double[]> seg = new ArrayList<double[]>();
            seg.add(p0);
            seg.add(p1);
            steps.put(new JSONObject().put("distance", distance(total / n)).put("duration", duration(total / n / speed))
                    .put("start_location", location(p0)).put("end_location", location(p1))
                    .put("polyline", new JSONObject().put("points", encode(seg)))
                    .put("html_instructions", "Head <b>" + heading + "</b>").put("travel_mode", mode.toUpperCase(Locale.ROOT)));
        }
        // The start and end addresses are the raw coordinate pairs rather than geocoded addresses
        // as Google gives. The route summary below is always empty.
        JSONObject leg = new JSONObject().put("distance", distance(total)).put("duration", duration(total / speed))
                .put("start_location", location(a)).put("end_location", location(b))
                .put("start_address", a[0] + "," + a[1]).put("end_address", b[0] + "," + b[1]).put("steps", steps);
        JSONObject route = new JSONObject().put("summary", "").put("legs", new JSONArray().put(leg))
                .put("overview_polyline", new JSONObject().put("points", encode(all)));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
    }

    private static double[] point(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    private static double metres(double[] a, double[] b) {
        double la = Math.toRadians(b[0] - a[0]), lo = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(lo / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static JSONObject location(double[] p) throws JSONException {
        return new JSONObject().put("lat", p[0]).put("lng", p[1]);
    }

    private static JSONObject distance(double m) throws JSONException {
        String text = m < 1000 ? Math.round(m) + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000);
        return new JSONObject().put("text", text).put("value", Math.round(m));
    }

    private static JSONObject duration(double s) throws JSONException {
        long min = Math.max(1, Math.round(s / 60));
        String text = min < 60 ? min + (min == 1 ? " min" : " mins") : min / 60 + " hours " + min % 60 + " mins";
        return new JSONObject().put("text", text).put("value", Math.round(s));
    }

    /** Google's encoded polyline format (1e5 precision, zig-zag, 5-bit chunks + 63). */
    static String encode(List<double[]> points) {
        StringBuilder s = new StringBuilder();
        long plat = 0, plng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - plat, lng - plng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) s.append((char) ((0x20 | (v & 0x1f)) + 63));
                s.append((char) (v + 63));
            }
            plat = lat;
            plng = lng;
        }
        return s.toString();
    }
}
