/*
 * Stands in for the app's own HTTP API server (the backend behind Services/ApiInterface.kt), which
 * can't be had here. It serves only the endpoints the app calls (shared/API.md sections 1 to 3),
 * on the JDK's com.sun.net.httpserver with Gson, listening on 127.0.0.1 at a port the caller picks.
 * Users, records, feedback, payments and uploads are kept in memory; every content reply is
 * computed from the one seed file /stubs/server/seed.json (its "_readme" explains the routing).
 * Errors are JSON {"status": "<http code>", "message": "<text>"}.
 * Run alone: java -cp <classes>:<gson jar>:stubs/server/resources stubs.server.ServerStandIn 8099
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ServerStandIn {

    /** A registered (or social) account. loginName is register's "username" (the phone number). */
    public static final class User {
        public int id;
        public String email, password, firstName, lastName, loginName, displayName, phone;
        public String profilePicSrc, registeredOn, resetCode;
        public boolean social;
    }

    /** One finished quiz: the answers posted to insert/record and the scored rows get/records returns. */
    public static final class Record {
        public int id, setId, correct, wrong;
        public Integer userId;
        public String returnType, examType, marks;
        public boolean stored;
        public final Map<Integer, Integer> answers = new LinkedHashMap<>();
        public final JsonArray rows = new JsonArray();
    }

    public static final class Feedback {
        public int id, userId;
        public String email, phone, message;
    }

    public static final class Upload {
        public String name, url, userId, contentType;
        public byte[] bytes;
    }

    /** A refused request: becomes the JSON error reply. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final List<User> users = new CopyOnWriteArrayList<>();
    private final List<Record> records = new CopyOnWriteArrayList<>();
    private final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    private final List<JsonObject> payments = new CopyOnWriteArrayList<>();
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonObject seed;
    /** Print each request to stderr (main() turns it on). */
    public volatile boolean log;

    private ServerStandIn(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ServerStandIn start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ServerStandIn");
                t.setDaemon(true);
                return t;
            });
            ServerStandIn server = new ServerStandIn(http, pool);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ServerStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        server.log = true;
        System.out.println("ServerStandIn listening on " + server.baseUrl());
    }

    public String baseUrl() { return base; }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    public List<User> users() { return users; }
    public List<Record> records() { return records; }
    public List<Feedback> feedbacks() { return feedbacks; }
    public List<JsonObject> payments() { return payments; }
    public List<Upload> uploads() { return uploads; }
    /** The loaded seed, {base} already replaced. */
    public JsonObject seed() { return seed; }

    public User userByEmail(String email) {
        for (User u : users) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private User userByLogin(String login) {
        for (User u : users) if (login.equals(u.loginName)) return u;
        return null;
    }

    private User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = JSON;
        byte[] out;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (log) System.err.println("ServerStandIn: " + method + " " + ex.getRequestURI());
            if (method.equals("GET") && path.startsWith("/images/")) {
                type = "image/png";
                out = png(path.substring(8));
            } else if (method.equals("GET") && path.startsWith("/uploads/")) {
                Upload up = null;
                for (Upload u : uploads) if (path.equals("/uploads/" + u.name)) up = u;
                if (up == null) throw new Fail(404, "No upload " + path);
                type = up.contentType;
                out = up.bytes;
            } else {
                JsonElement reply;
                synchronized (this) { reply = route(method + " " + path, q, body); }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", String.valueOf(code));
        o.addProperty("message", message);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private JsonElement route(String call, Map<String, String> q, String body) {
        switch (call) {
            case "POST /login/user": return login(object(body));
            case "POST /register/user": return register(object(body));
            case "POST /social/media": return social(q);
            case "POST /forgot/password": return forgot(q);
            case "POST /insert/profile": return profile(q);
            case "POST /upload/image": return upload(object(body));
            case "POST /insert/feedback": return feedback(q);
            case "POST /callback/esewa": payments.add(object(body)); return new JsonPrimitive("stored");
            case "GET /get/sliders": return seed.get("sliders");
            case "GET /menu/navitem": return seed.get("menu");
            case "GET /nav/exam": return seed.get("exam_nav");
            case "GET /get/notification": return seed.get("notification");
            case "GET /get/special_exam": return specialExams();
            case "GET /get/news_by_taxonomy": return news(intParam(q, "term_id"));
            case "GET /get/pages": return page(intParam(q, "page_id"));
            case "GET /get/questionset/middlepage": return middlePage(intParam(q, "page_id"));
            case "GET /get/questions_by_taxonomy": return byTaxonomy(intParam(q, "term_id"), q.get("taxonomy"));
            case "POST /insert/record": return insertRecord(q, body);
            case "GET /get/records": return recordReply(record(intParam(q, "record_id")));
            case "GET /store/records_in_taxonomy":
                record(intParam(q, "record_id")).stored = true;
                return new JsonPrimitive("stored");
            default: throw new Fail(404, "No such endpoint: " + call);
        }
    }

    // ---- users ----

    private JsonElement login(JsonObject b) {
        String name = str(b, "username"), password = str(b, "password");
        if (name.isEmpty() || password.isEmpty()) throw new Fail(400, "Username and password are required");
        User u = userByEmail(name);
        if (u == null) u = userByLogin(name);
        if (u == null) throw new Fail(404, "No user with username or email " + name);
        if (u.password == null || !u.password.equals(password)) throw new Fail(401, "Wrong password");
        JsonObject o = new JsonObject();
        o.addProperty("ID", String.valueOf(u.id));
        o.addProperty("login_name", u.loginName);
        o.addProperty("nicename", u.loginName.toLowerCase().replaceAll("[^a-z0-9]+", "-"));
        o.addProperty("email", u.email);
        o.addProperty("href", base + "author/" + u.id);
        o.addProperty("registeredOn", u.registeredOn);
        o.addProperty("profilePicSrc", u.profilePicSrc);
        o.addProperty("status", "0");
        o.addProperty("display_name", u.displayName);
        JsonArray role = new JsonArray();
        role.add("subscriber");
        o.add("role", role);
        o.addProperty("phone_number", u.phone);
        return o;
    }

    private User newUser(String email, String first, String last, String login, String password, boolean social) {
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.firstName = first;
        u.lastName = last;
        u.loginName = login;
        u.displayName = (first + " " + last).trim();
        u.phone = social ? "" : login;
        u.password = password;
        u.social = social;
        u.profilePicSrc = base + "images/avatar-" + u.id + ".png";
        u.registeredOn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.add(u);
        return u;
    }

    private JsonElement register(JsonObject b) {
        String email = str(b, "email"), password = str(b, "password"), login = str(b, "username");
        if (!email.contains("@")) throw new Fail(400, "A valid email is required");
        if (password.isEmpty()) throw new Fail(400, "A password is required");
        if (userByEmail(email) != null) throw new Fail(409, "A user with email " + email + " already exists");
        if (login.isEmpty()) login = email;
        if (userByLogin(login) != null) throw new Fail(409, "The username " + login + " is already taken");
        User u = newUser(email, str(b, "firstname"), str(b, "lastname"), login, password, false);
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("message", "User registered");
        o.addProperty("ID", String.valueOf(u.id));
        return o;
    }

    private JsonElement social(Map<String, String> q) {
        String email = param(q, "email");
        if (!email.contains("@")) throw new Fail(400, "A valid email is required");
        User u = userByEmail(email);
        if (u == null) u = newUser(email, param(q, "firstname"), param(q, "lastname"), email, null, true);
        return new JsonPrimitive(u.id);
    }

    private JsonElement forgot(Map<String, String> q) {
        User u = userByEmail(param(q, "email"));
        if (u == null) throw new Fail(404, "No user with email " + param(q, "email"));
        u.resetCode = String.format("%06d", random.nextInt(1000000));
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("message", "Password verification code sent to " + u.email);
        return o;
    }

    private JsonElement profile(Map<String, String> q) {
        User u = userById(intParam(q, "user_id"));
        if (u == null) throw new Fail(404, "No user with id " + q.get("user_id"));
        String email = param(q, "user_email"), login = param(q, "login_name"), password = param(q, "password");
        User other = email.isEmpty() ? null : userByEmail(email);
        if (other != null && other != u) throw new Fail(409, "The email " + email + " belongs to another user");
        other = login.isEmpty() ? null : userByLogin(login);
        if (other != null && other != u) throw new Fail(409, "The username " + login + " is already taken");
        if (!password.isEmpty() && !password.equals(param(q, "confirm_password")))
            throw new Fail(400, "Password and confirm password do not match");
        if (!email.isEmpty()) u.email = email;
        if (!login.isEmpty()) u.loginName = login;
        if (!param(q, "display_name").isEmpty()) u.displayName = param(q, "display_name");
        if (!param(q, "phone_number").isEmpty()) u.phone = param(q, "phone_number");
        if (!password.isEmpty()) u.password = password;
        return new JsonPrimitive(u.id);
    }

    private JsonElement upload(JsonObject b) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(str(b, "profile_pic"));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "profile_pic is not Base64");
        }
        if (bytes.length == 0) throw new Fail(400, "profile_pic is empty");
        Upload up = new Upload();
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        up.contentType = jpeg ? "image/jpeg" : png ? "image/png" : "application/octet-stream";
        up.name = "upload-" + (uploads.size() + 1) + (jpeg ? ".jpg" : png ? ".png" : ".bin");
        up.url = base + "uploads/" + up.name;
        up.userId = str(b, "user_id");
        up.bytes = bytes;
        uploads.add(up);
        return new JsonPrimitive(up.url);
    }

    private JsonElement feedback(Map<String, String> q) {
        int userId = intParam(q, "user_id");
        if (userById(userId) == null) throw new Fail(404, "No user with id " + userId);
        if (param(q, "message").isEmpty()) throw new Fail(400, "A message is required");
        Feedback f = new Feedback();
        f.id = feedbacks.size() + 1;
        f.userId = userId;
        f.email = param(q, "email_address");
        f.phone = param(q, "phone_number");
        f.message = param(q, "message");
        feedbacks.add(f);
        return new JsonPrimitive(f.id);
    }

    // ---- content ----

    private JsonObject set(int id) { return member(seed.getAsJsonObject("sets"), id); }
    private JsonObject term(int id) { return member(seed.getAsJsonObject("terms"), id); }

    private static JsonObject member(JsonObject o, int id) {
        JsonElement e = o.get(String.valueOf(id));
        return e == null ? null : e.getAsJsonObject();
    }

    private JsonElement specialExams() {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm aa");
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("special_exams")) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            o.add("term_id", s.get("term_id"));
            o.add("name", s.get("name"));
            o.addProperty("start_time", f.format(new Date(now + s.get("start_offset_minutes").getAsLong() * 60000)));
            o.addProperty("end_time", f.format(new Date(now + s.get("end_offset_minutes").getAsLong() * 60000)));
            o.add("taxonomy", s.get("taxonomy"));
            out.add(o);
        }
        return out;
    }

    /** Sets named by a special exam, or listed by the term of a "lists" special exam. */
    private Set<Integer> specialSetIds() {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : seed.getAsJsonArray("special_exams")) {
            int id = e.getAsJsonObject().get("term_id").getAsInt();
            JsonObject t = term(id);
            if (t == null) ids.add(id);
            else for (JsonElement i : t.getAsJsonArray("items")) ids.add(i.getAsInt());
        }
        return ids;
    }

    private JsonElement news(int termId) {
        JsonObject n = member(seed.getAsJsonObject("news"), termId);
        if (n == null) throw new Fail(404, "No news for term " + termId);
        JsonObject detail = new JsonObject(), o = new JsonObject();
        detail.add("news_category", n.get("news_category"));
        detail.addProperty("news_cat_id", String.valueOf(termId));
        detail.addProperty("href", base + "category/" + termId);
        detail.add("news", n.get("items"));
        o.addProperty("type", "news");
        o.add("news_detail", detail);
        return o;
    }

    private JsonElement page(int pageId) {
        JsonObject p = member(seed.getAsJsonObject("pages"), pageId);
        if (p == null) throw new Fail(404, "No page " + pageId);
        JsonArray out = new JsonArray();
        out.add(p);
        return out;
    }

    private JsonElement middlePage(int setId) {
        JsonObject s = set(setId);
        if (s == null) throw new Fail(404, "No question set " + setId);
        JsonObject o = new JsonObject();
        o.addProperty("page_id", setId);
        o.add("title", s.get("title"));
        o.add("content", s.get("content"));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    /** A list term gives its rows; a set gives itself with its questions (see seed "_readme"). */
    private JsonElement byTaxonomy(int id, String taxonomy) {
        JsonObject o = new JsonObject(), t = term(id), s = set(id);
        if (t != null) {
            JsonArray rows = new JsonArray();
            for (JsonElement i : t.getAsJsonArray("items")) rows.add(row(i.getAsInt()));
            o.add("type", t.get("type"));
            o.add("return_type", t.get("return_type"));
            o.add("sets", rows);
        } else if (s != null) {
            String returnType = "sets".equals(taxonomy) ? "sets" : "faculty";
            o.addProperty("type", "questions");
            o.addProperty("return_type", returnType);
            JsonObject detail = setDetail(id, s);
            detail.addProperty("return_type", returnType);
            JsonArray questions = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("questions")) {
                JsonObject question = e.getAsJsonObject().deepCopy();
                question.add("paid", s.get("is_premium"));
                questions.add(question);
            }
            detail.add("questions", questions);
            o.add("set_detail", detail);
        } else {
            throw new Fail(404, "No term or question set " + id);
        }
        return o;
    }

    private JsonObject row(int id) {
        JsonObject s = set(id);
        if (s != null) return setDetail(id, s);
        JsonObject o = setDetail(id, new JsonObject());
        o.add("title", term(id).get("title"));
        return o;
    }

    private JsonObject setDetail(int id, JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("setid", String.valueOf(id));
        o.addProperty("term_id", String.valueOf(id));
        o.add("title", s.get("title"));
        o.addProperty("timer", s.has("timer") ? s.get("timer").getAsLong() : 0);
        o.addProperty("is_premium", s.has("is_premium") && s.get("is_premium").getAsBoolean());
        o.addProperty("price", str(s, "price"));
        int count = s.has("questions") ? s.getAsJsonArray("questions").size() : 0;
        o.addProperty("marks", s.has("questions") ? String.valueOf(count * s.get("marks_per_question").getAsInt()) : "");
        o.addProperty("status", "publish");
        o.addProperty("href", base + "sets/" + id);
        o.addProperty("thumbnail", base + "images/set-" + id + ".png");
        o.addProperty("content", str(s, "content"));
        return o;
    }

    // ---- records ----

    private JsonElement insertRecord(Map<String, String> q, String body) {
        int setId = intParam(q, "id");
        JsonObject s = set(setId);
        if (s == null) throw new Fail(404, "No question set " + setId);
        Record r = new Record();
        r.userId = q.containsKey("user_id") ? intParam(q, "user_id") : null;
        try {
            for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                r.answers.put(a.get("id").getAsInt(), a.get("attempt").getAsInt());
            }
        } catch (RuntimeException e) {
            throw new Fail(400, "The body must be a JSON array of {\"id\", \"attempt\"}");
        }
        r.id = records.size() + 1;
        r.setId = setId;
        r.returnType = q.get("return_type");
        for (JsonElement e : s.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject(), row = new JsonObject();
            int qid = Integer.parseInt(str(question, "ID"));
            Integer attempt = r.answers.get(qid);
            int correct = Integer.parseInt(str(question, "correct_option"));
            boolean right = attempt != null && attempt == correct;
            if (right) r.correct++; else r.wrong++;
            row.addProperty("ID", qid);
            row.add("title", question.get("title"));
            row.addProperty("attempt_text", attempt == null ? "" : optionText(question, attempt));
            row.addProperty("correct_option_text", optionText(question, correct));
            row.addProperty("right", right);
            r.rows.add(row);
        }
        r.marks = String.valueOf(r.correct * s.get("marks_per_question").getAsInt());
        r.examType = specialSetIds().contains(setId) ? "special" : "normal";
        records.add(r);
        JsonObject o = new JsonObject();
        o.addProperty("record_id", r.id);
        o.addProperty("exam_type", r.examType);
        return o;
    }

    private static String optionText(JsonObject question, int n) {
        JsonObject options = question.getAsJsonObject("options");
        String text = str(options, "option_" + n);
        return text.isEmpty() ? str(options, "option_image_" + n) : text;
    }

    private Record record(int id) {
        for (Record r : records) if (r.id == id) return r;
        throw new Fail(404, "No record " + id);
    }

    private static JsonElement recordReply(Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("count_correct", String.valueOf(r.correct));
        o.addProperty("count_wrong", String.valueOf(r.wrong));
        o.addProperty("marks_secured", r.marks);
        o.add("records", r.rows);
        return o;
    }

    // ---- helpers ----

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static int intParam(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(param(q, key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Query parameter " + key + " must be an integer, got '" + param(q, key) + "'");
        }
    }

    private static JsonObject object(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Fail(400, "The body must be a JSON object");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.putIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail(400, "Bad query encoding: " + s);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String readSeed() {
        try (InputStream in = ServerStandIn.class.getResourceAsStream("/stubs/server/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubs/server/seed.json is not on the class path");
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A 64x64 PNG of one colour: named by a colour word in the file name, else from its hash. */
    private static byte[] png(String name) {
        String[] words = {"red", "green", "blue", "yellow", "purple", "orange"};
        int[] colours = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0xFB8C00};
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int i = words.length - 1; i >= 0; i--) if (name.contains(words[i])) rgb = colours[i];
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
