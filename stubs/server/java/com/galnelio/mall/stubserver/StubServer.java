// Stand-in for the app's backend server: HTTP front end, routing, parameters, files and the OSS upload target.
package com.galnelio.mall.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's endpoints under http://127.0.0.1:PORT/mall (paths /mall/api/...), the seeded files under
 * /mall/files/ and /mall/sort_icon/, and takes the OSS SDK's path-style PUT /mall-upload/KEY (then GET-able).
 * Start with main(port) or start(port); the directory holding seed.json and files/ is the system property
 * mall.dir, else stubs/server when it exists, else the working directory.
 */
public class StubServer {
    interface Handler {
        Object handle(Req r);
    }

    /** A failed call: its code and message go into the envelope with success false. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this(500, message);
        }
    }

    /** One API call: its parameters (query and form body) and the member the token header names, if any. */
    static class Req {
        final Map<String, String> p;
        final Store.User me;
        final String token;

        Req(Map<String, String> p, Store.User me, String token) {
            this.p = p;
            this.me = me;
            this.token = token;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String need(String k) {
            if (str(k).isEmpty()) throw new Fail(400, "缺少参数 " + k);
            return str(k);
        }

        Store.User user() {
            if (me == null) throw new Fail(401, "请先登录");
            return me;
        }

        /** One page of a list as data.data plus data.count; page is 1-based, an empty limit means all. */
        <T> Map<String, Object> page(List<T> all, java.util.function.Function<T, Object> f) {
            int limit = num("limit", Integer.MAX_VALUE), page = Math.max(num("page", 1), 1);
            if (limit <= 0) limit = Integer.MAX_VALUE;
            List<Object> out = new ArrayList<>();
            long from = (long) (page - 1) * limit;
            for (long i = from; i < all.size() && i < from + limit; i++) out.add(f.apply(all.get((int) i)));
            return Store.map("data", out, "count", all.size());
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile StubServer current;

    final Map<String, Handler> routes = new HashMap<>();
    final Store store;
    final Path dir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private StubServer(int port) throws IOException {
        String d = System.getProperty("mall.dir");
        dir = d != null ? Paths.get(d) : Files.isDirectory(Paths.get("stubs/server")) ? Paths.get("stubs/server") : Paths.get(".");
        try (Reader r = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            store = GSON.fromJson(r, Store.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store.init("http://127.0.0.1:" + http.getAddress().getPort());
        String v = System.getProperty("mall.appVersion");
        if (v != null) store.app.addProperty("version", Integer.parseInt(v));
        AccountApi.register(this);
        ContentApi.register(this);
        CircleApi.register(this);
        ShopApi.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mall.port", 8089);
        System.out.println("Stub server on " + start(port).baseUrl());
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port); the static test helpers act on the last one started. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        current = s;
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base the app's Api.HTTP should point at, e.g. http://127.0.0.1:8089/mall. */
    public String baseUrl() {
        return store.base + "/mall";
    }

    /** The SMS code last sent to a phone (the server prints it, as no SMS can be sent), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (current.store) {
            return current.store.smsCodes.get(phone);
        }
    }

    /** The text of the picture captcha last drawn for a phone, or null. */
    public static String lastCaptcha(String phone) {
        synchronized (current.store) {
            return current.store.captchas.get(phone);
        }
    }

    /** For tests only: the server itself never marks an order paid. */
    public static void setOrderPaid(String orderNo) {
        synchronized (current.store) {
            ShopApi.pay(current.store, orderNo);
        }
    }

    /** For tests only: passes (status 1) or fails (status 2) a circle post waiting for review (status 0). */
    public static void setCircleStatus(int id, int status) {
        synchronized (current.store) {
            current.store.circle(id).status = status;
        }
    }

    /** The version APPINFOMASSAGE reports, as the app compares it: "3.0.4" is 304. */
    public static void setAppVersion(int version) {
        synchronized (current.store) {
            current.store.app.addProperty("version", version);
        }
    }

    /** For tests only: the back office publishes a video of member 3 in a category, recommended or not. */
    public static void addVideo(String title, int categoryId, boolean recommend) {
        synchronized (current.store) {
            Store.Media m = new Store.Media();
            m.kind = "V";
            m.id = current.store.id();
            m.categoryId = categoryId;
            m.recommend = recommend ? 1 : 0;
            m.memberId = 3;
            m.title = title;
            m.content = title;
            m.pic = "cover1.png";
            m.url = "clip.mp4";
            m.width = m.height = 64;
            m.createTime = Store.now();
            current.store.videos.add(m);
        }
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/mall/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/mall/files/")) {
                file(ex, dir.resolve("files"), path.substring(12));
            } else if (path.startsWith("/mall/sort_icon/")) {
                file(ex, dir.resolve("files/sort_icon"), path.substring(16));
            } else if (path.startsWith("/" + Store.BUCKET + "/")) {
                oss(ex, path.substring(Store.BUCKET.length() + 2));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        Map<String, Object> env;
        Handler h = routes.get(route);
        synchronized (store) {
            Integer id = token == null ? null : store.tokens.get(token);
            Req r = new Req(p, id == null ? null : store.user(id), token);
            try {
                if (h == null) throw new Fail(404, "接口不存在: " + route);
                env = Store.map("code", 200, "message", "请求成功", "success", true, "data", h.handle(r));
            } catch (Fail f) {
                env = Store.map("code", f.code, "message", f.getMessage(), "success", false);
            }
            send(ex, h == null ? 404 : 200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                p.put(k, v);
            }
        }
    }

    private static void file(HttpExchange ex, Path root, String name) throws IOException {
        Path f = root.resolve(name).normalize();
        if (!f.startsWith(root.normalize()) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, contentType(name), Files.readAllBytes(f));
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg")) return "image/jpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html")) return "text/html;charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /**
     * The OSS object store as the Android SDK reaches an IP endpoint: PUT /BUCKET/KEY with the STS token that
     * UPLOADINFO handed out stores the body and answers 200 with its ETag; GET /BUCKET/KEY returns it.
     */
    private void oss(HttpExchange ex, String key) throws IOException {
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        if ("PUT".equals(method)) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String sts = ex.getRequestHeaders().getFirst("x-oss-security-token");
            synchronized (store) {
                if (sts == null || !store.stsTokens.contains(sts)) {
                    send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId"
                            + "</Code><Message>The security token you provided is invalid.</Message></Error>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                store.uploads.put(key, body);
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(200, -1);
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(key);
        }
        if (data == null) {
            send(ex, 404, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(key), data);
        }
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        }
    }
}
