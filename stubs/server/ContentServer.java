/*
 * ContentServer: a small working replacement of the app's content server, which can't be had.
 * It is used by the tests and by the start command. Plain JDK 17 (com.sun.net.httpserver), no libraries.
 *
 * It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https). The hosts file stubs/hosts, given with
 * -Djdk.net.hosts.file, points every host the app calls at 127.0.0.1. For https it reads the keystore
 * named by the system property server.keystore (default target/server.jks, password "changeit", made at
 * build time by keytool with the SANs of stubs/server/san.txt). The ports can be changed with
 * server.http.port / server.https.port, and the address with server.bind.
 *
 * It holds everything in memory and answers only from what it holds. What the app posts is kept and
 * changes later answers. Nothing is canned: a test or the start command puts the content in, either
 * through the static API below (start, put, add, putFile, reset, get, list, received, requests) or as a
 * data folder given to load(Path) / main(args[0]):
 *   <dir>/<collection>/<key>.json   one stored value, as put(collection, key, json)
 *   <dir>/files/<host>/<path>       bytes served at http(s)://<host>/<path>
 *   <dir>/files/_/<path>            bytes served at /<path> on any host
 *
 * URLs the app needs and does not hold (SplashActivity), chosen in the shape of the URLs beside them:
 *   CONFIG_URL = http://api.platform.example/api/config/format/json/bundle/EscolapiosSevilla
 *   PARENT_URL = http://api.platform.example/api/parent/format/json/bundle/EscolapiosSevilla
 * URLs chosen here for callers that are not in the tree yet:
 *   push registration (PushManager.register):  POST https://notifications.example/api/push/register
 *   order (CarritoFragment):                   POST http://shop-api.example/api/shop/neworder/format/json
 *   video list (VideosActivity fragment):      GET  http://cdn.example/api/videos/getvideos/user/{user}/format/json
 *
 * Endpoints (routed by path; the same path under different hosts, http or https, is the same endpoint).
 * [key] = needs header X-API-KEY (or X.API-KEY) naming a held key, else 403. {..} = path values.
 * Name in <> = the name received(name) lists the posted forms under.
 *   GET  /api/date/format/json/                      {"date": <now, epoch seconds>} (real time)
 *   GET  /api/config/format/json/bundle/{bundle}      config[bundle]; 404 if none
 *   GET  /api/parent/format/json/bundle/{bundle}      parent[bundle] (e.g. {"idParent":"7"}); 404 if none
 *   POST /api/push/register <push>  form appKey, senderId, udid, platform -> {"xid","registrationId"}; the
 *        appKey must be the config.ralnevanKey of a held config (else 404); same appKey+udid keeps its xid
 *   POST /login/getapikey <getapikey>  form email [,password, idAdvertiser]. Without password: the key held
 *        for that email, or a new key (kept). With password: the user must match -> {"key","idUserDevice"},
 *        else 401 message
 *   POST /login/loginDevice/format/json <loginDevice> [key]  form email, password, idAdvertiser [,XID,
 *        platform] -> 200 {idUserDevice,name,surname,email,phone_number,cp,locality,idAdvertiser,address,
 *        city,country,dni,currentPoints}; 401 message
 *   POST /login/changepassword <changepassword>  form email, idAdvertiser -> 200 if the user is held, else 404
 *   POST /login/regdevice <regdevice>  form idAdvertiser, XID, platform, udid, <fields>, password -> 200
 *        {"result":{"idUserDevice","points","pointsAdded"}}; 400 missing idAdvertiser/udid; 401 email taken
 *   POST /api/users/deleteUser <deleteUser> [key]  form id -> 200 (user removed); 400 unknown id
 *   GET  /api/notification/index/{idAdvertiser}/{lastVersionCode}  {"notifications":[..]} with versionCode
 *        > lastVersionCode (owner field idAdvertiser, when present, must match); 204 when none
 *   GET  /api/personalnotification/index/{id}        {"notifications":[personalnotifications[id]]}; 404
 *   GET  /api/getcommentsofnotification/{id} [key]    {"comments":[{id,nickname,comment,created_at}]}
 *   POST /api/addcomment <addcomment> [key]  form nickname, comment, idNotification -> 201 {"id"}; 400
 *   GET  /api/surveys/isavailable/idAdvertiser/{a}/udid/{u}[/iduserdevice/{d}]/format/json [key]
 *        bare true | false (an open survey this device has not answered)
 *   GET  /api/surveys/getsurveys/idAdvertiser/{a}/udid/{u}[/iduserdevice/{d}]/format/json [key]
 *        {"<id>": survey, ..} open and unanswered; 404 when none
 *   GET  /api/surveys/getsurvey/idAdvertiser/{a}/udid/{u}[/iduserdevice/{d}]/idsurvey/{s}/format/json [key]
 *        the survey; 404 if unknown or already answered
 *   POST /api/surveys/saveresult/format/json <saveresult> [key]  form idAdvertiser, udid, iduserdevice, idPoll,
 *        answers -> 200 {"points","pointsAdded"}; 401 already answered; 404 unknown survey
 *   POST /api/mailing/sendmail/format/json <sendmail> [key]  form destinatary, content, subject -> 200
 *   GET  /api/positions/getallalerts/format/json/idadvertiser/{a}/versioncode/{v} [key]
 *        {"alerts":[..]} with versioncode > v
 *   GET  /api/positions/getlistofgroupsbyadv/id/{a}/format/json [key]   {"groups":[..]}; 404 when none
 *   GET  /api/positions/getpositiondatabyadv/id/{appId}/idgroup/{g}/walerts/false/format/json [key]
 *        {"positions":[..]} of group g (field idGroup, or an element {"id":g} of "group")
 *   GET  /api/shop/deletedproducts/format/json/idAdvertiser/{a} [key]   [ids of products with "deleted":true]
 *   GET  /api/shop/config/format/json/idAdvertiser/{a} [key]            shopconfig[a]; 404 if none
 *   GET  /api/shop/categories/format/json/idAdvertiser/{a} [key]
 *        {"<id>":{"name","children":{..}|""}} built from categories (field parent); 404 when none
 *   GET  /api/shop/productsbycat/format/json/id/{cat}/limit/{l}/offset/{o}/language/{lang}/format/json [key]
 *        {"<id>": product} of category cat (field idCategory), by id, paged; 404 when the page is empty
 *   GET  /api/shop/productstockbyid/format/json/id/{id} [key]   bare integer stock; 404 unknown product
 *   POST /api/shop/neworder/format/json <order> [key]  form idUserDevice, address, city, zip, country, paypal,
 *        idAdvertiser, firstname, lastname, email, phone, dni, order_size, id_pN, quantity_pN, referral
 *        -> 200 {"idOrder","total"} and stock lowered; 400 unknown product; 409 not enough stock
 *   GET  /api/points/getitemstoexchange/idAdvertiser/{a}/format/json [key]  {"<id>": gift}; 404 when none
 *   POST /api/points/purchaseitem/format/json <purchaseitem> [key]  form idUserDevice, idItemToExchange
 *        -> 200 {"currentPoints","idExchange"} (points and gift stock lowered); 401 not enough points;
 *        404 unknown user or gift; 409 no stock
 *   POST /api/points/sharenotification/format/json <sharenotification> [key]  form idUserDevice,
 *        idVersionCode, TW_shared=1 | FB_shared=1 -> 200 {"points","pointsAdded"}; 405 the same
 *        notification already shared on that network by that user; 400 unknown user / no network
 *   GET  /api/videos/getvideos/user/{user}/format/json  {"items":[{"id":{"videoId"},"snippet":{"title"}}]}
 *   GET  any other path: the bytes put with putFile (images, RSS feeds, pages); an image "x_thumb.png"
 *        falls back to "x.png"; 404 otherwise
 *
 * Collections (put(collection, key, json); fields the server itself reads; the rest is passed through):
 *   config        key bundle name; the app's config JSON ("update", "config":{"ralnevanKey",..}, ..)
 *   parent        key bundle name; {"idParent": ..}
 *   apikeys       key = the API key; {"email", "idUserDevice"?}
 *   users         key idUserDevice; {idUserDevice, email, password, name, surname, currentPoints, ..}
 *   devices       key xid; {xid, appKey, udid, registrationId, idUserDevice?}
 *   points        key "register" | "survey" | "share"; {"points": n} points granted (none held: 0)
 *   notifications key id; {id, versionCode (or version), idAdvertiser?, ..the app model's fields..}
 *   personalnotifications  key = the pushed id; one notification object (or an array of them)
 *   comments      key id; {idNotification, nickname, comment, created_at (epoch seconds)}
 *   surveys       key id; {id, title, description, start, end (yyyy-MM-dd), questions, idAdvertiser?, points?}
 *   results       posted survey results {idAdvertiser, udid, iduserdevice, idPoll, answers}
 *   alerts        key id; {id, title, range, description, versioncode, lat, lon, images, idAdvertiser?}
 *   groups        key id; {id, title, description, color, idAdvertiser}
 *   positions     key id; {id, title, lat, lon, email, phone, web, description, group, idGroup}
 *   shopconfig    key idAdvertiser; {requiredShopSinging, shippingMethod, shippingPrice, paypalID, ..}
 *   categories    key id; {name, parent?, idAdvertiser?}
 *   products      key id; {id, title, sku, description, salePrice, price, stock, image, idCategory,
 *                 deleted?, language?, idAdvertiser?}
 *   A stored object without "id" gets its key as "id" (in users: as "idUserDevice"), except in config,
 *   parent, points, shopconfig, apikeys, devices, personalnotifications and shares.
 *   orders        posted orders; gifts key id {id, itemName, stock, points, itemDescription, idAdvertiser,
 *                 imageUri}; exchanges; shares; mails; videos key videoId {user, videoId, title}
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentServer {

    public static final String CONFIG_URL = "http://api.platform.example/api/config/format/json/bundle/EscolapiosSevilla";
    public static final String PARENT_URL = "http://api.platform.example/api/parent/format/json/bundle/EscolapiosSevilla";

    private static final Object LOCK = new Object();
    private static final Map<String, LinkedHashMap<String, Object>> STORE = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Map<String, String> FILE_TYPES = new HashMap<>();
    private static final Map<String, List<String>> RECEIVED = new HashMap<>();
    private static final List<String> REQUESTS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    private ContentServer() {
    }

    // ------------------------------------------------------------------ public API

    /** Starts the server once per JVM (later calls do nothing) on 127.0.0.1:80 and :443. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        String bind = System.getProperty("server.bind", "127.0.0.1");
        int httpPort = Integer.getInteger("server.http.port", 80);
        int httpsPort = Integer.getInteger("server.https.port", 443);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        HttpServer h = null;
        HttpsServer s = null;
        try {
            SSLContext ssl = sslContext();
            h = HttpServer.create(new InetSocketAddress(bind, httpPort), 50);
            h.createContext("/", ex -> handle(ex, false));
            h.setExecutor(executor);
            s = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", ex -> handle(ex, true));
            s.setExecutor(executor);
            h.start();
            s.start();
            http = h;
            https = s;
        } catch (Exception e) {
            if (h != null) {
                h.stop(0);
            }
            if (s != null) {
                s.stop(0);
            }
            executor.shutdownNow();
            throw new IllegalStateException("content server: cannot start on " + bind + ":" + httpPort + "/"
                    + httpsPort + ": " + e, e);
        }
    }

    /** Stops the server (a later start() starts it again). The content stays. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            http = null;
            https = null;
        }
    }

    /** Forgets all content, files, posted forms and the request log. */
    public static void reset() {
        synchronized (LOCK) {
            STORE.clear();
            FILES.clear();
            FILE_TYPES.clear();
            RECEIVED.clear();
            REQUESTS.clear();
        }
    }

    /** Stores one JSON value under collection/key (json null removes it). */
    public static void put(String collection, String key, String json) {
        synchronized (LOCK) {
            if (json == null) {
                coll(collection).remove(key);
            } else {
                coll(collection).put(key, keyed(collection, key, Json.parse(json)));
            }
        }
    }

    /** Stores a JSON object under its "id" (else "idUserDevice", else a new number); returns the key. */
    public static String add(String collection, String json) {
        synchronized (LOCK) {
            Object v = Json.parse(json);
            String key = null;
            if (v instanceof Map) {
                key = str(v, "id");
                if (key.isEmpty()) {
                    key = str(v, "idUserDevice");
                }
            }
            if (key == null || key.isEmpty()) {
                key = newId(collection);
            }
            coll(collection).put(key, keyed(collection, key, v));
            return key;
        }
    }

    /** An object without its own id gets the key: "idUserDevice" in users, "id" in the lists served. */
    private static Object keyed(String collection, String key, Object v) {
        if (v instanceof Map) {
            if (collection.equals("users") && str(v, "idUserDevice").isEmpty()) {
                obj(v).put("idUserDevice", key);
            } else if (!List.of("config", "parent", "points", "shopconfig", "apikeys", "users", "devices",
                    "personalnotifications", "shares").contains(collection) && field(v, "id") == null) {
                obj(v).put("id", key);
            }
        }
        return v;
    }

    /** The JSON held under collection/key, or null. */
    public static String get(String collection, String key) {
        synchronized (LOCK) {
            LinkedHashMap<String, Object> c = STORE.get(collection);
            return c == null || !c.containsKey(key) ? null : Json.write(c.get(key));
        }
    }

    /** All JSON values of a collection, in the order they were put. */
    public static List<String> list(String collection) {
        synchronized (LOCK) {
            List<String> out = new ArrayList<>();
            for (Object v : coll(collection).values()) {
                out.add(Json.write(v));
            }
            return out;
        }
    }

    public static void remove(String collection, String key) {
        put(collection, key, null);
    }

    /** Serves bytes at a URL ("http://cdn.example/img/a.png": that host; "/img/a.png": any host). */
    public static void putFile(String url, byte[] body) {
        putFile(url, null, body);
    }

    public static void putFile(String url, String contentType, byte[] body) {
        String key = fileKey(url);
        synchronized (LOCK) {
            FILES.put(key, body.clone());
            FILE_TYPES.put(key, contentType != null ? contentType : typeOf(key));
        }
    }

    /** The forms posted to an endpoint (names in the header comment), each as a JSON object of its fields. */
    public static List<String> received(String endpoint) {
        synchronized (LOCK) {
            return new ArrayList<>(RECEIVED.getOrDefault(endpoint, Collections.emptyList()));
        }
    }

    /** Every request so far, as "METHOD scheme://host/path?query". */
    public static List<String> requests() {
        synchronized (LOCK) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Loads a data folder (layout in the header comment). */
    public static void load(Path dir) throws IOException {
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                Path rel = dir.relativize(p);
                if (rel.getNameCount() >= 3 && rel.getName(0).toString().equals("files")) {
                    String host = rel.getName(1).toString();
                    String path = "/" + rel.subpath(2, rel.getNameCount()).toString().replace(File.separatorChar, '/');
                    putFile(host.equals("_") ? path : "http://" + host + path, Files.readAllBytes(p));
                } else if (rel.getNameCount() == 2 && rel.toString().endsWith(".json")) {
                    String name = rel.getName(1).toString();
                    put(rel.getName(0).toString(), name.substring(0, name.length() - 5),
                            new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** Starts the server (loading the data folder args[0], if given) and keeps running. */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("server.log") == null) {
            System.setProperty("server.log", "true");
        }
        if (args.length > 0) {
            load(Paths.get(args[0]));
        }
        start();
        System.out.println("content server: http on " + http.getAddress() + ", https on " + https.getAddress());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ http plumbing

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("server.keystore", "target/server.jks");
        if (!new File(path).isFile()) {
            throw new IOException("keystore " + new File(path).getAbsolutePath() + " not found (made at build time by"
                    + " keytool; set -Dserver.keystore=<file>)");
        }
        char[] pass = System.getProperty("server.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(path), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex, boolean secure) {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            byte[] raw = ex.getRequestBody().readAllBytes();
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), form);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype == null || ctype.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), form);
            }
            String line = method + " " + (secure ? "https" : "http") + "://" + host + uri.getRawPath()
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
            Resp r;
            synchronized (LOCK) {
                REQUESTS.add(line);
                r = route(method, host, uri.getRawPath(), form, ex.getRequestHeaders());
            }
            if (Boolean.getBoolean("server.log")) {
                System.out.println("content server: " + line + " -> " + r.status);
            }
            if (r.type != null) {
                ex.getResponseHeaders().set("Content-Type", r.type);
            }
            boolean noBody = r.body == null || r.status == 204 || method.equals("HEAD");
            ex.sendResponseHeaders(r.status, noBody ? -1 : r.body.length);
            if (!noBody) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(r.body);
                }
            }
        } catch (Throwable t) {
            try {
                byte[] b = Json.write(String.valueOf(t)).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String part : s.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static Resp json(int status, Object v) {
        return new Resp(status, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp msg(int status, String message) {
        return json(status, message);
    }

    private static Resp text(int status, String s) {
        return new Resp(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ routing

    private static Resp route(String method, String host, String rawPath, Map<String, String> f, Headers h) {
        List<String> seg = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) {
                seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        String p = "/" + String.join("/", seg).toLowerCase(Locale.ROOT);
        boolean get = method.equals("GET") || method.equals("HEAD");
        boolean post = method.equals("POST");

        if (get && p.startsWith("/api/date/format/json")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", BigDecimal.valueOf(System.currentTimeMillis() / 1000));
            return json(200, m);
        }
        if (get && p.startsWith("/api/config/format/json")) {
            return held("config", after(seg, "bundle"));
        }
        if (get && p.startsWith("/api/parent/format/json")) {
            return held("parent", after(seg, "bundle"));
        }
        if (post && p.equals("/api/push/register")) {
            return pushRegister(record("push", f));
        }
        if (post && p.equals("/login/getapikey")) {
            return getApiKey(record("getapikey", f));
        }
        if (post && p.equals("/login/changepassword")) {
            record("changepassword", f);
            return findUser(f.get("email"), null, f.get("idAdvertiser")) != null ? msg(200, "OK")
                    : msg(404, "El email no está registrado");
        }
        if (post && p.equals("/login/regdevice")) {
            return regDevice(record("regdevice", f));
        }
        if (get && p.startsWith("/api/notification/index/") && seg.size() >= 4) {
            return notifications(seg.get(3), seg.size() > 4 ? seg.get(4) : "0");
        }
        if (get && p.startsWith("/api/personalnotification/index/") && seg.size() >= 4) {
            return personal(seg.get(3));
        }
        if (get && p.equals("/api/videos/getvideos") || get && p.startsWith("/api/videos/getvideos/")) {
            return videos(after(seg, "user"));
        }

        // everything below needs an API key where the app sends one
        boolean keyed = p.startsWith("/login/logindevice") || p.startsWith("/api/users/") || p.startsWith("/api/getcomments")
                || p.startsWith("/api/addcomment") || p.startsWith("/api/surveys/") || p.startsWith("/api/mailing/")
                || p.startsWith("/api/positions/") || p.startsWith("/api/shop/") || p.startsWith("/api/points/");
        if (keyed) {
            String key = h.getFirst("X-API-KEY");
            if (key == null) {
                key = h.getFirst("X.API-KEY");
            }
            if (key == null || !coll("apikeys").containsKey(key)) {
                return msg(403, "API key no válida");
            }
        }
        if (post && p.startsWith("/login/logindevice")) {
            record("loginDevice", f);
            return loginDevice(f);
        }
        if (post && p.equals("/api/users/deleteuser")) {
            record("deleteUser", f);
            if (coll("users").remove(f.getOrDefault("id", "")) == null) {
                return msg(400, "Usuario no encontrado");
            }
            return msg(200, "Usuario eliminado");
        }
        if (get && p.startsWith("/api/getcommentsofnotification/") && seg.size() >= 3) {
            return comments(seg.get(2));
        }
        if (post && p.equals("/api/addcomment")) {
            return addComment(record("addcomment", f));
        }
        if (get && p.startsWith("/api/surveys/isavailable/")) {
            return text(200, openSurveys(seg).isEmpty() ? "false" : "true");
        }
        if (get && p.startsWith("/api/surveys/getsurveys/")) {
            Map<String, Object> open = openSurveys(seg);
            return open.isEmpty() ? msg(404, "No hay encuestas") : json(200, open);
        }
        if (get && p.startsWith("/api/surveys/getsurvey/")) {
            String sid = after(seg, "idsurvey");
            Object s = coll("surveys").get(sid);
            if (s == null || answered(sid, after(seg, "udid"), after(seg, "iduserdevice"))) {
                return msg(404, "Encuesta no disponible");
            }
            return json(200, s);
        }
        if (post && p.startsWith("/api/surveys/saveresult")) {
            return saveResult(record("saveresult", f));
        }
        if (post && p.startsWith("/api/mailing/sendmail")) {
            coll("mails").put(newId("mails"), obj(record("sendmail", f)));
            return msg(200, "OK");
        }
        if (get && p.startsWith("/api/positions/getallalerts/")) {
            return alerts(after(seg, "idadvertiser"), after(seg, "versioncode"));
        }
        if (get && p.startsWith("/api/positions/getlistofgroupsbyadv/")) {
            List<Object> groups = owned("groups", after(seg, "id"));
            return groups.isEmpty() ? msg(404, "No hay grupos") : json(200, wrap("groups", groups));
        }
        if (get && p.startsWith("/api/positions/getpositiondatabyadv/")) {
            return positions(after(seg, "idgroup"));
        }
        if (get && p.startsWith("/api/shop/deletedproducts/")) {
            List<Object> ids = new ArrayList<>();
            for (Object prod : owned("products", after(seg, "idAdvertiser"))) {
                if (isTrue(field(prod, "deleted"))) {
                    ids.add(str(prod, "id"));
                }
            }
            return json(200, ids);
        }
        if (get && p.startsWith("/api/shop/config/")) {
            return held("shopconfig", after(seg, "idAdvertiser"));
        }
        if (get && p.startsWith("/api/shop/categories/")) {
            Map<String, Object> tree = categoryTree("", after(seg, "idAdvertiser"));
            return tree.isEmpty() ? msg(404, "No hay categorías") : json(200, tree);
        }
        if (get && p.startsWith("/api/shop/productsbycat/")) {
            return products(after(seg, "id"), after(seg, "limit"), after(seg, "offset"), after(seg, "language"));
        }
        if (get && p.startsWith("/api/shop/productstockbyid/")) {
            Object prod = coll("products").get(after(seg, "id"));
            return prod == null || isTrue(field(prod, "deleted")) ? msg(404, "Producto no encontrado")
                    : text(200, String.valueOf(num(field(prod, "stock"))));
        }
        if (post && p.startsWith("/api/shop/neworder")) {
            return order(record("order", f));
        }
        if (get && p.startsWith("/api/points/getitemstoexchange/")) {
            Map<String, Object> gifts = new LinkedHashMap<>();
            for (Object g : owned("gifts", after(seg, "idAdvertiser"))) {
                gifts.put(str(g, "id"), g);
            }
            return gifts.isEmpty() ? msg(404, "No hay regalos") : json(200, gifts);
        }
        if (post && p.startsWith("/api/points/purchaseitem")) {
            return purchase(record("purchaseitem", f));
        }
        if (post && p.startsWith("/api/points/sharenotification")) {
            return share(record("sharenotification", f));
        }
        if (get) {
            return file(host, rawPath);
        }
        return msg(404, "No encontrado");
    }

    // ------------------------------------------------------------------ endpoints

    private static Resp held(String collection, String key) {
        Object v = coll(collection).get(key);
        return v == null ? msg(404, "No encontrado") : json(200, v);
    }

    private static Resp pushRegister(Map<String, String> f) {
        String appKey = f.getOrDefault("appKey", "");
        boolean known = false;
        for (Object cfg : coll("config").values()) {
            known |= !appKey.isEmpty() && appKey.equals(str(field(cfg, "config"), "ralnevanKey"));
        }
        if (!known) {
            return msg(404, "Aplicación desconocida");
        }
        String udid = f.getOrDefault("udid", "");
        Map<String, Object> device = null;
        for (Object d : coll("devices").values()) {
            if (!udid.isEmpty() && udid.equals(str(d, "udid")) && appKey.equals(str(d, "appKey"))) {
                device = obj(d);
            }
        }
        if (device == null) {
            String xid = newId("devices");
            device = new LinkedHashMap<>();
            device.put("xid", xid);
            device.put("appKey", appKey);
            device.put("udid", udid);
            device.put("platform", f.getOrDefault("platform", ""));
            device.put("senderId", f.getOrDefault("senderId", ""));
            device.put("registrationId", "reg-" + xid + "-" + Long.toHexString(RANDOM.nextLong()));
            coll("devices").put(xid, device);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("xid", device.get("xid"));
        out.put("registrationId", device.get("registrationId"));
        return json(200, out);
    }

    private static Resp getApiKey(Map<String, String> f) {
        String email = f.getOrDefault("email", "");
        if (email.isEmpty() || email.equals("null")) {
            return msg(400, "Falta el email");
        }
        Map<String, Object> user = null;
        if (f.containsKey("password")) {
            user = findUser(email, f.get("password"), f.get("idAdvertiser"));
            if (user == null) {
                return msg(401, "Usuario o contraseña incorrectos");
            }
        }
        String key = null;
        for (Map.Entry<String, Object> e : coll("apikeys").entrySet()) {
            if (email.equalsIgnoreCase(str(e.getValue(), "email"))) {
                key = e.getKey();
            }
        }
        if (key == null) {
            key = String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("email", email);
            coll("apikeys").put(key, rec);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("key", key);
        if (user != null) {
            obj(coll("apikeys").get(key)).put("idUserDevice", user.get("idUserDevice"));
            out.put("idUserDevice", user.get("idUserDevice"));
        }
        return json(200, out);
    }

    private static Map<String, Object> findUser(String email, String password, String advertiser) {
        if (email == null || email.isEmpty()) {
            return null;
        }
        for (Object u : coll("users").values()) {
            if (email.equalsIgnoreCase(str(u, "email")) && (password == null || password.equals(str(u, "password")))
                    && (advertiser == null || advertiser.isEmpty() || str(u, "idAdvertiser").isEmpty()
                            || advertiser.equals(str(u, "idAdvertiser")))) {
                return obj(u);
            }
        }
        return null;
    }

    private static Resp loginDevice(Map<String, String> f) {
        Map<String, Object> user = findUser(f.get("email"), f.getOrDefault("password", ""), f.get("idAdvertiser"));
        if (user == null) {
            return msg(401, "Usuario o contraseña incorrectos");
        }
        if (f.containsKey("XID") && !f.get("XID").isEmpty()) {
            user.put("xid", f.get("XID"));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[] {"idUserDevice", "name", "surname", "email", "phone_number", "cp", "locality",
                "idAdvertiser", "address", "city", "country", "dni"}) {
            out.put(k, str(user, k));
        }
        out.put("currentPoints", String.valueOf(num(user.get("currentPoints"))));
        return json(200, out);
    }

    private static Resp regDevice(Map<String, String> f) {
        String adv = f.getOrDefault("idAdvertiser", "");
        if (adv.isEmpty() || f.getOrDefault("udid", "").isEmpty()) {
            return msg(400, "Faltan parámetros");
        }
        String email = f.getOrDefault("email", "");
        if (!email.isEmpty() && findUser(email, null, adv) != null) {
            return msg(401, "El usuario ya existe");
        }
        String id = newId("users");
        long points = rule("register");
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("idUserDevice", id);
        for (Map.Entry<String, String> e : f.entrySet()) {
            user.put(e.getKey().equals("XID") ? "xid" : e.getKey(), e.getValue());
        }
        user.put("currentPoints", String.valueOf(points));
        coll("users").put(id, user);
        Object device = coll("devices").get(f.getOrDefault("XID", ""));
        if (device != null) {
            obj(device).put("idUserDevice", id);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("idUserDevice", id);
        result.put("points", String.valueOf(points));
        result.put("pointsAdded", points > 0);
        return json(200, wrap("result", result));
    }

    private static Resp notifications(String owner, String last) {
        long since = num(last);
        List<Object> out = new ArrayList<>();
        for (Object n : coll("notifications").values()) {
            String o = str(n, "idAdvertiser");
            if ((o.isEmpty() || o.equals(owner)) && version(n) > since) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparingLong(ContentServer::version));
        return out.isEmpty() ? new Resp(204, null, null) : json(200, wrap("notifications", out));
    }

    private static long version(Object n) {
        Object v = field(n, "versionCode");
        return num(v != null ? v : field(n, "version"));
    }

    private static Resp personal(String id) {
        Object n = coll("personalnotifications").get(id);
        if (n == null) {
            return msg(404, "No encontrado");
        }
        return json(200, wrap("notifications", n instanceof List ? n : new ArrayList<>(List.of(n))));
    }

    private static Resp comments(String idNotification) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : coll("comments").entrySet()) {
            if (idNotification.equals(str(e.getValue(), "idNotification"))) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", str(e.getValue(), "id").isEmpty() ? e.getKey() : str(e.getValue(), "id"));
                c.put("nickname", str(e.getValue(), "nickname"));
                c.put("comment", str(e.getValue(), "comment"));
                c.put("created_at", str(e.getValue(), "created_at"));
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong(c -> num(field(c, "created_at"))));
        return json(200, wrap("comments", out));
    }

    private static Resp addComment(Map<String, String> f) {
        String comment = f.getOrDefault("comment", "").trim();
        String idn = f.getOrDefault("idNotification", "");
        if (comment.isEmpty() || idn.isEmpty()) {
            return msg(400, "Faltan parámetros");
        }
        String id = newId("comments");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("idNotification", idn);
        c.put("nickname", f.getOrDefault("nickname", ""));
        c.put("comment", f.get("comment"));
        c.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        coll("comments").put(id, c);
        return json(201, wrap("id", id));
    }

    private static Map<String, Object> openSurveys(List<String> seg) {
        String adv = after(seg, "idAdvertiser");
        String udid = after(seg, "udid");
        String dev = after(seg, "iduserdevice");
        LocalDate today = LocalDate.now();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Object s : owned("surveys", adv)) {
            String sid = str(s, "id");
            LocalDate start = date(str(s, "start"));
            LocalDate end = date(str(s, "end"));
            if ((start == null || !today.isBefore(start)) && (end == null || !today.isAfter(end))
                    && !answered(sid, udid, dev)) {
                out.put(sid, s);
            }
        }
        return out;
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean answered(String sid, String udid, String dev) {
        for (Object r : coll("results").values()) {
            if (sid.equals(str(r, "idPoll")) && (!udid.isEmpty() && udid.equals(str(r, "udid"))
                    || !dev.isEmpty() && dev.equals(str(r, "iduserdevice")))) {
                return true;
            }
        }
        return false;
    }

    private static Resp saveResult(Map<String, String> f) {
        String sid = f.getOrDefault("idPoll", "");
        Object survey = coll("surveys").get(sid);
        if (survey == null) {
            return msg(404, "Encuesta no encontrada");
        }
        String dev = f.getOrDefault("iduserdevice", "");
        if (answered(sid, f.getOrDefault("udid", ""), dev)) {
            return msg(401, "Ya has respondido esta encuesta");
        }
        coll("results").put(newId("results"), obj(f));
        long points = field(survey, "points") != null ? num(field(survey, "points")) : rule("survey");
        Object user = coll("users").get(dev);
        boolean added = points > 0 && user != null;
        if (added) {
            addPoints(user, points);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("points", String.valueOf(added ? points : 0));
        out.put("pointsAdded", added);
        return json(200, out);
    }

    private static Resp alerts(String adv, String since) {
        long v = num(since);
        List<Object> out = new ArrayList<>();
        for (Object a : owned("alerts", adv)) {
            if (num(field(a, "versioncode")) > v) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingLong(a -> num(field(a, "versioncode"))));
        return json(200, wrap("alerts", out));
    }

    private static Resp positions(String group) {
        List<Object> out = new ArrayList<>();
        for (Object pos : coll("positions").values()) {
            boolean in = group.equals(str(pos, "idGroup"));
            Object g = field(pos, "group");
            if (g instanceof List) {
                for (Object e : (List<?>) g) {
                    in |= group.equals(str(e, "id"));
                }
            }
            if (in) {
                out.add(pos);
            }
        }
        return json(200, wrap("positions", out));
    }

    private static Map<String, Object> categoryTree(String parent, String adv) {
        Map<String, Object> out = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, Object> e : coll("categories").entrySet()) {
            String o = str(e.getValue(), "idAdvertiser");
            if (parent.equals(str(e.getValue(), "parent")) && (o.isEmpty() || o.equals(adv))
                    && !e.getKey().equals(parent)) {
                Map<String, Object> c = new LinkedHashMap<>(obj(e.getValue()));
                c.remove("parent");
                Map<String, Object> children = categoryTree(e.getKey(), adv);
                c.put("children", children.isEmpty() ? "" : children);
                out.put(e.getKey(), c);
            }
        }
        return new LinkedHashMap<>(out);
    }

    private static Resp products(String cat, String limit, String offset, String lang) {
        List<Object> all = new ArrayList<>();
        for (Object prod : coll("products").values()) {
            String l = str(prod, "language");
            if (cat.equals(str(prod, "idCategory")) && !isTrue(field(prod, "deleted"))
                    && (l.isEmpty() || lang.isEmpty() || l.equalsIgnoreCase(lang))) {
                all.add(prod);
            }
        }
        all.sort(Comparator.comparingLong(x -> num(field(x, "id"))));
        int from = (int) Math.max(0, num(offset));
        int to = (int) Math.min(all.size(), from + (limit.isEmpty() ? 50 : num(limit)));
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = from; i < to; i++) {
            out.put(str(all.get(i), "id"), all.get(i));
        }
        return out.isEmpty() ? msg(404, "No hay productos") : json(200, out);
    }

    private static Resp order(Map<String, String> f) {
        int size = (int) num(f.get("order_size"));
        List<Object> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int n = 1; n <= size; n++) {
            String id = f.getOrDefault("id_p" + n, "");
            long q = num(f.get("quantity_p" + n));
            Object prod = coll("products").get(id);
            if (prod == null || isTrue(field(prod, "deleted"))) {
                return msg(400, "Producto no encontrado: " + id);
            }
            if (q <= 0 || num(field(prod, "stock")) < q) {
                return msg(409, "No hay stock suficiente de " + str(prod, "title"));
            }
            BigDecimal price = dec(field(prod, "salePrice"));
            if (price.signum() == 0) {
                price = dec(field(prod, "price"));
            }
            total = total.add(price.multiply(BigDecimal.valueOf(q)));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("quantity", String.valueOf(q));
            item.put("price", price.toPlainString());
            items.add(item);
        }
        if (items.isEmpty()) {
            return msg(400, "Pedido vacío");
        }
        for (Object item : items) {
            Object prod = coll("products").get(str(item, "id"));
            setNum(obj(prod), "stock", num(field(prod, "stock")) - num(field(item, "quantity")));
        }
        String id = newId("orders");
        Map<String, Object> o = new LinkedHashMap<>(obj(f));
        o.put("idOrder", id);
        o.put("items", items);
        o.put("total", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        coll("orders").put(id, o);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("idOrder", id);
        out.put("total", o.get("total"));
        return json(200, out);
    }

    private static Resp purchase(Map<String, String> f) {
        Object user = coll("users").get(f.getOrDefault("idUserDevice", ""));
        Object gift = coll("gifts").get(f.getOrDefault("idItemToExchange", ""));
        if (user == null || gift == null) {
            return msg(404, "Usuario o regalo desconocido");
        }
        if (num(field(gift, "stock")) <= 0) {
            return msg(409, "Sin stock");
        }
        long cost = num(field(gift, "points"));
        if (num(field(user, "currentPoints")) < cost) {
            return msg(401, "No tienes puntos suficientes");
        }
        addPoints(user, -cost);
        setNum(obj(gift), "stock", num(field(gift, "stock")) - 1);
        String id = newId("exchanges");
        Map<String, Object> ex = new LinkedHashMap<>(obj(f));
        ex.put("points", String.valueOf(cost));
        coll("exchanges").put(id, ex);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currentPoints", String.valueOf(num(field(user, "currentPoints"))));
        out.put("idExchange", id);
        return json(200, out);
    }

    private static Resp share(Map<String, String> f) {
        String dev = f.getOrDefault("idUserDevice", "");
        Object user = coll("users").get(dev);
        String net = "1".equals(f.get("TW_shared")) ? "TW" : "1".equals(f.get("FB_shared")) ? "FB" : "";
        if (user == null || net.isEmpty()) {
            return msg(400, "Faltan parámetros");
        }
        String key = dev + "|" + f.getOrDefault("idVersionCode", "") + "|" + net;
        if (coll("shares").containsKey(key)) {
            return msg(405, "No se puede compartir más de una vez la misma red social");
        }
        long points = rule("share");
        Map<String, Object> s = new LinkedHashMap<>(obj(f));
        s.put("points", String.valueOf(points));
        coll("shares").put(key, s);
        if (points > 0) {
            addPoints(user, points);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("points", String.valueOf(points));
        out.put("pointsAdded", points > 0);
        return json(200, out);
    }

    private static Resp videos(String user) {
        List<Object> items = new ArrayList<>();
        for (Object v : coll("videos").values()) {
            if (user.equals(str(v, "user"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", wrap("videoId", str(v, "videoId")));
                item.put("snippet", wrap("title", str(v, "title")));
                items.add(item);
            }
        }
        return json(200, wrap("items", items));
    }

    private static Resp file(String host, String rawPath) {
        String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
        for (String p : new String[] {path, path.replaceFirst("_thumb(?=\\.[^./]*$)", "")}) {
            for (String k : new String[] {host + p, p}) {
                if (FILES.containsKey(k)) {
                    return new Resp(200, FILE_TYPES.get(k), FILES.get(k));
                }
            }
        }
        return msg(404, "No encontrado");
    }

    // ------------------------------------------------------------------ helpers

    private static LinkedHashMap<String, Object> coll(String name) {
        return STORE.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private static String newId(String collection) {
        long max = 0;
        for (String k : coll(collection).keySet()) {
            try {
                max = Math.max(max, Long.parseLong(k));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return String.valueOf(max + 1);
    }

    private static Map<String, String> record(String endpoint, Map<String, String> form) {
        RECEIVED.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(Json.write(form));
        return form;
    }

    /** Values of a collection whose idAdvertiser, when present, is adv. */
    private static List<Object> owned(String collection, String adv) {
        List<Object> out = new ArrayList<>();
        for (Object v : coll(collection).values()) {
            String o = str(v, "idAdvertiser");
            if (o.isEmpty() || o.equals(adv)) {
                out.add(v);
            }
        }
        return out;
    }

    private static long rule(String name) {
        return num(field(coll("points").get(name), "points"));
    }

    private static void addPoints(Object user, long delta) {
        setNum(obj(user), "currentPoints", num(field(user, "currentPoints")) + delta);
    }

    /** The value after the first path segment equal (ignoring case) to name, or "". */
    private static String after(List<String> seg, String name) {
        for (int i = 0; i + 1 < seg.size(); i++) {
            if (seg.get(i).equalsIgnoreCase(name)) {
                return seg.get(i + 1);
            }
        }
        return "";
    }

    private static Map<String, Object> wrap(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object v) {
        return (Map<String, Object>) v;
    }

    private static Object field(Object m, String key) {
        return m instanceof Map ? ((Map<?, ?>) m).get(key) : null;
    }

    /** A field as text ("" when absent or null). */
    private static String str(Object m, String key) {
        Object v = field(m, key);
        return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v);
    }

    private static long num(Object v) {
        try {
            return v == null ? 0 : new BigDecimal(String.valueOf(v).trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal dec(Object v) {
        try {
            return v == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Sets a number field, keeping it text when it was text. */
    private static void setNum(Map<String, Object> m, String key, long value) {
        m.put(key, m.get(key) instanceof BigDecimal ? (Object) BigDecimal.valueOf(value) : String.valueOf(value));
    }

    private static boolean isTrue(Object v) {
        return v != null && (Boolean.TRUE.equals(v) || "true".equalsIgnoreCase(String.valueOf(v))
                || "1".equals(String.valueOf(v)));
    }

    private static String fileKey(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            URI u = URI.create(url);
            String path = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
            return u.getHost().toLowerCase(Locale.ROOT) + path;
        }
        return url.startsWith("/") ? url : "/" + url;
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".xml") || n.endsWith(".rss")) {
            return "application/rss+xml; charset=utf-8";
        }
        if (n.endsWith(".html") || n.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        }
        if (n.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ tiny JSON

    /** JSON to/from LinkedHashMap, ArrayList, String, BigDecimal, Boolean and null; writes ASCII only. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != j.s.length()) {
                throw j.error("end of text expected");
            }
            return v;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            ws();
            if (i >= s.length()) {
                throw error("value expected");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect('}');
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') {
                        i++;
                    } else {
                        expect(']');
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            for (String lit : new String[] {"true", "false", "null"}) {
                if (s.startsWith(lit, i)) {
                    i += lit.length();
                    return lit.equals("null") ? null : Boolean.valueOf(lit);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (start == i) {
                throw error("unexpected '" + c + "'");
            }
            return new BigDecimal(s.substring(start, i));
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw error("'" + c + "' expected");
            }
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<?>) v).size(); k++) {
                    if (k > 0) {
                        b.append(',');
                    }
                    write(((List<?>) v).get(k), b);
                }
                b.append(']');
            } else if (v instanceof BigDecimal || v instanceof Boolean) {
                b.append(v);
            } else {
                String t = String.valueOf(v);
                b.append('"');
                for (int k = 0; k < t.length(); k++) {
                    char c = t.charAt(k);
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20 || c > 0x7e) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
