// Stand-in for the city's backend server (not to be had here): a small working replacement on loopback.
// It answers the JSON services the app calls on the ports of the hosts named in the code (8035: api.example,
// citizen-service(s).example; 8020: portal(-service).example, attachments.example; stubs/hosts points those
// names at 127.0.0.1). It keeps what it is told in memory, starting from seed.json, and computes each answer
// from that. Each area of the contract registers its services in its own class (Accounts, ...).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class Backend {
    /** A service: takes the request body, returns the answer. */
    public interface Service {
        JsonElement answer(JsonObject body) throws Exception;
    }

    /** A file the server serves as it is, by its path (e.g. an attachment's AttachmentUrl). */
    public static final class StaticFile {
        final String type;
        final byte[] bytes;

        public StaticFile(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final int[] PORTS = {8035, 8020};
    private static final String SERVERS = "backend.servers";
    private static Backend running;

    public final Gson gson = new Gson();
    /** Everything the server knows: seed.json at the start, then what it is told. */
    public JsonObject data;
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, StaticFile> files = new HashMap<>();
    /** The files the areas serve from the start (kept across resets). */
    private final Map<String, StaticFile> pages = new HashMap<>();
    /** The services that answer with an HTTP error (their status) until the next reset, as a failing server does. */
    private final Map<String, Integer> failing = new HashMap<>();

    private Backend() {
        Accounts.register(this);
        Requests.register(this);
        MyRequests.register(this);
        Notices.register(this);
        Library.register(this);
        Departments.register(this);
        Chat.register(this);
        pages.putAll(files);
    }

    /** Starts the server (once per class loader; a server left by another loader is stopped first). */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend backend = new Backend();
            backend.reset();
            Object[] old = (Object[]) System.getProperties().get(SERVERS);
            if (old != null) {
                for (Object server : old) {
                    ((HttpServer) server).stop(0);
                }
            }
            Object[] servers = new Object[PORTS.length];
            for (int i = 0; i < PORTS.length; i++) {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORTS[i]), 50);
                server.createContext("/", backend::handle);
                server.start();
                servers[i] = server;
            }
            System.getProperties().put(SERVERS, servers);
            running = backend;
        }
        return running;
    }

    /** Forgets everything it was told: back to the seed data. */
    public synchronized Backend reset() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        files.clear();
        files.putAll(pages);
        failing.clear();
        return this;
    }

    /** Registers a service under the last two parts of its path, e.g. "CitizenService/RegisterCitizen". */
    public void on(String path, Service service) {
        services.put(path, service);
    }

    /** Makes the service (a path as given to on()) answer HTTP 500 until the next reset. */
    public synchronized void fail(String path) {
        fail(path, 500);
    }

    /** Makes the service answer with the HTTP status (e.g. 401, a refused sign-in) until the next reset. */
    public synchronized void fail(String path, int status) {
        failing.put(path, status);
    }

    public synchronized void serve(String path, StaticFile file) {
        files.put(path, file);
    }

    /** Serves a kept file's bytes (its base64 "filebyte") at the url under both file hosts' prefixes. */
    public void serveFile(String url, JsonObject record) {
        String type = URLConnection.guessContentTypeFromName(url);
        StaticFile file = new StaticFile(type == null ? "application/octet-stream" : type,
                Base64.getMimeDecoder().decode(text(record, "filebyte")));
        serve("/Services" + url, file);
        serve("/PortalServices" + url, file);
    }

    /** The list of records kept under the name, made on first use. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The next number of the named counter, starting after the seed's value (or 1). */
    public int next(String counter) {
        JsonObject counters = data.has("counters") ? data.getAsJsonObject("counters") : new JsonObject();
        data.add("counters", counters);
        int value = (counters.has(counter) ? counters.get(counter).getAsInt() : 0) + 1;
        counters.addProperty(counter, value);
        return value;
    }

    /** The first record of the list whose field has the value (compared as text), or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A field of the body as text, "" when absent or null. */
    public static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }

    /** The envelope most services answer with: IsValidResult, Description and resultvalue. */
    public static JsonObject valid(boolean ok, String description, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsValidResult", ok);
        answer.addProperty("Description", description);
        if (result != null) {
            answer.add("resultvalue", result);
        }
        return answer;
    }

    /** The other envelope: IsSuccess, Description and a Value list. */
    public static JsonObject success(boolean ok, String description, JsonArray value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsSuccess", ok);
        answer.addProperty("Description", description);
        answer.add("Value", value == null ? new JsonArray() : value);
        return answer;
    }

    /** Today's date in the solar (Jalali) calendar, as the server writes it: yyyy/mm/dd. */
    public static String solarNow() {
        LocalDate today = LocalDate.now();
        int gy = today.getYear(), gm = today.getMonthValue(), gd = today.getDayOfMonth();
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + before[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format("%d/%02d/%02d", jy, jm, jd);
    }

    public static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement e : elements) {
            array.add(e);
        }
        return array;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = exchange.getRequestBody().readAllBytes();
            StaticFile file;
            Service service;
            JsonElement answer = null;
            synchronized (this) {
                file = files.get(path);
                String[] parts = path.split("/");
                String name = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : "";
                service = services.get(name);
                if (file == null && failing.containsKey(name)) {
                    send(exchange, failing.get(name), "text/plain", ("failing: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (file == null && service != null) {
                    String text = new String(request, StandardCharsets.UTF_8);
                    JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                    answer = service.answer(body);
                }
            }
            if (file != null) {
                send(exchange, 200, file.type, file.bytes);
            } else if (service != null) {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", ("no such service: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
