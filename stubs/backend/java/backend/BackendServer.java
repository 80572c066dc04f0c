// BackendServer: a small working replacement of the app's backend (ApiUrls base ".../services/api/v1/"),
// for runs and tests. It is written from the app's own callers (the requests it sends and the JSON its
// parsers read), keeps its state in memory for the run, seeded from stubs/backend/data.json, and computes
// every answer from that state and the request.
//
// Run:   java -cp /root/.m2/repository/org/json/json/20260814/json-20260814.jar \
//             stubs/backend/java/backend/BackendServer.java [port=8080] [data=stubs/backend/data.json]
// Tests: BackendServer s = BackendServer.start(0, path); System.setProperty("sports.api.base",
//        "http://127.0.0.1:" + s.port() + "/services/api/v1/"); ... s.stop();  The app reads that property once, so
//        keep one server per test JVM and call s.reset() between tests (s.issueToken(uid) gives a stored login's token).
//
// Conventions (as the app reads them): lists are {"results":[...]} (some with "detail", "teams" or
// "lastround" beside it); form POSTs answer {"status":true|false}; login, register, forget and resend read a
// JSON body and answer errors with a non-2xx status (the app's error path is Volley's ErrorListener).
// Every call but country, city, login, register, forget and resend must carry "Authorization: Bearer <token>"
// with a token that login issued, else 401. Only the org.json API shared with Android's copy is used.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class BackendServer {

    public static final String API = "/services/api/v1/";
    /** Uploaded images (groupphoto, photoprofile, creategroup) are served back from here. */
    public static final String UPLOADS = "/assets/uploads/";

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path dataFile;
    /** The whole state, shaped as data.json; guarded by this. */
    private JSONObject db;
    /** token -> uid, for every token that login issued in this run. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** "uid:groupid" -> id of the last message that user has fetched in that group (for the unread total). */
    private final Map<String, Integer> lastRead = new HashMap<>();
    /** file name -> image bytes, for the images uploaded in this run. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** An error reply: HTTP status plus a message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(HttpServer server, Path dataFile) throws IOException {
        this.server = server;
        this.dataFile = dataFile;
        reset();
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with state read from dataFile. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer s = new BackendServer(http, dataFile);
        http.createContext("/", s::serve);
        http.setExecutor(s.pool);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live state (same shape as data.json), for tests to inspect; synchronize on the server while reading. */
    public synchronized JSONObject data() {
        return db;
    }

    /**
     * Back to the seeded state: data file re-read, issued tokens, read marks and uploads dropped. The app reads
     * sports.api.base once, so tests can keep one server (one port) for the whole run and reset it per test.
     */
    public synchronized void reset() throws IOException {
        try {
            db = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        } catch (JSONException e) { // checked in Android's org.json, unchecked in the served jar
            throw new IOException(e);
        }
        tokens.clear();
        lastRead.clear();
        uploads.clear();
    }

    /** Issues a login token for uid as login does (for tests that start a screen with a stored login). */
    public synchronized String issueToken(int uid) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
        tokens.put(token, uid);
        return token;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json");
        BackendServer s = start(port, data);
        System.out.println("http://127.0.0.1:" + s.port() + API);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(UPLOADS)) {
                byte[] img;
                synchronized (this) {
                    img = uploads.get(path.substring(UPLOADS.length()));
                }
                if (img == null) throw new Fail(404, "No such file");
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                send(ex, 200, img);
                return;
            }
            if (!path.startsWith(API)) throw new Fail(404, "Not found");
            String name = path.substring(API.length());
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (json.opt(k) != JSONObject.NULL) p.put(k, String.valueOf(json.opt(k)));
                }
            } else {
                parseForm(text, p);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                Integer me = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                body = route(name, p, me).toString();
            }
        } catch (Fail f) {
            code = f.code;
            body = "{\"status\":false,\"message\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (JSONException e) { // a separate clause: checked in Android's org.json, a RuntimeException in the jar
            code = 400;
            body = "{\"status\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"status\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of a query string or an application/x-www-form-urlencoded body to p. */
    private static void parseForm(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                p.put(k, v);
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject route(String name, Map<String, String> p, Integer me) throws JSONException {
        switch (name) {
            case "country":
                return list(rows("countries", o -> true, "id", "name"));
            case "city": {
                Integer country = num(p.get("countryid"));
                return list(rows("cities", o -> country != null && o.optInt("country") == country, "id", "name"));
            }
            case "login":
                return login(p);
            case "register":
                return register(p);
            case "forget":
            case "resend": {
                // The app ignores the body of a success; an unknown email is an error status.
                if (userByEmail(p.get("email")) == null) throw new Fail(404, "We can't find a user with that email address.");
                return new JSONObject().put("status", true).put("message", "We have e-mailed you the link.");
            }
            default:
                break;
        }
        if (me == null) throw new Fail(401, "Unauthenticated.");
        switch (name) {
            // ---- account
            case "profile": {
                JSONObject u = user(uidOr(p, me));
                return list(u == null ? new JSONArray() : new JSONArray().put(
                        pick(u, "uid", "name", "email", "dob", "phone", "country", "city", "image", "point")));
            }
            case "update":
                return status(update(p, me));
            case "photoprofile":
            case "avatar": {
                // avatar (app.home.ProfileLoader, TaskDispatcher kind 10): the same as photoprofile, form {uid, image}.
                JSONObject u = user(uidOr(p, me));
                String file = u == null ? null : store("user" + u.optInt("uid"), p.get("image"));
                if (file != null) u.put("image", file);
                return status(file != null);
            }
            case "regid": {
                JSONObject u = user(uidOr(p, me));
                String regid = p.get("regid");
                if (u != null && regid != null && !regid.isEmpty()) u.put("regid", regid);
                return status(u != null && regid != null && !regid.isEmpty());
            }
            // ---- club content
            case "slider":
                return list(rows("slides", o -> true, "id", "title", "subtitle", "date", "image"));
            case "news": {
                Integer id = num(p.get("id"));
                return list(rows("slides", o -> id != null && o.optInt("id") == id, "url"));
            }
            case "event":
                return list(rows("events", o -> true, "id", "title", "date", "image"));
            case "eventdetail": {
                Integer id = num(p.get("eventid"));
                return list(rows("events", o -> id != null && o.optInt("id") == id,
                        "image", "title", "desc", "price", "date", "location"));
            }
            case "matches":
                return list(rows("matches", o -> true, "id", "image", "name1", "name2", "photo1", "photo2", "date", "score"));
            case "matchesdetail":
                return matchesDetail(p);
            case "info":
                return info(p);
            case "lineup":
                return lineup(p);
            case "upcoming":
                return upcoming(p);
            case "live":
                return list(rows("live", o -> true, "id", "name", "image"));
            case "game":
                // The team screen sends the user's uid; the games strip is the same for everybody.
                return list(rows("games", o -> true, "id", "title", "subtitle", "image"));
            case "team": {
                Integer team = num(p.get("teamid"));
                return list(rows("players", o -> team != null && o.optInt("team") == team,
                        "id", "uid:code", "title:name", "subtitle", "image", "flag"));
            }
            case "teamdetail":
                return teamDetail(p);
            case "sociallist": {
                String type = p.get("type");
                return list(rows("posts", o -> o.optString("type").equals(type),
                        "title", "description", "thumbnails", "url", "date"));
            }
            case "social":
                return list(rows("social", o -> true, "type", "url"));
            case "addnimo":
                return status(addNimo(p));
            // ---- profile, ranking, prizes
            case "rank":
                return rank(user(uidOr(p, me)));
            case "rangking":
                return ranking(user(uidOr(p, me)));
            case "prizes":
                return list(rows("prizes", o -> true, "id", "title", "image"));
            case "achievement": {
                // Without uid (the profile card, ProfileDataListener 0): one item for the caller, whose name and
                // image (the user's photo) the card shows. With uid: that user's achievements, each with the name.
                JSONObject u = user(uidOr(p, me));
                JSONArray out = new JSONArray();
                if (u != null && !p.containsKey("uid")) {
                    out.put(new JSONObject().put("id", u.optInt("uid")).put("title", level(u).optString("rank"))
                            .put("name", u.optString("name")).put("image", u.optString("image")));
                } else if (u != null) {
                    for (JSONObject a : all("achievements")) {
                        if (ints(u.optJSONArray("achievements")).contains(a.optInt("id"))) {
                            out.put(pick(a, "id", "title", "image").put("name", u.optString("name")));
                        }
                    }
                }
                return list(out);
            }
            // ---- points
            case "sendpoint":
                return status(sendPoint(p, me));
            case "receive":
                return receive(uidOr(p, me));
            case "claim": {
                Integer uid = uidOr(p, me);
                JSONObject t = find("transfers", "id", num(p.get("id")));
                boolean ok = t != null && uid != null && t.optInt("receiver") == uid && "Pending".equals(t.optString("status"));
                if (ok) t.put("status", "Taken");
                return status(ok);
            }
            // ---- chat
            case "history":
                return history(uidOr(p, me));
            case "discord":
                return list(new JSONArray().put(new JSONObject().put("url", db.optString("discord"))));
            case "chat":
                return chat(num(p.get("groupid")), uidOr(p, me));
            case "send":
                return status(sendMessage(p, me));
            case "chatdelete": {
                Integer uid = uidOr(p, me);
                JSONArray msgs = arr("messages");
                for (int i = 0; i < msgs.length(); i++) {
                    JSONObject m = msgs.getJSONObject(i);
                    if (num(p.get("id")) != null && m.optInt("id") == num(p.get("id"))) {
                        // Only the author may delete a message.
                        if (uid == null || m.optInt("uid") != uid) return status(false);
                        msgs.remove(i);
                        return status(true);
                    }
                }
                return status(false);
            }
            case "infogroup": {
                Integer gid = num(p.get("groupid"));
                return list(rows("groups", o -> gid != null && o.optInt("id") == gid, "id", "title", "image"));
            }
            case "participant":
                return participants(find("groups", "id", num(p.get("groupid"))));
            case "candidate": {
                JSONArray out = new JSONArray();
                for (int uid : idList(p.get("arruid"))) {
                    JSONObject u = user(uid);
                    if (u != null) out.put(pick(u, "id:uid", "name", "image"));
                }
                return list(out);
            }
            case "alluser": {
                Integer uid = uidOr(p, me);
                return list(rows("users", o -> uid == null || o.optInt("uid") != uid, "id:uid", "name", "image"));
            }
            case "creategroup":
                return status(createGroup(p, me));
            case "leavegroup": {
                JSONObject g = find("groups", "id", num(p.get("groupid")));
                Integer uid = uidOr(p, me);
                return status(g != null && uid != null && removeInt(g.optJSONArray("members"), uid));
            }
            case "membergroup": {
                // uid (the member who adds), groupid, participant "3, 7": adds the known users not yet in it.
                JSONObject g = find("groups", "id", num(p.get("groupid")));
                Integer uid = uidOr(p, me);
                if (g == null || uid == null || !ints(g.optJSONArray("members")).contains(uid)) return status(false);
                for (int add : idList(p.get("participant"))) {
                    if (user(add) != null && !ints(g.optJSONArray("members")).contains(add)) g.getJSONArray("members").put(add);
                }
                return status(true);
            }
            case "groupphoto": {
                JSONObject g = find("groups", "id", num(p.get("groupid")));
                String file = g == null ? null : store("group" + g.optInt("id"), p.get("image"));
                if (file != null) g.put("image", file);
                return status(file != null);
            }
            default:
                throw new Fail(404, "Unknown endpoint " + name);
        }
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject u = userByEmail(p.get("email"));
        if (u == null || !u.optString("password").equals(p.get("password"))) {
            throw new Fail(401, "These credentials do not match our records.");
        }
        String token = issueToken(u.optInt("uid"));
        return list(new JSONArray().put(new JSONObject()
                .put("token", token)
                .put("expired", LocalDateTime.now().plusDays(30).format(SECOND))
                .put("email", u.optString("email"))
                .put("uid", u.optInt("uid"))));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        if (email.isEmpty() || p.getOrDefault("name", "").trim().isEmpty()) throw new Fail(422, "The name and email are required.");
        if (userByEmail(email) != null) throw new Fail(422, "The email has already been taken.");
        if (password.isEmpty() || !password.equals(p.get("password_confirmation"))) {
            throw new Fail(422, "The password confirmation does not match.");
        }
        Integer country = num(p.get("country"));
        Integer city = num(p.get("city"));
        JSONObject u = new JSONObject()
                .put("uid", nextId("users", "uid"))
                .put("name", p.get("name").trim())
                .put("email", email)
                .put("password", password)
                .put("dob", p.getOrDefault("dob", ""))
                .put("phone", p.getOrDefault("phone", ""))
                .put("country", country == null ? 0 : country)
                .put("city", city == null ? 0 : city)
                .put("image", p.getOrDefault("photo", ""))
                .put("point", 0)
                .put("types", p.getOrDefault("types", "1"))
                .put("regid", "")
                .put("achievements", new JSONArray());
        arr("users").put(u);
        return list(new JSONArray().put(pick(u, "uid", "name", "email")));
    }

    private boolean update(Map<String, String> p, Integer me) throws JSONException {
        JSONObject u = user(uidOr(p, me));
        if (u == null) return false;
        String email = p.get("email");
        JSONObject other = userByEmail(email);
        if (other != null && other != u) return false;
        for (String k : new String[] {"country", "city"}) {
            if (p.containsKey(k) && num(p.get(k)) == null) return false;
        }
        for (String k : new String[] {"name", "email", "dob", "phone"}) {
            if (p.get(k) != null) u.put(k, p.get(k));
        }
        for (String k : new String[] {"country", "city"}) {
            if (p.containsKey(k)) u.put(k, (int) num(p.get(k)));
        }
        return true;
    }

    // ---- matches: upcoming = dated after now, past = the rest; related matches = same game.

    private static boolean upcoming(JSONObject m) {
        try {
            return LocalDateTime.parse(m.optString("date"), MINUTE).isAfter(LocalDateTime.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private JSONObject matchesDetail(Map<String, String> p) throws JSONException {
        JSONObject m = find("matches", "id", num(p.get("matchesid")));
        String category = p.get("category");
        return list(rows("matches", o -> m != null && o.optInt("game") == m.optInt("game")
                        && (category == null || upcoming(o) == "1".equals(category)),
                "id", "image", "name1", "name2", "photo1", "photo2", "date", "score"));
    }

    private JSONObject info(Map<String, String> p) throws JSONException {
        JSONObject m = find("matches", "id", num(p.get("matchesid")));
        JSONArray last = new JSONArray();
        JSONArray results = new JSONArray();
        if (m != null) {
            results.put(pick(m, "name1", "name2", "photo1", "photo2", "image", "league", "tournament", "date"));
            List<JSONObject> past = new ArrayList<>();
            for (JSONObject o : all("matches")) {
                if (o != m && o.optInt("game") == m.optInt("game") && !upcoming(o)) past.add(o);
            }
            past.sort(Comparator.comparing((JSONObject o) -> o.optString("date")).reversed());
            for (JSONObject o : past) last.put(pick(o, "date", "name1", "name2", "photo1", "photo2", "score"));
        }
        return list(results).put("lastround", last);
    }

    private JSONObject lineup(Map<String, String> p) throws JSONException {
        JSONObject m = find("matches", "id", num(p.get("matchesid")));
        JSONArray results = new JSONArray();
        JSONArray teams = new JSONArray();
        if (m != null) {
            JSONObject g = find("games", "id", m.optInt("game"));
            if (g != null) results.put(new JSONObject().put("name", g.optString("team"))
                    .put("game", g.optString("title")).put("image", g.optString("image")));
            for (int id : ints(m.optJSONArray("lineup"))) {
                JSONObject pl = find("players", "id", id);
                if (pl != null) teams.put(pick(pl, "id", "name", "image"));
            }
        }
        return list(results).put("teams", teams);
    }

    private JSONObject upcoming(Map<String, String> p) throws JSONException {
        JSONObject m = find("matches", "id", num(p.get("matchesid")));
        List<JSONObject> next = new ArrayList<>();
        for (JSONObject o : all("matches")) {
            if (m != null && o != m && o.optInt("game") == m.optInt("game") && upcoming(o)) next.add(o);
        }
        next.sort(Comparator.comparing(o -> o.optString("date")));
        JSONArray out = new JSONArray();
        for (JSONObject o : next) {
            LocalDateTime at = LocalDateTime.parse(o.optString("date"), MINUTE);
            out.put(pick(o, "name1", "name2", "photo1", "photo2", "date")
                    .put("day", at.getDayOfMonth())
                    .put("month", at.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ROOT)));
        }
        return list(out);
    }

    private JSONObject teamDetail(Map<String, String> p) throws JSONException {
        JSONObject pl = find("players", "id", num(p.get("playerid")));
        if (pl == null) return list(new JSONArray());
        JSONObject g = find("games", "id", pl.optInt("team"));
        return list(new JSONArray().put(pick(pl, "name", "solo", "server", "role", "member", "flag", "image", "fb", "tw", "ig")
                .put("team", g == null ? "" : g.optString("team"))));
    }

    private boolean addNimo(Map<String, String> p) throws JSONException {
        // Stores the scraped video card as sent; the same player + url again replaces the earlier row.
        JSONObject row = new JSONObject();
        for (String k : new String[] {"playerid", "url", "image", "title", "name", "date", "duration", "view", "profile"}) {
            row.put(k, p.getOrDefault(k, ""));
        }
        JSONArray nimo = arr("nimo");
        for (int i = 0; i < nimo.length(); i++) {
            JSONObject o = nimo.getJSONObject(i);
            if (o.optString("playerid").equals(row.optString("playerid")) && o.optString("url").equals(row.optString("url"))) {
                nimo.remove(i);
                break;
            }
        }
        nimo.put(row.put("id", nextId("nimo", "id")));
        return true;
    }

    // ---- levels and ranking

    /** The highest level whose value (points needed) the user's points reach; the lowest one otherwise. */
    private JSONObject level(JSONObject u) throws JSONException {
        List<JSONObject> levels = all("levels");
        levels.sort(Comparator.comparingInt(o -> o.optInt("value")));
        JSONObject at = levels.isEmpty() ? new JSONObject() : levels.get(0);
        for (JSONObject l : levels) if (l.optInt("value") <= u.optInt("point")) at = l;
        return at;
    }

    private JSONObject rank(JSONObject u) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray detail = new JSONArray();
        if (u != null) {
            // The ladder up to the user's level (the last item is the current one), each with the user's points.
            JSONObject current = level(u);
            List<JSONObject> levels = all("levels");
            levels.sort(Comparator.comparingInt(o -> o.optInt("value")));
            for (JSONObject l : levels) {
                if (l.optInt("value") > current.optInt("value")) break;
                results.put(pick(l, "level", "value", "rank", "image").put("point", u.optInt("point")));
            }
            // The profile bonus flags (1 = that part of the profile is filled in).
            String[] names = u.optString("name").trim().split("\\s+");
            detail.put(new JSONObject()
                    .put("picture", flag(u.optString("image")))
                    .put("nickname", flag(u.optString("name").trim()))
                    .put("firstname", flag(names[0]))
                    .put("lastname", names.length > 1 ? 1 : 0)
                    .put("dob", flag(u.optString("dob")))
                    .put("phone", flag(u.optString("phone"))));
        }
        return list(results).put("detail", detail);
    }

    private JSONObject ranking(JSONObject u) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray detail = new JSONArray();
        if (u != null) {
            List<JSONObject> users = all("users");
            users.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("point")).thenComparingInt(o -> o.optInt("uid")));
            for (int i = 0; i < users.size(); i++) {
                JSONObject o = users.get(i);
                if (o == u) results.put(new JSONObject().put("number", i + 1).put("point", o.optInt("point")));
                detail.put(new JSONObject().put("id", i + 1).put("uid", o.optInt("uid")).put("number", i + 1)
                        .put("name", o.optString("name")).put("level", level(o).optString("rank"))
                        .put("score", o.optInt("point")).put("image", o.optString("image")));
            }
        }
        return list(results).put("detail", detail);
    }

    // ---- points: sendpoint moves the balance at once and records a Pending transfer; claim marks it Taken.

    private boolean sendPoint(Map<String, String> p, Integer me) throws JSONException {
        JSONObject from = user(uidOr(p, me));
        JSONObject to = user(num(p.get("receiver")));
        Integer point = num(p.get("point"));
        if (from == null || to == null || from == to || point == null || point <= 0 || from.optInt("point") < point) return false;
        from.put("point", from.optInt("point") - point);
        to.put("point", to.optInt("point") + point);
        arr("transfers").put(new JSONObject().put("id", nextId("transfers", "id")).put("sender", from.optInt("uid"))
                .put("receiver", to.optInt("uid")).put("point", (int) point)
                .put("date", LocalDate.now().toString()).put("status", "Pending"));
        return true;
    }

    private JSONObject receive(Integer uid) throws JSONException {
        List<JSONObject> got = new ArrayList<>();
        for (JSONObject t : all("transfers")) if (uid != null && t.optInt("receiver") == uid) got.add(t);
        got.sort(Comparator.comparingInt((JSONObject t) -> -t.optInt("id")));
        JSONArray out = new JSONArray();
        for (JSONObject t : got) {
            JSONObject from = user(t.optInt("sender"));
            out.put(pick(t, "id", "point", "date", "status")
                    .put("name", from == null ? "" : from.optString("name"))
                    .put("image", from == null ? "" : from.optString("image")));
        }
        return list(out);
    }

    // ---- chat

    private JSONObject history(Integer uid) throws JSONException {
        List<JSONObject[]> rows = new ArrayList<>(); // {group, last message or null}
        for (JSONObject g : all("groups")) {
            if (uid == null || !ints(g.optJSONArray("members")).contains(uid)) continue;
            JSONObject last = null;
            for (JSONObject m : all("messages")) if (m.optInt("groupid") == g.optInt("id")) last = m;
            rows.add(new JSONObject[] {g, last});
        }
        rows.sort(Comparator.comparingInt((JSONObject[] r) -> r[1] == null ? 0 : -r[1].optInt("id")));
        JSONArray out = new JSONArray();
        for (JSONObject[] r : rows) {
            JSONObject g = r[0];
            Set<Integer> members = new LinkedHashSet<>(ints(g.optJSONArray("members")));
            int read = lastRead.getOrDefault(uid + ":" + g.optInt("id"), 0);
            int unread = 0;
            for (JSONObject m : all("messages")) {
                if (m.optInt("groupid") == g.optInt("id") && m.optInt("uid") != uid && m.optInt("id") > read) unread++;
            }
            // point: the points still Pending that this user received from the group's other members
            // (a row with points opens the points screen in the app).
            int point = 0;
            for (JSONObject t : all("transfers")) {
                if (t.optInt("receiver") == uid && t.optInt("sender") != uid && members.contains(t.optInt("sender"))
                        && "Pending".equals(t.optString("status"))) point += t.optInt("point");
            }
            out.put(pick(g, "id", "title", "image").put("message", r[1] == null ? "" : r[1].optString("message"))
                    .put("total", unread).put("point", point));
        }
        return list(out);
    }

    private JSONObject chat(Integer gid, Integer uid) throws JSONException {
        JSONObject g = find("groups", "id", gid);
        JSONArray out = new JSONArray();
        if (g == null || uid == null || !ints(g.optJSONArray("members")).contains(uid)) return list(out);
        int read = 0;
        // Newest first: ChatActivity lays its list out reversed, item 0 at the bottom.
        List<JSONObject> messages = all("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject m = messages.get(i);
            if (m.optInt("groupid") != gid) continue;
            JSONObject author = user(m.optInt("uid"));
            // "title" is the author's image (ChatActivity.ChatMessage takes it as its image argument).
            out.put(pick(m, "id", "uid", "message", "time")
                    .put("name", author == null ? "" : author.optString("name"))
                    .put("title", author == null ? "" : author.optString("image")));
            read = Math.max(read, m.optInt("id"));
        }
        lastRead.put(uid + ":" + gid, read);
        return list(out);
    }

    private boolean sendMessage(Map<String, String> p, Integer me) throws JSONException {
        Integer uid = uidOr(p, me);
        JSONObject g = find("groups", "id", num(p.get("groupid")));
        String text = p.get("message");
        if (g == null || uid == null || text == null || text.trim().isEmpty() || !ints(g.optJSONArray("members")).contains(uid)) {
            return false;
        }
        arr("messages").put(new JSONObject().put("id", nextId("messages", "id")).put("groupid", g.optInt("id"))
                .put("uid", (int) uid).put("message", text).put("time", LocalDateTime.now().format(MINUTE)));
        return true;
    }

    private JSONObject participants(JSONObject g) throws JSONException {
        JSONArray out = new JSONArray();
        if (g != null) {
            List<Integer> members = ints(g.optJSONArray("members"));
            for (int i = 0; i < members.size(); i++) {
                JSONObject u = user(members.get(i));
                if (u == null) continue;
                out.put(pick(u, "uid", "name", "image").put("id", i + 1)
                        .put("status", u.optInt("uid") == g.optInt("owner") ? "admin" : "member"));
            }
        }
        return list(out);
    }

    private boolean createGroup(Map<String, String> p, Integer me) throws JSONException {
        // participant is the app's "3, 7,12": the chosen ids and the creator's own.
        Integer uid = uidOr(p, me);
        String title = p.getOrDefault("title", "").trim();
        if (user(uid) == null || title.isEmpty()) return false;
        JSONArray members = new JSONArray().put((int) uid);
        for (int id : idList(p.get("participant"))) {
            if (user(id) != null && !ints(members).contains(id)) members.put(id);
        }
        int id = nextId("groups", "id");
        String image = p.getOrDefault("image", "");
        String file = image.trim().isEmpty() ? "" : store("group" + id, image);
        if (file == null) return false;
        arr("groups").put(new JSONObject().put("id", id).put("title", title).put("image", file)
                .put("owner", (int) uid).put("members", members));
        return true;
    }

    /** Decodes a Base64 image (Android's, line breaks allowed) and keeps it under a new file name; null if not Base64. */
    private String store(String prefix, String base64) {
        if (base64 == null || base64.trim().isEmpty()) return null;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String file = prefix + "_" + System.currentTimeMillis() + "_" + (uploads.size() + 1) + ".jpg";
        uploads.put(file, bytes);
        return file;
    }

    // ---------------------------------------------------------------- helpers

    private JSONArray arr(String key) throws JSONException {
        JSONArray a = db.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            db.put(key, a);
        }
        return a;
    }

    private List<JSONObject> all(String key) throws JSONException {
        JSONArray a = arr(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private JSONObject find(String key, String idField, Integer id) throws JSONException {
        if (id == null) return null;
        for (JSONObject o : all(key)) if (o.optInt(idField, Integer.MIN_VALUE) == id) return o;
        return null;
    }

    private JSONObject user(Integer uid) throws JSONException {
        return find("users", "uid", uid);
    }

    private JSONObject userByEmail(String email) throws JSONException {
        if (email == null) return null;
        for (JSONObject u : all("users")) if (u.optString("email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private int nextId(String key, String idField) throws JSONException {
        int max = 0;
        for (JSONObject o : all(key)) max = Math.max(max, o.optInt(idField));
        return max + 1;
    }

    /** The matching rows of a list, each cut down to the keys given ("out:in" renames in to out). */
    private JSONArray rows(String key, Predicate<JSONObject> keep, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : all(key)) if (keep.test(o)) out.put(pick(o, keys));
        return out;
    }

    /** A copy of o with only the keys given ("out:in" renames in to out); a missing key becomes "". */
    private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            int c = k.indexOf(':');
            String to = c < 0 ? k : k.substring(0, c);
            Object v = o.opt(c < 0 ? k : k.substring(c + 1));
            out.put(to, v == null ? "" : v);
        }
        return out;
    }

    private static JSONObject list(JSONArray results) throws JSONException {
        return new JSONObject().put("results", results);
    }

    private static JSONObject status(boolean ok) throws JSONException {
        return new JSONObject().put("status", ok);
    }

    private static int flag(String s) {
        return s == null || s.trim().isEmpty() ? 0 : 1;
    }

    private static Integer num(String s) {
        if (s == null) return null;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The uid parameter, or the caller's own uid (from the token) when the request has none. */
    private static Integer uidOr(Map<String, String> p, Integer me) {
        return p.containsKey("uid") ? num(p.get("uid")) : me;
    }

    /** All ints in a list such as "3, 7,12" or "[3, 7]", in order, without repeats. */
    private static List<Integer> idList(String s) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (s != null) {
            for (String part : s.split("[^0-9]+")) if (!part.isEmpty()) ids.add(Integer.parseInt(part));
        }
        return new ArrayList<>(ids);
    }

    private static List<Integer> ints(JSONArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) out.add(a.optInt(i));
        return out;
    }

    private static boolean removeInt(JSONArray a, int value) {
        if (a == null) return false;
        for (int i = 0; i < a.length(); i++) {
            if (a.optInt(i) == value) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }
}
