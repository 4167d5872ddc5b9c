/*
 * Stand-in for the app's server and for the video statistics call, for tests and the launcher.
 * Not the real server: a small HTTP server on loopback that works from stubs/server/data.json.
 *   POST /app/api.php        actions signup, app_info and tutorial, each signed with a token
 *   GET  /youtube/v3/videos  ?id=..&key=..&part=statistics, the view counts it holds
 *   GET  /media/NAME.wav     a tutorial's media (10 s of silence it makes), when a tutorial links to it;
 *                            the data gives such links as a path, the tutorial call names this server in full
 * It writes sign-ups to a copy of the data file, so the shipped file stays as it is.
 * Point the app here with the system property api.base.url (ApiServiceFactory).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {

    // The copy of the data file the last started server reads and writes
    public static File dataCopy;

    public final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    public final File file;
    public final JsonObject data;
    // This server's own address, e.g. http://127.0.0.1:PORT
    public String address;

    public AppServer(File file) throws IOException {
        this.file = file;
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on a free loopback port with the shipped data; returns the base URL for api.base.url. */
    public static String start() throws IOException {
        return start(new File("stubs/server/data.json"));
    }

    public static String start(File source) throws IOException {
        File copy = File.createTempFile("server-data", ".json");
        copy.deleteOnExit();
        Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AppServer server = new AppServer(copy);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/app/api.php", server::api);
        http.createContext("/youtube/v3/videos", server::videos);
        http.createContext("/media/", server::media);
        http.start();
        dataCopy = copy;
        server.address = "http://127.0.0.1:" + http.getAddress().getPort();
        return server.address + "/app/";
    }

    /** For the launcher: prints the base URL and serves until the process ends. Optional argument: the data file. */
    public static void main(String[] args) throws IOException {
        System.out.println(args.length > 0 ? start(new File(args[0])) : start());
    }

    public synchronized void api(HttpExchange exchange) throws IOException {
        JsonObject res = new JsonObject();
        try {
            JsonObject req = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String action = req.has("action") ? req.get("action").getAsString() : "";
            if (!req.has("token") || !token(req).equals(req.get("token").getAsString())) {
                fail(res, "Invalid token");
            } else if (action.equals("signup")) {
                JsonArray users = data.getAsJsonArray("users");
                String id = String.valueOf(users.size() + 1);
                JsonObject user = new JsonObject();
                user.addProperty("id", id);
                for (String key : new String[]{"name", "email", "keep_me_update", "fcmtoken", "device_type"}) {
                    user.add(key, req.get(key));
                }
                users.add(user);
                Files.write(file.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
                JsonObject signUp = new JsonObject();
                signUp.addProperty("id", id);
                success(res, "Signed up", signUp);
            } else if (action.equals("app_info")) {
                success(res, "App info", data.get("app_info"));
            } else if (action.equals("tutorial")) {
                JsonArray categories = data.getAsJsonArray("tutorials").deepCopy();
                for (JsonElement category : categories) {
                    for (JsonElement tutorial : category.getAsJsonObject().getAsJsonArray("tutorials")) {
                        JsonObject fields = tutorial.getAsJsonObject();
                        // A link given as a path is on this server
                        if (fields.has("youtube_link") && fields.get("youtube_link").getAsString().startsWith("/")) {
                            fields.addProperty("youtube_link", address + fields.get("youtube_link").getAsString());
                        }
                    }
                }
                success(res, "Tutorials", categories);
            } else {
                fail(res, "Unknown action: " + action);
            }
        } catch (RuntimeException e) {
            // Not a JSON object, or a field of the wrong kind
            fail(res, "Bad request");
        }
        send(exchange, 200, res);
    }

    public synchronized void videos(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String apiKey = data.getAsJsonObject("app_info").get("G_API_KEY").getAsString();
        if (!apiKey.equals(query.get("key"))) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", "API key not valid. Please pass a valid API key.");
            JsonObject res = new JsonObject();
            res.add("error", error);
            send(exchange, 400, res);
            return;
        }
        JsonArray items = new JsonArray();
        JsonObject videos = data.getAsJsonObject("videos");
        for (String id : query.getOrDefault("id", "").split(",")) {
            if (videos.has(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#video");
                item.addProperty("id", id);
                item.add("statistics", videos.get(id));
                items.add(item);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("kind", "youtube#videoListResponse");
        res.add("items", items);
        send(exchange, 200, res);
    }

    /** A tutorial's media: 10 s of silence as 8 kHz G.711 mu-law WAV; 404 for a path no tutorial links to. */
    public synchronized void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.endsWith(".wav") || !data.get("tutorials").toString().contains("\"" + path + "\"")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int samples = 8000 * 10;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // Format 7 (mu-law), 1 channel, 8000 samples a second, 1 byte each
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 7).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        // 0xFF is mu-law's zero
        while (wav.hasRemaining()) {
            wav.put((byte) 0xFF);
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    /**
     * The token the app's request should carry: every field but token, keys in alphabetical
     * order as "key=value&...", then "|" and the password, hashed with HMAC-SHA256 under the
     * private key, in lower-case hex.
     */
    public String token(JsonObject req) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> field : new TreeMap<>(req.asMap()).entrySet()) {
            if (!field.getKey().equals("token")) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                        .append(field.getValue().isJsonNull() ? "null" : field.getValue().getAsString());
            }
        }
        text.append('|').append(data.get("password").getAsString());
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.get("private_key").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void success(JsonObject res, String msg, JsonElement payload) {
        res.addProperty("status", "Success");
        res.addProperty("msg", msg);
        res.add("data", payload);
    }

    public static void fail(JsonObject res, String msg) {
        res.addProperty("status", "Failure");
        res.addProperty("msg", msg);
    }

    public void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
