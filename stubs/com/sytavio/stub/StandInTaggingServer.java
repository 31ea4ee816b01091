/*
 * Stand-in for the tagging service, for local runs and tests: registration, configuration,
 * tagging against the tone catalogue in catalogue.tsv, and beacons. Every answer is computed from
 * the request.
 */
package com.sytavio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInTaggingServer {
    private static final String AMP_KEY_HEADER = "X-Shazam-AMPKey";
    private static final int MIN_SAMPLE_MS = 3000;
    private static final int MAX_SAMPLE_MS = 12000;
    private static final int SAMPLE_STEP_MS = 3000;

    private final HttpServer server;
    /** Tag requests stream their body while the app records, so each request gets a thread. */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String minAppVersion;
    private final List<String[]> catalogue;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> beacons = new CopyOnWriteArrayList<>();

    private StandInTaggingServer(HttpServer server, String minAppVersion) throws IOException {
        this.server = server;
        this.minAppVersion = minAppVersion;
        this.catalogue = loadCatalogue();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 picks a free port; baseUrl() tells which. */
    public static StandInTaggingServer start(int port, String minAppVersion) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            return new StandInTaggingServer(server, minAppVersion);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each beacon received: "path" and every query parameter. */
    public List<Map<String, String>> beacons() {
        return beacons;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: port [minimum app version]. */
    public static void main(String[] args) {
        StandInTaggingServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "0");
        System.out.println("Stand-in tagging service at " + server.baseUrl());
    }

    private static List<String[]> loadCatalogue() throws IOException {
        List<String[]> tracks = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StandInTaggingServer.class.getResourceAsStream("/catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    // title, artist, webUrl, shareSubject, shareText, shareUrl, trackKey, toneHz
                    tracks.add(line.split("\t"));
                }
            }
        }
        return tracks;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The hrefs handed out point back at the address the app used.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/auth/v1/register")) {
                register(exchange);
            } else if (path.equals("/configuration/v1/configure")) {
                configure(exchange, base);
            } else if (path.startsWith("/tag/v1/")) {
                tag(exchange, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.startsWith("/beacon/v1/")) {
                beacon(exchange, path);
            } else {
                reply(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            reply(exchange, 400, error);
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("inid", UUID.randomUUID().toString());
        String token = UUID.randomUUID().toString();
        issuedTokens.add(token);
        answer.addProperty("token", token);
        reply(exchange, 200, answer);
    }

    private void configure(HttpExchange exchange, String base) throws IOException {
        JsonObject request = readJson(exchange);
        String appVersion = request.getAsJsonObject("app").get("version").getAsString();
        if (compareVersions(appVersion, minAppVersion) < 0) {
            reply(exchange, 403, null);
            return;
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("mode", "online");
        settings.addProperty("recordingtimeoutms", MAX_SAMPLE_MS + SAMPLE_STEP_MS);
        settings.addProperty("taggingtimeoutms", 10000);
        settings.addProperty("taghref", base + "/tag/v1/{inid}/{tagid}");
        settings.addProperty("tagminsamplems", MIN_SAMPLE_MS);
        settings.addProperty("tagmaxsamplems", MAX_SAMPLE_MS);
        settings.addProperty("beaconhref", base + "/beacon/v1/{inid}/{devicemodel}");
        JsonObject config = new JsonObject();
        config.add("settings", settings);
        JsonObject answer = new JsonObject();
        answer.add("config", config);
        reply(exchange, 200, answer);
    }

    private void tag(HttpExchange exchange, String tagId) throws IOException {
        String token = exchange.getRequestHeaders().getFirst(AMP_KEY_HEADER);
        if (token == null || !issuedTokens.contains(token)) {
            exchange.getResponseHeaders().set(AMP_KEY_HEADER, "invalid");
            reply(exchange, 456, null);
            return;
        }
        JsonObject signature = readJson(exchange).getAsJsonObject("signature");
        String uri = signature.get("uri").getAsString();
        int[] frames = decodeSignature(Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1)));
        long sampleMs = signature.get("samplems").getAsLong();

        JsonObject answer = new JsonObject();
        answer.addProperty("tagid", tagId);
        String[] track = findTrack(frames);
        if (track != null) {
            JsonObject match = new JsonObject();
            String[] keys = {"title", "artist", "weburl", "sharesubject", "sharetext", "shareurl", "trackkey"};
            for (int i = 0; i < keys.length; i++) {
                match.addProperty(keys[i], track[i]);
            }
            JsonArray matches = new JsonArray();
            matches.add(match);
            answer.add("matches", matches);
        } else if (sampleMs < MAX_SAMPLE_MS) {
            // Too short to decide: ask for a longer sample.
            answer.addProperty("errorcode", Math.min(sampleMs + SAMPLE_STEP_MS, MAX_SAMPLE_MS));
        }
        reply(exchange, 200, answer);
    }

    /** "SIGX", sample rate, frame count, then each frame's dominant Hz (0 = silent); big-endian. */
    private static int[] decodeSignature(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        byte[] magic = new byte[4];
        buffer.get(magic);
        if (!"SIGX".equals(new String(magic, StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("Not a signature");
        }
        buffer.getInt();
        int[] frames = new int[buffer.getInt()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = buffer.getInt();
        }
        return frames;
    }

    /**
     * A track matches when at least half the frames carry sound and at least three quarters of
     * those are within 3% of the track's tone.
     */
    private String[] findTrack(int[] frames) {
        int sounding = 0;
        for (int hz : frames) {
            sounding += hz > 0 ? 1 : 0;
        }
        if (sounding == 0 || sounding * 2 < frames.length) {
            return null;
        }
        for (String[] track : catalogue) {
            double tone = Double.parseDouble(track[7]);
            int near = 0;
            for (int hz : frames) {
                near += hz > 0 && Math.abs(hz - tone) <= tone * 0.03 ? 1 : 0;
            }
            if (near * 4 >= sounding * 3) {
                return track;
            }
        }
        return null;
    }

    private void beacon(HttpExchange exchange, String path) throws IOException {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("path", path);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int split = pair.indexOf('=');
                String key = split < 0 ? pair : pair.substring(0, split);
                String value = split < 0 ? "" : pair.substring(split + 1);
                event.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        beacons.add(event);
        reply(exchange, 200, new JsonObject());
    }

    /** Compares dotted version numbers part by part; missing parts count as 0. */
    static int compareVersions(String left, String right) {
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int order = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
