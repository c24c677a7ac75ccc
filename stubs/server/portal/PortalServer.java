/*
 * Stand-in for the portal server (the campus back end behind com.tortano.http.HttpConstant), which
 * can't be had here: an in-process HTTP server on 127.0.0.1 that keeps its users, tokens, installs,
 * reports, settings, version and feedback in memory and answers the portal app's paths with the
 * protocol both sides share (request AES decryption, MD5 header and upload signs; see the README).
 * A run or test adds users with addUser and fills settings, version and banners before it starts.
 */
package server.portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PortalServer {

    private static final List<String> ENCRYPTED = Arrays.asList("/bjutapp/wap/app-login/index",
            "/bjutapp/wap/app-login/logout", "/bjutapp/wap/app-login/check", "/wap/install-stat/insert",
            "/bjutapp/wap/feed-back/save", "/wap/install-stat/version", "/bjutapp/wap/default/banner");

    /** What the server holds; runs and tests fill and read these. */
    public final JsonObject settings = new JsonObject();
    public final JsonObject version = new JsonObject();
    public final JsonArray banners = new JsonArray();
    public final List<Map<String, String>> installs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> errors = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();

    private final String mSalt;
    private final Map<String, String[]> mUsers = new ConcurrentHashMap<>();
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();
    private final List<byte[]> mFiles = new CopyOnWriteArrayList<>();
    private HttpServer mServer;

    /** @param md5Salt the salt the app signs and derives its AES key with (AppConfig.getMd5Salt()) */
    public PortalServer(String md5Salt) {
        mSalt = md5Salt;
    }

    /** Adds a user who can log in (a run's or test's input). */
    public void addUser(String account, String password, String name) {
        mUsers.put(account, new String[]{password, name});
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL. */
    public synchronized String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                answer(exchange, -1, "请求数据错误", null);
            } finally {
                exchange.close();
            }
        });
        mServer.start();
        return getBaseUrl();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        switch (path) {
            case "/bjutapp/wap/default/setting":
                answer(ex, 0, "成功", settings);
                return;
            case "/api/app/error":
            case "/api/app/log":
                Map<String, String> report = fields(type, body);
                if (!md5(signText(report, path.endsWith("error"))).equals(report.get("sign"))) {
                    answer(ex, -1, "签名错误", null);
                    return;
                }
                (path.endsWith("error") ? errors : logs).add(report);
                answer(ex, 0, "成功", null);
                return;
            case "/api/upload/azupload":
                answer(ex, 0, "成功", upload(type, body));
                return;
            default:
                if (path.startsWith("/upload/")) {
                    byte[] file = mFiles.get(Integer.parseInt(path.split("/")[2]));
                    ex.sendResponseHeaders(200, file.length);
                    ex.getResponseBody().write(file);
                    return;
                }
                if (!ENCRYPTED.contains(path)) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
        }
        String timestamp = ex.getRequestHeaders().getFirst("timestamp");
        String nonce = ex.getRequestHeaders().getFirst("nonce");
        String appVersion = ex.getRequestHeaders().getFirst("version");
        if (!md5(timestamp + nonce + appVersion + mSalt).equals(ex.getRequestHeaders().getFirst("sign"))) {
            answer(ex, -1, "签名错误", null);
            return;
        }
        JsonObject req = JsonParser.parseString(decrypt(fields(type, body).get("data"))).getAsJsonObject();
        switch (path) {
            case "/bjutapp/wap/app-login/index":
                login(ex, string(req, "account"), string(req, "password"));
                break;
            case "/bjutapp/wap/app-login/logout":
                tokenCall(ex, mTokens.remove(string(req, "loginTicket")) != null);
                break;
            case "/bjutapp/wap/app-login/check":
                tokenCall(ex, mTokens.containsKey(string(req, "ticket")));
                break;
            case "/wap/install-stat/insert":
                installs.add(flat(req));
                answer(ex, 0, "成功", null);
                break;
            case "/bjutapp/wap/feed-back/save":
                feedbacks.add(flat(req));
                answer(ex, 0, "成功", null);
                break;
            case "/wap/install-stat/version":
                answer(ex, 0, "成功", version);
                break;
            case "/bjutapp/wap/default/banner":
                JsonObject list = new JsonObject();
                list.add("list", banners);
                answer(ex, 0, "成功", list);
                break;
        }
    }

    private void login(HttpExchange ex, String account, String password) throws IOException {
        String[] user = mUsers.get(account);
        if (user == null) {
            answer(ex, 1001, "用户不存在", null);
        } else if (!user[0].equals(password)) {
            answer(ex, 1002, "密码错误", null);
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            mTokens.put(token, account);
            JsonObject bean = new JsonObject();
            bean.addProperty("account", account);
            bean.addProperty("name", user[1]);
            bean.addProperty("token", token);
            answer(ex, 0, "登录成功", bean);
        }
    }

    private void tokenCall(HttpExchange ex, boolean issued) throws IOException {
        if (issued) {
            answer(ex, 0, "成功", null);
        } else {
            answer(ex, 401, "登录已失效，请重新登录", null);
        }
    }

    /** Keeps the "upfile" part of a multipart form and answers where it is served. */
    private JsonObject upload(String type, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        JsonObject bean = new JsonObject();
        for (String part : text.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"upfile\"")) {
                String content = part.substring(head + 4, part.lastIndexOf("\r\n"));
                mFiles.add(content.getBytes(StandardCharsets.ISO_8859_1));
                bean.addProperty("url", getBaseUrl() + "/upload/" + (mFiles.size() - 1));
            }
        }
        return bean;
    }

    /** The fields of a form-url-encoded or JSON body. */
    private static Map<String, String> fields(String type, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json")) {
            return flat(JsonParser.parseString(text).getAsJsonObject());
        }
        Map<String, String> map = new TreeMap<>();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, String> flat(JsonObject json) {
        Map<String, String> map = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return map;
    }

    /** The values of the signed fields in the order of their names (an error report's name and url are not signed). */
    private static String signText(Map<String, String> report, boolean error) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(report).forEach((k, v) -> text.append("sign".equals(k) || error && (k.equals("name") || k.equals("url")) ? "" : v));
        return text.toString();
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String decrypt(String data) {
        try {
            byte[] raw = Base64.getMimeDecoder().decode(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest(mSalt), "AES"),
                    new IvParameterSpec(Arrays.copyOf(raw, 16)));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void answer(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("e", code);
        json.addProperty("message", msg);
        json.add("d", data == null ? JsonNull.INSTANCE : data);
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
