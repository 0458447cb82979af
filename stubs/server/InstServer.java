/*
 * Replacement of the app's server for local runs and tests; not the real server.
 * HTTP plumbing (JDK com.sun.net.httpserver on 127.0.0.1), request parsing (form field "data",
 * app-info header, multipart), the reply envelope and the in-memory state loaded from data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InstServer {
    static final String OK = "1000", REFUSED = "2001", NEED_LOGIN = "2002", BAD_TOKEN = "2003";
    static final String LOGIN_ROUTE = "app://app.inst/User/Login";
    static final long EXPIRE_IN = 7200;

    /** One account with everything the server knows about it. */
    static class Account {
        String userId, mobile, password, name, idNumber, address, issuedBy;
        JsonObject card; // {bank_id, bank_name, no, mobile} or null
        Set<String> creditDone = new LinkedHashSet<>();
        Map<String, String> moxieUserIds = new HashMap<>();
        int faceAttempts;
        boolean creditSubmitted;
        List<JsonObject> unfinished = new ArrayList<>(), finished = new ArrayList<>();
    }

    /** One parsed request: path, app-info, the "data" JSON and multipart fields / files. */
    static class Req {
        String path, token = "";
        JsonObject data = new JsonObject();
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        boolean knownToken;
        Account account; // logged in with this token, or null

        String s(String key) {
            if (fields.containsKey(key)) return fields.get(key);
            return str(data, key);
        }
    }

    /** One reply: JSON text or another body (html, apk). */
    static class Reply {
        int status = 200;
        String type;
        byte[] body;

        static Reply of(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply json(JsonObject o) {
            return of("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    // State, fresh from data.json for every instance.
    final JsonObject data;
    final Map<String, Account> accounts = new LinkedHashMap<>(); // by mobile
    final Map<String, Account> sessions = new HashMap<>();      // token -> logged-in account (null: not logged in)
    final Map<String, String> codes = new HashMap<>();          // last SMS code by mobile
    String appVer, mustUpgrade;
    int nextOrderId = 1;

    private InstServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        loadState();
        AppApi.register(this);
        CreditApi.register(this);
        MegviiApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static InstServer start(int port) {
        try {
            return new InstServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("服务启动失败: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base URL of the app server, e.g. http://127.0.0.1:8090/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Base URL of the Megvii cloud API stand-in. */
    public String getMegviiUrl() {
        return getBaseUrl() + "megvii/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        InstServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[server] listening on " + s.getBaseUrl() + " (Megvii stand-in: " + s.getMegviiUrl() + ")");
    }

    // ---- public helpers for tests ----

    /** The last SMS code sent to this mobile (User/SendCode or BankCard/SendCode), or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Changes the version AppMain/Index reports. */
    public synchronized void setAppVersion(String ver, boolean mustUpgrade) {
        this.appVer = ver;
        this.mustUpgrade = mustUpgrade ? "1" : "0";
    }

    /** Mobile of the account logged in with this token, or null. */
    public synchronized String loggedInMobile(String token) {
        Account a = sessions.get(token);
        return a == null ? null : a.mobile;
    }

    /** Credit items done by this account (e.g. app_faceid, app_bankcard, app_mno, app_taobao). */
    public synchronized Set<String> creditDone(String mobile) {
        Account a = accounts.get(mobile);
        return a == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(a.creditDone);
    }

    /** The bank card kept for this account as JSON text ({bank_id, bank_name, no, mobile}), or null. */
    public synchronized String bankCard(String mobile) {
        Account a = accounts.get(mobile);
        return a == null || a.card == null ? null : a.card.toString();
    }

    // ---- state ----

    private static File dataFile() {
        String[] paths = {System.getProperty("inst.server.data", ""), "stubs/server/data.json", "server/data.json", "data.json"};
        for (String p : paths) {
            if (!p.isEmpty() && new File(p).isFile()) return new File(p);
        }
        throw new IllegalStateException("找不到 stubs/server/data.json");
    }

    private void loadState() {
        JsonObject app = data.getAsJsonObject("app");
        appVer = str(app, "ver");
        mustUpgrade = str(app, "must_upgrade");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.userId = str(o, "user_id");
            a.mobile = str(o, "mobile");
            a.password = str(o, "password");
            a.name = str(o, "name");
            a.idNumber = str(o, "id_number");
            a.address = str(o, "address");
            a.issuedBy = str(o, "issued_by");
            a.faceAttempts = o.has("face_attempts") ? o.get("face_attempts").getAsInt() : 0;
            if (o.has("bank_card") && o.get("bank_card").isJsonObject()) {
                JsonObject c = o.getAsJsonObject("bank_card").deepCopy();
                c.addProperty("bank_name", bankName(str(c, "bank_id")));
                a.card = c;
                a.creditDone.add("app_bankcard");
            }
            for (JsonElement d : o.getAsJsonArray("credit_done")) a.creditDone.add(d.getAsString());
            for (JsonElement d : o.getAsJsonArray("unfinished")) a.unfinished.add(d.getAsJsonObject().deepCopy());
            for (JsonElement d : o.getAsJsonArray("finished")) a.finished.add(d.getAsJsonObject().deepCopy());
            List<JsonObject> orders = new ArrayList<>(a.unfinished);
            orders.addAll(a.finished);
            for (JsonObject order : orders) nextOrderId = Math.max(nextOrderId, Integer.parseInt(str(order, "id")) + 1);
            accounts.put(a.mobile, a);
        }
    }

    String bankName(String id) {
        for (JsonElement e : data.getAsJsonArray("banks")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "name");
        }
        return null;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sessions.put(token.toString(), null);
        return token.toString();
    }

    String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[server] SMS code for " + mobile + ": " + code);
        return code;
    }

    // ---- envelope ----

    static JsonObject envelope(String code, String message, JsonObject result) {
        JsonObject o = obj("code", code, "message", message);
        o.add("result", result == null ? new JsonObject() : result);
        return o;
    }

    static Reply okReply(JsonObject result) {
        return Reply.json(envelope(OK, "成功", result));
    }

    static Reply refuse(String code, String message) {
        return Reply.json(envelope(code, message, null));
    }

    static Reply redirect(String code, String message, String route) {
        JsonObject o = envelope(code, message, null);
        o.add("app_redirect", obj("url", route));
        return Reply.json(o);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return Reply.of("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing ----

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A route for logged-in tokens only; others get code 2002 with a redirect to the login screen. */
    void routeLoggedIn(String path, Handler h) {
        routes.put(path, r -> r.account == null ? redirect(NEED_LOGIN, "请先登录", LOGIN_ROUTE) : h.handle(r));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = parse(ex);
            System.out.println("[server] " + ex.getRequestMethod() + " /" + r.path);
            Handler h = routes.get(r.path);
            if (h == null && r.path.startsWith("page/")) h = routes.get("page/");
            if (h == null) {
                reply = refuse("404", "接口不存在");
                reply.status = 404;
            } else {
                synchronized (this) {
                    r.knownToken = sessions.containsKey(r.token);
                    r.account = sessions.get(r.token);
                    reply = h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = refuse("500", "服务器出错");
            reply.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.query = form(q);
        String appInfo = ex.getRequestHeaders().getFirst("app-info");
        if (appInfo != null) r.token = str(parseObject(appInfo), "token");
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else if (body.length > 0) {
            String d = form(new String(body, StandardCharsets.UTF_8)).get("data");
            if (d != null) r.data = parseObject(d);
        }
        return r;
    }

    /** The JSON object in this text, or an empty one when it is not a JSON object. */
    private static JsonObject parseObject(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    /** Splits the body on the boundary; parts with a filename go to files, others to fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String sep = "--" + boundary;
        int pos = all.indexOf(sep);
        while (pos >= 0) {
            int start = pos + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + sep, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next); // skip CRLF after the boundary
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    r.files.put(name, content);
                    r.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    r.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
