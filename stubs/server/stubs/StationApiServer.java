// Stand-in for the station data API behind the setting echarge_api_url: serves the stations of
// stubs/data/stations.json on 127.0.0.1 (GET /ladestationen?fields=..., GET /ladestationen/{id}/status).
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StationApiServer {

    private static final Pattern STATUS = Pattern.compile("/ladestationen/(\\d+)/status");
    private static final String ALL_FIELDS = "id,cpo,lat,lon,stemaske,fzgtypmaske,oeffz,adr,lps,rlf,lsstat";
    private static HttpServer server;

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        JsonArray stations = load("stations.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            Matcher m = STATUS.matcher(path);
            boolean get = "GET".equals(ex.getRequestMethod());
            JsonElement body = null;
            if (get && "/ladestationen".equals(path)) {
                String fields = query(ex).getOrDefault("fields", ALL_FIELDS);
                JsonArray list = new JsonArray();
                for (JsonElement s : stations) {
                    list.add(select(s.getAsJsonObject(), fields.split(",")));
                }
                body = list;
            } else if (get && m.matches()) {
                for (JsonElement s : stations) {
                    if (s.getAsJsonObject().get("id").getAsString().equals(m.group(1))) {
                        body = status(s.getAsJsonObject());
                    }
                }
            }
            send(ex, body);
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The asked fields of one station; lps without their status, lsstat from the lps' statuses. */
    private static JsonObject select(JsonObject s, String[] fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if ("lsstat".equals(f)) {
                // "0" free < "1" occupied < "2" fault: any free point -> free, else any occupied -> occupied
                String min = "2";
                for (JsonElement lp : s.getAsJsonArray("lps")) {
                    String st = lp.getAsJsonObject().get("status").getAsString();
                    min = st.compareTo(min) < 0 ? st : min;
                }
                o.addProperty("lsstat", min);
            } else if ("lps".equals(f)) {
                JsonArray lps = s.getAsJsonArray("lps").deepCopy();
                for (JsonElement lp : lps) {
                    lp.getAsJsonObject().remove("status");
                }
                o.add("lps", lps);
            } else if (s.has(f)) {
                o.add(f, s.get(f));
            }
        }
        return o;
    }

    private static JsonObject status(JsonObject s) {
        JsonArray lps = new JsonArray();
        for (JsonElement lp : s.getAsJsonArray("lps")) {
            JsonObject p = new JsonObject();
            p.add("id", lp.getAsJsonObject().get("id"));
            p.add("lpStatus", lp.getAsJsonObject().get("status"));
            lps.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("id", s.get("id"));
        o.add("lps", lps);
        return o;
    }

    static JsonArray load(String file) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                StationApiServer.class.getResourceAsStream("/stubs/" + file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray();
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(pair.substring(0, i),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Sends body as JSON with 200, or 404 with an empty body when body is null. */
    static void send(HttpExchange ex, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
