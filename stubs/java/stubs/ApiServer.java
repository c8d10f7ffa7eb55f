/*
 * Stand-in for the app's API server, which can't be had here: a JDK HTTP server on 127.0.0.1:8092
 * that answers /api/api.universal.php and the stream playlists from stubs/api-data.json, computing
 * every answer from that file, and records each request's path and query.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    /** Every request's path and query ("/api/api.universal.php?cat=Movies"), in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The last live_report value the app sent: 1 online, -1 offline, 0 before any. */
    public static volatile int liveReport;
    /** The data file's contents; a test may change it while the server runs. */
    public static JSONObject data;

    private static HttpServer server;

    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8092), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String path = exchange.getRequestURI().getPath();
                requests.add(query == null ? path : path + "?" + query);
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/";
                String body;
                try {
                    body = answer(path, params(query), base);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The answer to a request, or null for 404. */
    static String answer(String path, Map<String, String> params, String base) throws JSONException {
        if (path.equals("/api/api.universal.php")) {
            if (params.containsKey("live_report")) {
                liveReport = Integer.parseInt(params.get("live_report"));
                return new JSONObject().put("live_report", liveReport).toString();
            }
            if ("live".equals(params.get("type"))) {
                return channels(params.get("cat"), base).toString();
            }
            if (params.containsKey("cat")) {
                return videos(params.get("cat")).toString();
            }
            return catalogue(base).toString();
        }
        // Streams: a channel's link, or a video's link relative to the API's folder.
        if (path.endsWith(".m3u8")) {
            String link = path.substring("/api/".length());
            JSONObject stream = find(channels("ignoreNshowall", base), "link", base + link);
            JSONArray cats = data.getJSONArray("vid");
            for (int i = 0; i < cats.length() && stream == null; i++) {
                stream = find(videos(cats.getJSONObject(i).getString("name")), "link", link);
            }
            if (stream != null) {
                return playlist(stream.getString("id"));
            }
        }
        return null;
    }

    static JSONObject catalogue(String base) throws JSONException {
        JSONArray live = new JSONArray();
        JSONArray source = data.getJSONArray("live");
        for (int i = 0; i < source.length(); i++) {
            JSONObject cat = source.getJSONObject(i);
            live.put(new JSONObject().put("id", cat.getString("id")).put("name", cat.getString("name"))
                    .put("thumb", cat.getString("thumb"))
                    .put("contains", String.valueOf(cat.getJSONArray("channels").length())));
        }
        JSONArray vid = new JSONArray();
        source = data.getJSONArray("vid");
        for (int i = 0; i < source.length(); i++) {
            JSONObject cat = source.getJSONObject(i);
            vid.put(new JSONObject().put("id", cat.getString("id")).put("name", cat.getString("name"))
                    .put("total", String.valueOf(cat.getJSONArray("videos").length())));
        }
        JSONArray hot = new JSONArray();
        JSONArray hotIds = data.getJSONArray("hot");
        JSONArray allChannels = channels("ignoreNshowall", base);
        for (int i = 0; i < hotIds.length(); i++) {
            hot.put(find(allChannels, "id", hotIds.getString(i)));
        }
        return new JSONObject().put("live", live).put("vid", vid).put("hot", hot);
    }

    /** The channels of a live category, or of every category for "ignoreNshowall". */
    static JSONArray channels(String catName, String base) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray source = data.getJSONArray("live");
        for (int i = 0; i < source.length(); i++) {
            JSONObject cat = source.getJSONObject(i);
            if (!cat.getString("name").equals(catName) && !"ignoreNshowall".equals(catName)) {
                continue;
            }
            JSONArray channels = cat.getJSONArray("channels");
            for (int j = 0; j < channels.length(); j++) {
                JSONObject channel = channels.getJSONObject(j);
                result.put(new JSONObject(channel.toString())
                        .put("link", base + "data/live/streams/" + channel.getString("id") + ".m3u8")
                        .put("extension", "m3u8"));
            }
        }
        return result;
    }

    /** The videos of a video category, their thumb and link relative to the API's folder. */
    static JSONArray videos(String catName) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray source = data.getJSONArray("vid");
        for (int i = 0; i < source.length(); i++) {
            JSONObject cat = source.getJSONObject(i);
            if (!cat.getString("name").equals(catName)) {
                continue;
            }
            JSONArray videos = cat.getJSONArray("videos");
            for (int j = 0; j < videos.length(); j++) {
                JSONObject video = videos.getJSONObject(j);
                String file = "data/vid/videos/" + catName + "/" + video.getString("file");
                result.put(new JSONObject().put("id", video.getString("id")).put("name", video.getString("name"))
                        .put("description", video.getString("description"))
                        .put("thumb", file + ".jpg").put("link", file + ".m3u8").put("extension", "m3u8"));
            }
        }
        return result;
    }

    /** The first item whose key holds value, or null. */
    static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** A short HLS media playlist of two segments named after the stream's id. */
    static String playlist(String id) {
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:10.0,\n" + id + "-0.ts\n#EXTINF:10.0,\n" + id + "-1.ts\n#EXT-X-ENDLIST\n";
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }
}
