// Server replacement: stands in for the app's SMS servers (app.smsportal.example and the other hosts the app
// names), which can't be had here. JDK only; run alone from the repository root as
// `java stubs/server/SmsServer.java [port]`. It loads seed.tsv beside it, keeps everything in memory and computes
// every answer from that data. The app reaches it through the JVM's proxy settings (http.proxyHost,
// http.proxyPort; for https, https.proxyHost and https.proxyPort at tlsPort(), with javax.net.ssl.trustStore
// set to KEYSTORE), so it answers by path whatever the host. Paths are key/value segments in any order.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SmsServer {
    public static final String SEED = "stubs/server/seed.tsv";
    /** The replacement's own certificate for the app's hosts, made once by the JDK's keytool. */
    public static final Path KEYSTORE = Paths.get(System.getProperty("java.io.tmpdir"), "sms-server-replacement.p12");
    public static final String KEYSTORE_PASSWORD = "replacement";
    private static final String HOSTS = "dns:app.smsportal.example,dns:smsportal.example,dns:app.smsbox.example,"
            + "dns:app.textfeed.example,dns:app.textlist.example,dns:app.textshare.example,dns:api.textshare.example";

    public static class Category {
        public String id, parent, name; // parent: "0" for a main category, "-" for a special one
    }

    public static class User {
        public String id, name, email, password;
    }

    public static class Sms {
        public String id, category, lang, user, content;
        public long posted;
    }

    public static class Like {
        public String sms, imei;
        public long time;
    }

    public static class Device {
        public String regId, name, email;
    }

    public final Map<String, String> settings = new HashMap<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    public final List<Sms> smss = new ArrayList<>();
    public final List<Like> likes = new ArrayList<>();
    public final List<Device> devices = new ArrayList<>();
    private final long started = now();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnels;

    public static void main(String[] args) throws IOException {
        SmsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SMS server replacement on 127.0.0.1:" + server.port() + ", https tunnels on 127.0.0.1:"
                + server.tlsPort() + ", certificate in " + KEYSTORE);
    }

    /** Loads the seed data and serves it on 127.0.0.1 at port (0 picks a free one). */
    public static SmsServer start(int port) throws IOException {
        SmsServer server = new SmsServer();
        for (String line : Files.readAllLines(Paths.get(SEED), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                // String.split drops trailing empty fields, so a record whose last field is empty
                // has fewer fields than load indexes.
                server.load(line.split("\t"));
            }
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        // The TLS server takes any free port; it is reached only through the tunnels.
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.https.createContext("/", server::handle);
        server.https.start();
        // Listens on loopback with a backlog of 50 pending connections.
        server.tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread tunnels = new Thread(server::tunnel);
        tunnels.setDaemon(true);
        tunnels.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port that takes a proxy's CONNECT for an https host; each tunnel ends at the TLS server. */
    public int tlsPort() {
        return tunnels.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnels.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** A TLS context with KEYSTORE's key, which keytool makes on first use for the app's hosts. */
    private static synchronized SSLContext tls() throws IOException {
        try {
            // The keystore is made only when absent and is reused on later runs. It must be
            // deleted before a changed HOSTS takes effect.
            if (!Files.exists(KEYSTORE)) {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool")
                        .toString(), "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-validity", "3650",
                        "-dname", "CN=SMS server replacement", "-ext", "SAN=" + HOSTS, "-keystore",
                        KEYSTORE.toString(), "-storetype", "PKCS12", "-storepass", KEYSTORE_PASSWORD)
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(KEYSTORE)) {
                store.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            // Null trust managers and random source mean the JDK defaults are used; no client
            // certificate is asked for.
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT with 200, then joins the client to the TLS server byte for byte. */
    private void tunnel() {
        // stop() closes the listener, which makes accept throw and ends this loop.
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                InputStream in = client.getInputStream();
                // This reads the CONNECT request up to its blank line by counting consecutive
                // bytes of "\r\n\r\n"; any other byte resets the count to 0. The header lines are
                // discarded, so the requested host and port are never used.
                for (int c, ends = 0; ends < 4 && (c = in.read()) != -1; ) {
                    ends = c == (ends % 2 == 0 ? '\r' : '\n') ? ends + 1 : 0;
                }
                // Every tunnel ends at the one TLS server, whatever host the client asked for. The
                // certificate's SAN list is what makes each of the app's hosts acceptable.
                Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                // There is one pipe per direction. Each pipe closes both sockets when its source
                // ends, which also stops the other pipe.
                pipe(client, server);
                pipe(server, client);
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        Thread pipe = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other side closed
            }
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        });
        pipe.setDaemon(true);
        pipe.start();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private long time(String field) {
        // A seed time starting with "-" is an offset in seconds from server start. For example,
        // -3600 means an hour before start; any other value is absolute epoch seconds.
        return field.startsWith("-") ? started + Long.parseLong(field) : Long.parseLong(field);
    }

    private void load(String[] f) {
        switch (f[0]) {
            case "setting":
                settings.put(f[1], f[2]);
                break;
            case "main":
            case "special":
                addCategory(f[1], f[0].equals("main") ? "0" : "-", f[2]);
                break;
            case "sub":
                addCategory(f[1], f[2], f[3]);
                break;
            case "user":
                addUser(f[1], f[2], f[3], f[4]);
                break;
            case "sms":
                addSms(f[1], f[2], f[3], f[4], time(f[5]), f[6]);
                break;
            case "like":
                Like like = new Like();
                like.sms = f[1];
                like.imei = f[2];
                like.time = time(f[3]);
                likes.add(like);
                break;
            default:
                throw new IllegalArgumentException("unknown seed record " + f[0]);
        }
    }

    private void addCategory(String id, String parent, String name) {
        Category category = new Category();
        category.id = id;
        category.parent = parent;
        category.name = name;
        categories.add(category);
    }

    private User addUser(String id, String name, String email, String password) {
        User user = new User();
        user.id = id;
        user.name = name;
        user.email = email;
        user.password = password;
        users.add(user);
        return user;
    }

    private void addSms(String id, String category, String lang, String user, long posted, String content) {
        Sms sms = new Sms();
        sms.id = id;
        sms.category = category;
        sms.lang = lang;
        sms.user = user;
        sms.posted = posted;
        sms.content = content;
        smss.add(sms);
    }

    /**
     * The HTTP and HTTPS servers run on their own threads but share the in-memory lists, so
     * requests are handled one at a time.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                // Segments are decoded after the split, so an encoded "/" (%2F) stays inside one
                // key or value.
                path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
            }
        }
        // An empty path leaves first as "", which no case matches, so the answer is 404.
        String first = path.isEmpty() ? "" : path.get(0);
        String second = path.size() > 1 ? path.get(1) : "";
        // For popularJson and sms, the second segment is a name (a period, or "addJson"), so
        // key/value pairs start at index 2. For example, /popularJson/week/lang/E/page/2 gives
        // period "week" and {lang=E, page=2}.
        Map<String, String> p = pairs(path, first.equals("popularJson") || first.equals("sms") ? 2 : 1);
        String answer;
        switch (first) {
            case "mainCategoryJson":
                answer = mainCategories();
                break;
            case "uploads":
                answer = second.equals("version_add.json") ? version() : null;
                break;
            case "smsTagJson":
                answer = subCategories(p);
                break;
            case "smslistJson":
                answer = smsList(p);
                break;
            case "popularJson":
                answer = page(popular(second, p.getOrDefault("lang", "B")), p, second);
                break;
            case "smslikeJson":
                answer = like(p);
                break;
            case "sms":
                answer = second.equals("addJson") ? addSms(p) : null;
                break;
            case "gcm":
                answer = second.equals("register.php") ? register(form(exchange)) : null;
                break;
            case "signup":
                // A request other than POST gets the empty form.
                answer = exchange.getRequestMethod().equals("POST") ? signup(form(exchange)) : SIGNUP_FORM;
                break;
            case "loginJson":
                answer = login(p);
                break;
            case "editProfileJson":
                answer = editProfile(p);
                break;
            default:
                answer = null;
        }
        // A null answer becomes a 404 with the text "Not found".
        byte[] body = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", first.equals("signup") ? "text/html; charset=utf-8"
                : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The path's segments from index start on, read as key/value pairs. */
    private static Map<String, String> pairs(List<String> path, int start) {
        Map<String, String> pairs = new HashMap<>();
        for (int i = start; i < path.size(); i += 2) {
            // A key in the last position with no value after it maps to "".
            pairs.put(path.get(i), i + 1 < path.size() ? path.get(i + 1) : "");
        }
        return pairs;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] kv = field.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** A JSON string; the text fields that go out URL-encoded never need more than this. */
    private static String q(Object value) {
        // Every value is quoted, numbers included: a count of 5 goes out as "5". Only backslash
        // and double quote are escaped.
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private Category category(String id) {
        return categories.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    private User user(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    /** Whether the SMS is in the category: its own, or for a main category one of its sub-categories. */
    private boolean inCategory(Sms sms, String id) {
        Category category = category(sms.category);
        return sms.category.equals(id) || category != null && category.parent.equals(id);
    }

    private String categoryArray(String parent, String nameKey) {
        return categories.stream().filter(c -> c.parent.equals(parent))
                .map(c -> "{\"id\":" + q(c.id) + ",\"" + nameKey + "\":" + q(enc(c.name)) + ",\"sms\":"
                        + q(smss.stream().filter(s -> inCategory(s, c.id)).count()) + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    private String mainCategories() {
        return "{\"advertisement\":" + q(enc(settings.getOrDefault("advertisement", ""))) + ",\"message\":"
                + q(enc(settings.getOrDefault("message", ""))) + ",\"messageColor\":"
                + q(settings.getOrDefault("messageColor", "#006400")) + ",\"latestsms_count\":" + q(smss.size())
                + ",\"popular_today_count\":" + q(popular("today", "B").size())
                + ",\"popular_yesterday_count\":" + q(popular("yesterday", "B").size())
                + ",\"popular_week_count\":" + q(popular("week", "B").size())
                + ",\"popular_month_count\":" + q(popular("month", "B").size())
                + ",\"adCategory\":" + categoryArray("-", "name")
                + ",\"mainCategory\":" + categoryArray("0", "category_name") + "}";
    }

    private String version() {
        return "{\"interstitial_click\":" + q(settings.get("interstitial_click")) + ",\"ver_message\":[{\"version\":"
                + q(settings.get("version_message")) + ",\"new_ver_id\":" + q(settings.get("latest_version")) + "}]}";
    }

    private String subCategories(Map<String, String> p) {
        return "{\"subCategory\":" + categoryArray(p.getOrDefault("cid", ""), "name") + "}";
    }

    private static boolean inLang(Sms sms, String lang) {
        // Only "E" and "H" filter by language; any other value, including the default "B", matches
        // every SMS.
        return !(lang.equals("E") || lang.equals("H")) || sms.lang.equals(lang);
    }

    private String smsList(Map<String, String> p) {
        Predicate<Sms> match;
        String tagname;
        if (p.containsKey("find")) {
            String term = p.get("find").toLowerCase();
            match = s -> s.content.toLowerCase().contains(term);
            tagname = p.get("find");
        } else if (p.containsKey("userid")) {
            match = s -> s.user.equals(p.get("userid"));
            tagname = "My SMS";
        } else if ("latest".equals(p.get("type"))) {
            match = s -> true;
            tagname = "Latest SMS";
        } else {
            String tid = p.getOrDefault("tid", "0");
            // With tid "0", cid selects a category together with its sub-categories. Any other tid
            // selects exactly that category.
            String id = tid.equals("0") ? p.getOrDefault("cid", "") : tid;
            match = tid.equals("0") ? s -> inCategory(s, id) : s -> s.category.equals(id);
            // An unknown category gives an empty tagname instead of failing.
            tagname = category(id) == null ? "" : category(id).name;
        }
        String lang = p.getOrDefault("lang", "B");
        return page(smss.stream().filter(s -> match.test(s) && inLang(s, lang))
                .sorted(Comparator.comparingLong((Sms s) -> s.posted).thenComparingInt(s -> Integer.parseInt(s.id))
                        .reversed()).collect(Collectors.toList()), p, tagname);
    }

    /** SMS liked in the period, most liked there first. */
    private List<Sms> popular(String period, String lang) {
        // "today" and "yesterday" follow local calendar midnight, while "week" and "month" are
        // rolling windows back from now.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long from, to = Long.MAX_VALUE;
        switch (period) {
            case "today":
                from = midnight;
                break;
            case "yesterday":
                from = midnight - 86400;
                to = midnight;
                break;
            case "week":
                from = now() - 7 * 86400;
                break;
            case "month":
                from = now() - 30 * 86400;
                break;
            default:
                return new ArrayList<>();
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Like like : likes) {
            if (like.time >= from && like.time < to) {
                counts.merge(like.sms, 1, Integer::sum);
            }
        }
        // The sort is stable, so SMS with equal like counts keep their seed order. SMS with no
        // likes in the period are left out.
        return smss.stream().filter(s -> counts.containsKey(s.id) && inLang(s, lang))
                .sorted(Comparator.comparingInt((Sms s) -> counts.get(s.id)).reversed())
                .collect(Collectors.toList());
    }

    private String page(List<Sms> list, Map<String, String> p, String tagname) {
        int perPage = Integer.parseInt(settings.getOrDefault("sms_per_page", "5"));
        // A page below 1 counts as page 1. A page past the end gives an empty list, but total_sms
        // still counts all matches. For example, with 5 per page, page 3 of 12 shows items 10 and
        // 11.
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int from = Math.min((page - 1) * perPage, list.size());
        return "{\"smss\":" + list.subList(from, Math.min(from + perPage, list.size())).stream().map(this::smsJson)
                .collect(Collectors.joining(",", "[", "]")) + ",\"tagname\":" + q(enc(tagname))
                + ",\"sms_per_page\":" + q(perPage) + ",\"total_sms\":" + q(list.size()) + "}";
    }

    private String smsJson(Sms sms) {
        User user = user(sms.user);
        // Likes are counted over all time, not just the popular period.
        long liked = likes.stream().filter(l -> l.sms.equals(sms.id)).count();
        LocalDateTime posted = LocalDateTime.ofInstant(Instant.ofEpochSecond(sms.posted), ZoneId.systemDefault());
        return "{\"content\":" + q(enc(sms.content)) + ",\"id\":" + q(sms.id) + ",\"liked\":" + q(liked)
                + ",\"user_id\":" + q(sms.user) + ",\"user_name\":" + q(enc(user == null ? "Guest" : user.name))
                + ",\"length\":" + q(sms.content.length()) + ",\"status\":\"1\",\"posted\":"
                + q(posted.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))) + ",\"posted_ago\":"
                + q(ago(now() - sms.posted)) + "}";
    }

    private static String ago(long seconds) {
        // A month is taken as 30 days and a year as 365. For example, 7200 s gives "2 hours ago";
        // under 60 s, or a time in the future, gives "just now".
        long[] sizes = {365 * 86400, 30 * 86400, 86400, 3600, 60};
        String[] names = {"year", "month", "day", "hour", "minute"};
        for (int i = 0; i < sizes.length; i++) {
            if (seconds >= sizes[i]) {
                long n = seconds / sizes[i];
                return n + " " + names[i] + (n > 1 ? "s" : "") + " ago";
            }
        }
        return "just now";
    }

    private String like(Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        String imei = p.getOrDefault("imei", "");
        if (smss.stream().noneMatch(s -> s.id.equals(id))) {
            return "No such SMS.";
        }
        // One like per SMS per imei; an empty imei counts as one imei like any other.
        if (likes.stream().anyMatch(l -> l.sms.equals(id) && l.imei.equals(imei))) {
            return "You have already liked this SMS.";
        }
        Like like = new Like();
        like.sms = id;
        like.imei = imei;
        like.time = now();
        likes.add(like);
        return "Thank you for liking this SMS.";
    }

    private String addSms(Map<String, String> p) {
        String text = p.getOrDefault("sms", "").trim();
        Category category = category(p.getOrDefault("category_id", ""));
        if (text.isEmpty()) {
            return "Please write an SMS.";
        }
        // New SMS are only accepted in main categories, not in sub-categories or special ones.
        if (category == null || !category.parent.equals("0")) {
            return "Please choose a category.";
        }
        if (user(p.getOrDefault("userid", "")) == null) {
            return "Unknown user.";
        }
        // The new id is one above the highest numeric id, or 1 when there are none.
        String id = String.valueOf(smss.stream().mapToInt(s -> Integer.parseInt(s.id)).max().orElse(0) + 1);
        // The language is stored as given, "B" when absent.
        addSms(id, category.id, p.getOrDefault("lang", "B"), p.get("userid"), now(), text);
        return "Your SMS has been added to " + category.name + ".";
    }

    private String register(Map<String, String> form) {
        Device device = new Device();
        device.regId = form.getOrDefault("regId", "");
        device.name = form.getOrDefault("name", "");
        device.email = form.getOrDefault("email", "");
        // Registering a regId again replaces its earlier device rather than adding a second one.
        devices.removeIf(d -> d.regId.equals(device.regId));
        devices.add(device);
        return "Device registered.";
    }

    private static final String SIGNUP_FORM = "<html><body><h2>Sign up</h2><form method=\"post\" action=\"/signup\">"
            + "<p>Name <input name=\"name\"></p><p>Email <input name=\"email\"></p>"
            + "<p>Password <input name=\"password\" type=\"password\"></p>"
            + "<p><input type=\"submit\" value=\"Sign up\"></p></form></body></html>";

    private String signup(Map<String, String> form) {
        String name = form.getOrDefault("name", "").trim();
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            // substring(12) drops the leading "<html><body>" so the message and the form share one
            // body.
            return "<html><body><p>Please fill in every field.</p>" + SIGNUP_FORM.substring(12);
        }
        // Emails are unique regardless of letter case.
        if (users.stream().anyMatch(u -> u.email.equalsIgnoreCase(email))) {
            return "<html><body><p>That email is already registered.</p>" + SIGNUP_FORM.substring(12);
        }
        String id = String.valueOf(users.stream().mapToInt(u -> Integer.parseInt(u.id)).max().orElse(0) + 1);
        addUser(id, name, email, password);
        return "<html><body><p>Welcome, " + name.replace("<", "&lt;") + ". You can now log in.</p></body></html>";
    }

    private String login(Map<String, String> p) {
        // The email matches regardless of case, while the password must match exactly.
        User user = users.stream().filter(u -> u.email.equalsIgnoreCase(p.getOrDefault("email", ""))
                && u.password.equals(p.getOrDefault("password", ""))).findFirst().orElse(null);
        return user == null ? "{\"status\":\"fail\"}" : "{\"status\":\"successful\",\"user_id\":" + q(user.id)
                + ",\"name\":" + q(enc(user.name)) + "}";
    }

    private String editProfile(Map<String, String> p) {
        User user = user(p.getOrDefault("userid", ""));
        String name = p.getOrDefault("name", "").trim();
        if (user == null || name.isEmpty()) {
            return "{\"status\":\"fail\"}";
        }
        user.name = name;
        return "{\"status\":\"successful\"}";
    }
}
