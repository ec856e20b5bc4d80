package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (the "/v6/...do" actions): plain Java on 127.0.0.1. It starts empty, keeps its
 * data in memory ({@link Store}) and answers each action with the {rtnCode, rtnMsg, ...} envelope the app's callers
 * parse. Actions live in one map, path → {@link Action}; {@link LoginActions} adds those of signing in, and further
 * groups add theirs the same way ({@code on(path, action)}).
 *
 * Sessions: updateLoginTime.do hands out a tag, which the app then sends as the "tag" parameter of every request. A
 * tag the server does not know (ended by a later login elsewhere, or by a password or phone change) is answered
 * with rtnCode "100", which makes the app log out; a tag whose account is gone, with "500".
 */
public class ApiServer {

    /** Answers one action; r.user is the session's account when the request carried a valid tag. */
    public interface Action {
        Map<String, Object> handle(Req r) throws Exception;
    }

    public final Store store = new Store();
    final Map<String, Action> actions = new HashMap<>();
    /** Actions answered without a session. */
    final Set<String> open = new HashSet<>();
    /** tag → account pid */
    final Map<String, String> sessions = new HashMap<>();
    /** Accounts whose login (login.do or register.do) may take a tag from updateLoginTime.do. */
    final Set<String> signedIn = new HashSet<>();
    /** phone → last SMS code sent */
    final Map<String, String> smsCodes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    /** The parts of the shared /v6/data/deleteData.do, by its "btype" (1 notice, 2 chat message, 3 person, ...): each group adds its own. */
    final Map<String, Action> deleters = new HashMap<>();
    /** What a push names (/v6/push/getObjectList.do "pId"), by its "notificationType": the group that owns the pushed thing adds it. */
    final Map<String, Action> pushed = new HashMap<>();
    /** Unread counts the home page (getIndexData.do) shows, by what they count ("notice"): the group that owns the table adds it. */
    final Map<String, java.util.function.ToIntFunction<Req>> unread = new HashMap<>();
    /**
     * Uploaded files (newUpload.do, uploadMedia.do) by path: a GET of that path answers their bytes, also as an HTTP
     * proxy's GET of an absolute address, whatever file host it names.
     */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int port;
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer(int port) {
        this.port = port;
        on("/v6/data/deleteData.do", r -> {
            Action part = deleters.get(r.get("btype"));
            return part == null ? fail("0", "不支持的删除类型") : part.handle(r);
        });
        on("/v6/push/getObjectList.do", r -> {
            Action part = pushed.get(r.get("notificationType"));
            return part == null ? fail("0", "不支持的推送类型") : part.handle(r);
        });
        LoginActions.register(this);
        HomeActions.register(this);
        ChatActions.register(this);
        NoticeActions.register(this);
        AlbumActions.register(this);
        AttendanceActions.register(this);
        ClassActions.register(this);
        OldActions.register(this);
    }

    public ApiServer on(String path, Action action) {
        actions.put(path, action);
        return this;
    }

    /** The action that answers this path now (a test may stand another in for a while). */
    public Action action(String path) {
        return actions.get(path);
    }

    public ApiServer onOpen(String path, Action action) {
        open.add(path);
        return on(path, action);
    }

    public synchronized ApiServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** Scheme, host and port, e.g. "http://127.0.0.1:40123": the value of the app's host setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The code the last verifyPhone.do "sent" to the phone by SMS, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Publishes an app version for getNewestVersion.do (there is no action for it), its file served at url. */
    public synchronized void publishVersion(String version, boolean forced, String url, String remark, byte[] apk) {
        files.put(url, apk);
        store.insert("version", new Json().with("version", version).with("ifStrength", forced ? "1" : "0")
                .with("url", url).with("remark", remark).with("createTime", now()));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Action action = actions.get(path);
        byte[] file = files.get(path);
        if (file != null) {
            ex.getResponseHeaders().set("Content-Type", Objects.toString(java.net.URLConnection.guessContentTypeFromName(path), "application/octet-stream"));
            ex.sendResponseHeaders(200, file.length == 0 ? -1 : file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        if (action == null || ex.getRequestURI().isAbsolute()) { // a proxied GET (an absolute address) asks for a file only
            System.err.println("ApiServer: no action " + path);
            reply(ex, 404, "");
            return;
        }
        try {
            Req r = new Req(path, ex);
            Map<String, Object> answer;
            synchronized (this) {
                answer = admit(r);
                if (answer == null) {
                    answer = action.handle(r);
                }
            }
            if (answer instanceof Html) {
                ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            }
            reply(ex, 200, answer instanceof Html ? ((Html) answer).page : GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "");
        }
    }

    /** Null when the request may go on; else the answer that stops it (forced update 400, session 100/500). */
    private Map<String, Object> admit(Req r) {
        if (!r.path.endsWith("/getNewestVersion.do")) {
            String client = r.header("aibeibei-version");
            Map<String, Object> v = newestVersion(client == null ? null : client.replaceFirst("^Android-", ""));
            if (v != null && "1".equals(v.get("ifStrength"))) {
                return fail("400", "请更新到最新版本").with("remark", v.get("remark")).with("url", v.get("url"));
            }
        }
        String tag = r.get("tag");
        if (open.contains(r.path) || tag == null || tag.isEmpty()) {
            return null;
        }
        String pid = sessions.get(tag);
        if (pid == null) {
            return fail("100", "登录已失效，请重新登录");
        }
        r.user = store.get("user", pid);
        return r.user == null ? fail("500", "账号不存在，请重新登录") : null;
    }

    /** The newest published version above the given one, or null. */
    Map<String, Object> newestVersion(String current) {
        if (current == null || !current.matches("\\d+(\\.\\d+)*")) {
            return null;
        }
        Map<String, Object> best = null;
        for (Map<String, Object> v : store.all("version")) {
            if (compareVersions((String) v.get("version"), best == null ? current : (String) best.get("version")) > 0) {
                best = v;
            }
        }
        return best;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** The account's tag, made when it has none. */
    String sessionOf(String pid) {
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (e.getValue().equals(pid)) {
                return e.getKey();
            }
        }
        String tag = UUID.randomUUID().toString().replace("-", "");
        sessions.put(tag, pid);
        return tag;
    }

    /** Ends the sessions of these accounts: their tags are answered with rtnCode 100 from now on. */
    void endSessions(Set<String> pids) {
        sessions.values().removeIf(pids::contains);
        signedIn.removeAll(pids);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        store.insert("sms", new Json().with("phone", phone).with("code", code).with("createTime", now()));
        return code;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().putIfAbsent("Content-Type", List.of("application/json;charset=UTF-8"));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Json ok() {
        return ok("成功");
    }

    public static Json ok(String rtnMsg) {
        return new Json().with("rtnCode", "1").with("rtnMsg", rtnMsg);
    }

    public static Json fail(String rtnCode, String rtnMsg) {
        return new Json().with("rtnCode", rtnCode).with("rtnMsg", rtnMsg);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A JSON object (what Gson writes for a map), built in a chain. */
    public static class Json extends LinkedHashMap<String, Object> {
        public Json() {
        }

        public Json(Map<String, Object> copy) {
            super(copy);
        }

        public Json with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    /** An answer that is a web page (for the pages the app opens in a WebView or shares as a link), not JSON. */
    public static class Html extends Json {
        final String page;

        public Html(String page) {
            this.page = page;
        }
    }

    /** One request: its parameters from the query, a form body or multipart text parts, and its file parts. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        public Map<String, Object> user;
        private final HttpExchange ex;

        Req(String path, HttpExchange ex) throws IOException {
            this.path = path;
            this.ex = ex;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, mark, 0);
            while (at >= 0) {
                int start = at + mark.length + 2; // past the boundary and its CRLF
                int next = indexOf(body, mark, start);
                if (next < 0 || start >= body.length) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    files.add(new Part(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** A file part of a multipart request. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** In-memory tables of rows (JSON objects); each row gets a string "pid" unless it has one. */
    public static class Store {
        private final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<>();
        private long seq = 1000;

        public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
            Object pid = row.get("pid");
            if (pid == null) {
                pid = String.valueOf(++seq);
                row.put("pid", pid);
            }
            tables.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(pid.toString(), row);
            return row;
        }

        public synchronized Map<String, Object> get(String table, String pid) {
            return pid == null ? null : tables.getOrDefault(table, Map.of()).get(pid);
        }

        public synchronized List<Map<String, Object>> all(String table) {
            return new ArrayList<>(tables.getOrDefault(table, Map.of()).values());
        }

        /** The rows whose value under key equals value (compared as strings). */
        public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : tables.getOrDefault(table, Map.of()).values()) {
                if (row.get(key) != null && String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                    rows.add(row);
                }
            }
            return rows;
        }

        public synchronized Map<String, Object> first(String table, String key, Object value) {
            List<Map<String, Object>> rows = where(table, key, value);
            return rows.isEmpty() ? null : rows.get(0);
        }

        public synchronized boolean delete(String table, String pid) {
            return tables.getOrDefault(table, new LinkedHashMap<>()).remove(pid) != null;
        }
    }

    /** Starts the server on the port given (default 0: any free port) and prints its URL. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(server.url());
    }
}
