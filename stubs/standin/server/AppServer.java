// Stand-in for the app's backend server (the real one cannot be had): an in-process HTTPS server on
// port 443 of the loopback address, answering /api/<name> on every host the app names, and serving
// uploaded files at /files/<name>. Its keystore, trust store, hosts file and starting data sit in
// stubs/server/ (make-keys.sh says how the keys were made). State lives in Store, in memory.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {

    /** 系统属性: 端口被本 JVM 里另一个实例(另一个 Robolectric 沙箱的类加载器)占用时留下的标记 */
    private static final String OWNER = "standin.server.owner";
    private static final int PORT = 443;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpsServer server;
    private static ExecutorService pool;
    private static Store store;

    /** 启动服务(已启动则不做事); 每次真正启动都从 data.json 重新装入初始数据 */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        File dir = dir();
        try {
            Store fresh = new Store(new File(dir, "data.json"));
            HttpsServer s = HttpsServer.create();
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir, "keystore.jks"))));
            try {
                // The stub listens only on this machine's loopback address and presents the
                // certificate from the local keystore, so the app reaches it only through name
                // mapping on the same machine, unlike the real backend, which runs on the network.
                s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (BindException e) {
                if (System.getProperty(OWNER) != null) {
                    // 同一 JVM 里另一个类加载器的实例已在服务
                    log("port " + PORT + " already served by " + System.getProperty(OWNER));
                    return;
                }
                throw e;
            }
            s.createContext("/api/", AppServer::api);
            s.createContext("/files/", AppServer::files);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            store = fresh;
            s.start();
            server = s;
            System.setProperty(OWNER, String.valueOf(AppServer.class.getClassLoader()));
            log("listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT);
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in could not start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        pool.shutdownNow();
        server = null;
        store = null;
        System.clearProperty(OWNER);
        log("stopped");
    }

    /** 测试用: 最近收到的一条意见反馈的内容, 没有为 null */
    public static String lastFeedback() {
        Store s = store;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.feedback.isEmpty() ? null : (String) s.feedback.get(s.feedback.size() - 1).get("content");
        }
    }

    /** 测试用: 最近一次发给这个手机号的短信验证码(任何用途), 没发过为 null */
    public static String lastSmsCode(String mobile) {
        Store s = store;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.lastSms.get(mobile);
        }
    }

    /** 测试用: 这个手机号的用户完善资料时填的码, 没填过为 "" */
    public static String userCode(String mobile) {
        Store s = store;
        synchronized (s) {
            return s.byMobile(mobile).code;
        }
    }

    /** 测试用: 发布一个新版本号, 之后 checkVersion 答这个版本和它的下载地址 */
    public static void publishVersion(String androidNo) {
        Store s = store;
        if (s != null) {
            synchronized (s) {
                s.publishVersion(androidNo);
            }
        }
    }

    /** 测试用: 运营方改提现设置(绑定用的微信 appid, 提现金额的倍数) */
    public static void cashConfig(String appid, double moneyLimit) {
        Store s = store;
        if (s != null) {
            synchronized (s) {
                s.d.cash.appid = appid;
                s.d.cash.moneyLimit = moneyLimit;
            }
        }
    }

    /** 测试用: 运营方改审核时长(秒), 待审核的帖子在下一次请求时按新时长出结果 */
    public static void reviewSeconds(int seconds) {
        Store s = store;
        if (s != null) {
            synchronized (s) {
                s.d.review.seconds = seconds;
            }
        }
    }

    /** 手动运行: 启动后一直服务, Ctrl-C 结束 */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** 数据和证书与 JVM 所用的 hosts 文件放在同一目录(stubs/server) */
    private static File dir() {
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts"));
        return hosts.getAbsoluteFile().getParentFile();
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static void log(String line) {
        System.out.println("[AppServer] " + line);
    }

    // ---------------------------------------------------------------- 请求

    /** 一个上传的文件部分 */
    static final class Part {
        String filename;
        String type;
        byte[] bytes;
    }

    /** 解析后的请求: 表单字段(查询串、urlencoded、multipart 文本部分)和文件部分 */
    static final class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();

        String get(String key) {
            String v = f.get(key);
            return v == null ? "" : v.trim();
        }

        Part file(String key) {
            List<Part> l = files.get(key);
            return l == null || l.isEmpty() ? null : l.get(0);
        }
    }

    private static void api(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Req req = parse(ex);
            Store s = store;
            Map<String, Object> answer;
            synchronized (s) {
                answer = s.call(name, req);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such call: " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            log(ex.getRequestHeaders().getFirst("Host") + " /api/" + name + " " + req.f.keySet() + " -> "
                    + answer.get("rlt_code") + " " + answer.get("rlt_msg"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void files(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Store s = store;
        Store.Upload up;
        synchronized (s) {
            up = s.uploads.get(name);
        }
        if (up == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, up.type, up.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            urlencoded(query, req);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return req;
        }
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), req);
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            urlencoded(new String(body, StandardCharsets.ISO_8859_1), req);
        }
        return req;
    }

    private static void urlencoded(String s, Req req) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern CTYPE = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)");

    /** multipart/form-data: 以 "--boundary" 分段, 每段头部与内容以空行分开 */
    static void multipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            if (name.find() && !name.group(1).isEmpty()) {
                if (filename.find()) {
                    Part p = new Part();
                    p.filename = filename.group(1);
                    Matcher ct = CTYPE.matcher(head);
                    p.type = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                    p.bytes = data;
                    req.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(p);
                } else {
                    req.f.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** 小工具: 依次给出键和值, 得到保持顺序的 Map */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
