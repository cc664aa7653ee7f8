// Stand-in for the app's REST backend (https://api.singapp.example, net.ApiServer/ApiService) and
// its upload host (upload.app.example): an HTTP server on 127.0.0.1 that answers the paths the
// app's jobs call from state held in memory (Routes), serves the media it stores or is seeded
// with (/media/...), and publishes the app's MQTT pushes when its state changes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The topic MqttManager subscribes to (its release prefix); pushes go there. */
    public static final String PUSH_TOPIC = "common_app_message_prod";

    /** A refused request: answered with this code and message. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file part of a multipart request. */
    static class Part {
        String filename;
        String type;
        byte[] bytes;
    }

    /** One request as a handler sees it. */
    class Call {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        Data.User user;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** A parameter that must be given. */
        String need(String key, String message) {
            String v = p(key);
            if (v.isEmpty()) throw new Refused(-1, message);
            return v;
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    private record Route(boolean auth, Handler handler) {
    }

    private record Stored(String type, byte[] bytes) {
    }

    final Data data = new Data();
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Stored> media = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> unknown = Collections.synchronizedList(new ArrayList<>());
    private final List<String> pushes = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private String mqttUrl;
    private MqttClient mqtt;
    private int uploads;

    public BackendServer() {
        Routes.install(this);
        for (Data.Song s : data.songs.values()) {
            store("cover-" + s.singId + ".png", "image/png", Media.png(64, 64, Media.colour(s.singName)));
            store("song-" + s.singId + ".mp3", "audio/mpeg", Media.mp3(40));
            store("lyric-" + s.singId + ".lrc", "text/plain; charset=utf-8",
                    String.join("\n", s.lyrics).getBytes(StandardCharsets.UTF_8));
        }
        for (Data.Question q : data.questions.values()) {
            store("video-" + q.questionId + ".mp4", "video/mp4", Media.mp4Shell());
        }
        for (Data.User u : data.users.values()) {
            store("avatar-" + u.userId + ".png", "image/png", Media.png(48, 48, Media.colour(u.nickname)));
            u.avatar = "avatar-" + u.userId + ".png";
            if (u.images.isEmpty()) u.images.add(u.avatar); // the first picture is the avatar
        }
        store("rule.png", "image/png", Media.png(96, 64, 0x3F51B5));
        store("rule.mp4", "video/mp4", Media.mp4Shell());
        store("boot.png", "image/png", Media.png(90, 160, 0xFF7043));
        store(data.seed.version.apk, "application/vnd.android.package-archive", Media.emptyZip());
    }

    void route(String path, boolean auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    /** Starts serving on 127.0.0.1 at a free port. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        synchronized (this) {
            try {
                if (mqtt != null && mqtt.isConnected()) mqtt.disconnect();
                if (mqtt != null) mqtt.close();
            } catch (MqttException e) {
                System.out.println("[backend] mqtt close: " + e);
            }
            mqtt = null;
        }
    }

    /** scheme://host:port of this server, what singapp.baseUrl and singapp.uploadUrl take. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The broker the pushes go to, in the form of the app's setting singapp.mqttUrl:
     * tcp://userName:secret@host:port. Unset, pushes are only logged.
     */
    public void setMqttUrl(String url) {
        this.mqttUrl = url;
    }

    /** Replaces the clock that decides which game is open; a game opening or closing is pushed (3002). */
    public void setClock(Clock clock) {
        Data.Game was, open;
        synchronized (data) {
            was = data.openGame();
            data.clock = clock;
            open = data.openGame();
        }
        if (was != open) push(3002, Collections.singletonMap("stageId", (open != null ? open : was).id));
    }

    /** Sets the newest app version and the oldest one still served (below it an update is forced). */
    public void setAppVersions(String latest, String min) {
        synchronized (data) {
            data.seed.version.latest = latest;
            data.seed.version.min = min;
        }
    }

    // ---- what tests may look at

    /** The last SMS code sent to this phone and not used yet, or null. */
    public String lastSmsCode(String phone) {
        synchronized (data) {
            return data.smsCodes.get(phone);
        }
    }

    public Data.User userByPhone(String phone) {
        synchronized (data) {
            return data.byPhone(phone);
        }
    }

    public Data.User user(String userId) {
        synchronized (data) {
            return data.users.get(userId);
        }
    }

    /** Feedback and reports received, each "userId kind: text". */
    public List<String> feedback() {
        synchronized (data) {
            return new ArrayList<>(data.feedback);
        }
    }

    /** The current session token of a user, or null when logged out. */
    public String tokenOf(String userId) {
        synchronized (data) {
            for (Map.Entry<String, String> e : data.sessions.entrySet()) {
                if (e.getValue().equals(userId)) return e.getKey();
            }
        }
        return null;
    }

    /** The users who favored a feed video. */
    public java.util.Set<String> favorsOf(String feedId) {
        synchronized (data) {
            return new java.util.HashSet<>(data.favors.getOrDefault(feedId, java.util.Set.of()));
        }
    }

    /** Requests received, each "METHOD /path {params}". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Requests to paths this server does not serve. */
    public List<String> unknown() {
        return new ArrayList<>(unknown);
    }

    /** MQTT pushes made, each "topic payload". */
    public List<String> pushes() {
        return new ArrayList<>(pushes);
    }

    /** The bytes stored behind a media URL of this server, or null. */
    public byte[] media(String url) {
        Stored s = media.get(url.substring(url.lastIndexOf('/') + 1));
        return s == null ? null : s.bytes;
    }

    // ---- media

    void store(String name, String type, byte[] bytes) {
        media.put(name, new Stored(type, bytes));
    }

    /** Stores an upload under a new name and gives its URL. */
    synchronized String storeUpload(Part part) {
        String name = "up-" + (++uploads) + "-" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        store(name, part.type, part.bytes);
        return mediaUrl(name);
    }

    /** The URL of a stored media name; a full URL stays as it is. */
    String mediaUrl(String name) {
        if (name == null || name.isEmpty() || name.contains("://")) return name == null ? "" : name;
        return url() + "/media/" + name;
    }

    // ---- pushes

    /** Publishes {"code":code,"data":{"databody":body}} on the push topic. */
    void push(int code, Map<String, Object> body) {
        publish(PUSH_TOPIC, code, body);
    }

    /** A push to one user only: the broker hands P2P_TOPIC + the user's client id to that client alone. */
    void pushTo(String userId, int code, Map<String, Object> body) {
        publish(PUSH_TOPIC + MqttBroker.P2P + "GID_" + PUSH_TOPIC + "@@@" + userId, code, body);
    }

    private synchronized void publish(String topic, int code, Map<String, Object> body) {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("code", code);
        msg.put("data", Collections.singletonMap("databody", body));
        String json = gson.toJson(msg);
        pushes.add(topic + " " + json);
        if (mqttUrl == null) {
            System.out.println("[backend] no broker set, push not sent: " + json);
            return;
        }
        try {
            URI u = URI.create(mqttUrl);
            String[] user = u.getUserInfo().split(":", 2);
            if (mqtt == null) {
                String id = "GID_backend@@@" + System.nanoTime();
                mqtt = new MqttClient(u.getScheme() + "://" + u.getHost() + ":" + u.getPort(), id, new MemoryPersistence());
            }
            if (!mqtt.isConnected()) {
                MqttConnectOptions o = new MqttConnectOptions();
                o.setCleanSession(true);
                o.setUserName(user[0]);
                o.setPassword(MqttBroker.sign(mqtt.getClientId(), user[1]).toCharArray());
                mqtt.connect(o);
            }
            mqtt.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            System.out.println("[backend] push failed: " + e);
        }
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring(7), body);
                return;
            }
            Call c = new Call();
            parseForm(uri.getRawQuery(), c.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), c.params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), c);
            }
            requests.add(ex.getRequestMethod() + " " + path + " " + c.params);
            Route r = routes.get(path);
            if (r == null) {
                unknown.add(ex.getRequestMethod() + " " + path);
                System.out.println("[backend] 404 not served: " + ex.getRequestMethod() + " " + path + " " + c.params);
                send(ex, 404, "text/plain", ("not served: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object result;
                synchronized (data) {
                    if (r.auth()) {
                        String token = c.p("token");
                        if (token.contains("@")) token = token.substring(0, token.indexOf('@'));
                        String userId = data.sessions.get(token);
                        if (userId == null) throw new Refused(-403, "登录已过期，请重新登录");
                        c.user = data.users.get(userId);
                    }
                    result = r.handler().handle(c);
                }
                answer.put("code", 1);
                answer.put("message", "success");
                answer.put("data", result);
            } catch (Refused e) {
                answer.put("code", e.code);
                answer.put("message", e.getMessage());
                answer.put("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** GET gives a stored file; PUT stores the body under that name and answers its URL. */
    private void serveMedia(HttpExchange ex, String name, byte[] body) throws IOException {
        if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            store(name, type == null ? "application/octet-stream" : type, body);
            requests.add(ex.getRequestMethod() + " /media/" + name + " (" + body.length + " bytes)");
            send(ex, 201, "text/plain", mediaUrl(name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Stored s = media.get(name);
        if (s == null) {
            unknown.add("GET /media/" + name);
            send(ex, 404, "text/plain", ("no media: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, s.type(), s.bytes());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Call c) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) {
                Part p = new Part();
                p.filename = filename;
                p.bytes = content;
                p.type = "application/octet-stream";
                for (String h : headers.split("\r\n")) {
                    if (h.toLowerCase().startsWith("content-type:")) p.type = h.substring(13).trim();
                }
                c.files.put(name, p);
            } else if (name != null) {
                c.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
