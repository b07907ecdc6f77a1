/*
 * Stand-in for the cloud server: a small HTTP server on the loopback address that answers the calls
 * of the cloud client (com.galdenix.cloud.syncengine.client), the registration screens and the
 * updater. Its data are JSON files in a folder of its own. It never grants a licence.
 */
package com.galdenix.cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start: {@code CloudStub [--port N] [--data DIR]}. Without --port the port is read from
 * DIR/settings.json ("port"), else 8765. Without --data the folder is ./data. Paths are matched by
 * their end, so any base path in front of them (/v1/, /api/v1/) is accepted.
 */
public class CloudStub {

    static Path dir;
    static int port;
    static final SecureRandom RND = new SecureRandom();
    static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    interface Handler {
        Rep handle(Req r) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        String data = "data";
        Integer p = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                p = Integer.valueOf(args[i + 1]);
            } else if (args[i].equals("--data")) {
                data = args[i + 1];
            }
        }
        dir = Paths.get(data).toAbsolutePath();
        Files.createDirectories(dir);
        port = p != null ? p : ((JSONObject) Store.load("settings.json", new JSONObject())).optInt("port", 8765);
        Routes.register();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", CloudStub::serve);
        server.start();
        System.out.println("cloud stand-in on http://127.0.0.1:" + port + "/ data " + dir);
    }

    static String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** One request at a time (the default executor), so the JSON files need no locking. */
    static void serve(HttpExchange ex) throws IOException {
        Rep rep;
        try {
            Req r = new Req(ex);
            rep = route(r);
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + rep.code);
        } catch (Unauthorized u) {
            rep = Rep.json(401, new JSONObject().put("status", false).put("code", 401).put("message", "Unauthorized"));
        } catch (Exception e) {
            e.printStackTrace();
            rep = Rep.json(500, new JSONObject().put("status", false).put("code", 500).put("message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", rep.type);
        ex.sendResponseHeaders(rep.code, rep.body.length == 0 ? -1 : rep.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(rep.body);
        }
    }

    /** Exact routes match the path's end; routes ending in "/*" match a segment followed by the rest. */
    static Rep route(Req r) throws Exception {
        String path = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (path.isEmpty()) {
            return new Rep(200, "text/plain", new byte[0]); // the server's root answers reachability checks
        }
        for (Map.Entry<String, Handler> e : ROUTES.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("/*")) {
                String pre = "/" + k.substring(0, k.length() - 1);
                int i = path.indexOf(pre);
                if (i >= 0 && path.length() > i + pre.length()) {
                    r.rest = path.substring(i + pre.length());
                    return e.getValue().handle(r);
                }
            } else if (path.equals("/" + k) || path.endsWith("/" + k)) {
                return e.getValue().handle(r);
            }
        }
        return Rep.json(404, Rep.fail(404, "Path tidak dikenal: " + r.path));
    }

    static class Unauthorized extends RuntimeException {
    }

    /** The request: method, path, headers, and every parameter (query, form, JSON body, multipart text). */
    static class Req {
        final String method;
        final String path;
        String rest;
        final Map<String, String> headers = new LinkedHashMap<>();
        final JSONObject p = new JSONObject();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body;
        JSONObject json;
        JSONArray jsonArray;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = ex.getRequestBody().readAllBytes();
            form(ex.getRequestURI().getRawQuery());
            String ct = headers.getOrDefault("content-type", "");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.startsWith("multipart/")) {
                multipart(ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (ct.contains("x-www-form-urlencoded")) {
                form(text);
            } else if (text.startsWith("{")) {
                json = new JSONObject(text);
                for (String k : json.keySet()) {
                    p.put(k, json.get(k));
                }
            } else if (text.startsWith("[")) {
                jsonArray = new JSONArray(text);
            }
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        /** Text parts become parameters, parts with a file name go to files. */
        private void multipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) {
                    continue;
                }
                String head = part.substring(0, h);
                String val = part.substring(h + 4);
                if (val.endsWith("\r\n")) {
                    val = val.substring(0, val.length() - 2);
                }
                String name = attr(head, "name");
                String file = attr(head, "filename");
                byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
                if (file != null) {
                    files.put(file, bytes);
                } else if (name != null) {
                    p.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String a) {
            Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        String bearer() {
            String a = headers.get("authorization");
            return a != null && a.startsWith("Bearer ") ? a.substring(7).trim() : a;
        }

        /** The first parameter present among the given names, or null. */
        String s(String... names) {
            for (String n : names) {
                Object v = p.opt(n);
                if (v != null && v != JSONObject.NULL) {
                    return String.valueOf(v);
                }
            }
            return null;
        }
    }

    static class Rep {
        final int code;
        final String type;
        final byte[] body;

        Rep(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Rep json(int code, Object o) {
            return new Rep(code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Rep ok(Object data) {
            return json(200, new JSONObject().put("status", true).put("code", 200).put("message", "success").put("data", data));
        }

        static JSONObject fail(int code, String message) {
            return new JSONObject().put("status", false).put("code", code).put("message", message);
        }

        /** A refusal in the envelope: HTTP 200, status false, the code and message the client tests. */
        static Rep no(int code, String message) {
            return json(200, fail(code, message));
        }
    }

    /** The data folder: JSON files read and written whole. */
    static class Store {
        static Object load(String rel, Object def) throws IOException {
            Path f = dir.resolve(rel);
            if (!Files.exists(f)) {
                return def;
            }
            String t = Files.readString(f).trim();
            return t.startsWith("[") ? new JSONArray(t) : new JSONObject(t);
        }

        static JSONArray arr(String rel) throws IOException {
            return (JSONArray) load(rel, new JSONArray());
        }

        static JSONObject obj(String rel) throws IOException {
            return (JSONObject) load(rel, new JSONObject());
        }

        static void save(String rel, Object json) throws IOException {
            Path f = dir.resolve(rel);
            Files.createDirectories(f.getParent());
            String t = json instanceof JSONArray ? ((JSONArray) json).toString(1) : ((JSONObject) json).toString(1);
            Files.writeString(f, t);
        }

        static void write(String rel, byte[] bytes) throws IOException {
            Path f = dir.resolve(rel);
            Files.createDirectories(f.getParent());
            Files.write(f, bytes);
        }

        /** Master rows of one sync key of a company database. */
        static String master(String db, String key) {
            return "db/" + safe(db) + "/master/" + safe(key).toUpperCase() + ".json";
        }

        static String safe(String s) {
            return s == null ? "_" : s.replaceAll("[^A-Za-z0-9_.-]", "_");
        }

        static long nextId(JSONArray rows, String col) {
            long max = 0;
            for (int i = 0; i < rows.length(); i++) {
                max = Math.max(max, rows.getJSONObject(i).optLong(col, 0));
            }
            return max + 1;
        }

        static List<JSONObject> where(JSONArray rows, String col, Object val) {
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.getJSONObject(i);
                if (val != null && String.valueOf(val).equalsIgnoreCase(o.optString(col, null))) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    static String now() {
        return ts(System.currentTimeMillis());
    }

    static String ts(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static long parseTs(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            String t = s.replace('T', ' ');
            return new SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(t).getTime();
        } catch (Exception e) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException n) {
                return 0;
            }
        }
    }

    static String stamp() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-" + RND.nextInt(1000);
    }

    static String randomToken() {
        byte[] b = new byte[24];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
