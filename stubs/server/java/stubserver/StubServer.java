// Stands in for the app's server: an HTTP proxy endpoint on loopback that answers every host the app calls (API, images,
// H5 pages, APK, Qiniu uploads) by path, and tunnels HTTPS CONNECTs (the API, Qiniu) to a TLS listener whose certificate keytool makes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import stubserver.Store.Req;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String TLS_PASS = "changeit", UP_HOST = "up.qiniu.example";
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private final Store store = new Store();
    private final HotelApi hotelApi = new HotelApi(store);
    private final UserApi userApi = new UserApi(store);
    private final OrderApi orderApi = new OrderApi(store);
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final ServerSocket front;
    private final HttpServer http;
    private HttpsServer https;

    private StubServer(int port, HttpHandler handler) throws IOException {
        if (handler == null) handler = this::handle;
        http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        http.createContext("/", handler);
        http.setExecutor(pool);
        http.start();
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(trustStore())) {
                ks.load(in, TLS_PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TLS_PASS.toCharArray());
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(pool);
            https.start();
        } catch (Exception e) {
            log("HTTPS tunnel off (" + e + "); the API and Qiniu uploads need it");
        }
        front = new ServerSocket(port, 50, LOOPBACK);
        pool.execute(this::accept);
    }

    /** Starts the server on a loopback port (0 = any free one). */
    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts the proxy and its listeners with another handler in place of the backend's answers (null: the backend's). */
    public static StubServer start(int port, HttpHandler handler) throws IOException {
        trustStore();
        StubServer server = new StubServer(port, handler);
        log("listening on 127.0.0.1:" + server.port() + "; run the app with " + server.jvmSettings());
        return server;
    }

    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        if (https != null) https.stop(0);
        pool.shutdownNow();
    }

    /** The JVM settings that send the app's HTTP and HTTPS through this server. */
    public String jvmSettings() {
        return "-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port() + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port()
                + " -Djavax.net.ssl.trustStore=" + trustStore() + " -Djavax.net.ssl.trustStorePassword=" + TLS_PASS + " -Djavax.net.ssl.trustStoreType=PKCS12";
    }

    /** Sets what jvmSettings() names as this JVM's system properties, so an app running here reaches this server. */
    public void setJvmSettings() {
        for (String setting : jvmSettings().split(" ")) {
            String[] pair = setting.substring(2).split("=", 2);
            System.setProperty(pair[0], pair[1]);
        }
    }

    /** The last login code "sent" to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            String[] sent = store.sms.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    /** Marks the payment of an unpaid order as done, by order_id or by the out_trade_no that wxPay/aliPayOrder handed out. */
    public void markPaid(String orderIdOrOutTradeNo) {
        synchronized (store) {
            for (Store.Order o : store.orders)
                if (o.id.equals(orderIdOrOutTradeNo) || o.trades.containsKey(orderIdOrOutTradeNo)) {
                    if (store.refresh(o).status != 1) throw new IllegalStateException("order " + o.id + " is not awaiting payment");
                    o.paid = java.time.LocalDateTime.now();
                    o.status = 2;
                    o.payWay = o.trades.getOrDefault(orderIdOrOutTradeNo, "在线支付");
                    store.message(o.user, "支付成功", "订单" + o.id + "已支付¥" + o.pay + "，等待酒店确认", "2", o.id);
                    log("order " + o.id + " paid");
                    return;
                }
            throw new IllegalArgumentException("no order " + orderIdOrOutTradeNo);
        }
    }

    /** Sends the user a personal message, as the backend does on its own events (type 2 order, 3 H5 page, 4 hotel list, 5 review). */
    public void message(String phone, String title, String type, String href) {
        synchronized (store) {
            store.message(store.user(phone), title, title, type, href);
        }
    }

    /** The feedback this user has sent, oldest first. */
    public java.util.List<Map<String, Object>> feedback(String phone) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.user(phone).feedback);
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Thread.currentThread().join();
    }

    static void log(String msg) {
        System.out.println("[stubserver] " + msg);
    }

    // --- HTTPS: a self-signed certificate for the API's hosts and the host the Qiniu SDK queries over TLS ---

    /** The key store (PKCS12, password changeit) with this server's self-signed certificate, made with keytool on first use; the run trusts it. */
    public static synchronized String trustStore() {
        File store = new File(System.getProperty("java.io.tmpdir"), "stubserver-api-tls.p12"), part = new File(store.getPath() + ".part");
        if (!store.exists()) {
            try {
                part.delete();
                keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=uc.qbox.me", "-ext",
                        "SAN=dns:uc.qbox.me,dns:api.booking.example,dns:api.ota-app.example,dns:api.app.example", "-keystore", part.getPath(), "-storetype", "PKCS12", "-storepass", TLS_PASS, "-keypass", TLS_PASS);
                part.renameTo(store);
            } catch (Exception e) {
                log("keytool failed: " + e);
            }
        }
        return store.getPath();
    }

    private static void keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(out);
    }

    // --- the proxy port: plain requests go to the HTTP listener, CONNECT tunnels to the HTTPS one ---

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException ignored) {
            }
        }
    }

    private void tunnel(Socket c) {
        try (Socket client = c) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            boolean connect = line(in, head).startsWith("CONNECT ");
            if (connect) {
                while (!line(in, head).isEmpty()) ;
                if (https == null) return;
                client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            try (Socket back = new Socket(LOOPBACK, (connect ? https : http).getAddress().getPort())) {
                if (!connect) back.getOutputStream().write(head.toByteArray());
                Future<?> up = pool.submit(() -> pipe(in, back));
                pipe(back.getInputStream(), client);
                up.get();
            }
        } catch (Exception ignored) {
        }
    }

    private static String line(InputStream in, ByteArrayOutputStream head) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b; (b = in.read()) != -1; ) {
            head.write(b);
            if (b == '\n') break;
            if (b != '\r') sb.append((char) b);
        }
        return sb.toString();
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    // --- requests ---

    private void handle(HttpExchange x) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = readAll(x.getRequestBody());
            if (path.startsWith("/api_v2/")) api(x, path.substring(8), body);
            else if (path.matches("/img/[a-z0-9-]+\\.png") && StubServer.class.getResource(path.substring(5)) != null)
                send(x, 200, "image/png", readAll(StubServer.class.getResourceAsStream(path.substring(5))));
            else if (path.startsWith("/up/") && uploads.containsKey(path.substring(4))) send(x, 200, "image/jpeg", uploads.get(path.substring(4)));
            else if (path.equals("/app/" + Store.s(store.d.getAsJsonObject("version"), "file")))
                send(x, 200, "application/vnd.android.package-archive", ("update package " + path + " from stubserver").getBytes(StandardCharsets.UTF_8));
            else if (path.matches("/page/\\w+\\.html")) page(x, path.substring(6, path.length() - 5));
            else if (path.equals("/v2/query")) qiniuJson(x, 200, zone());
            else if (path.equals("/") && "POST".equals(x.getRequestMethod())) upload(x, body);
            else send(x, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("failed " + x.getRequestURI() + ": " + e);
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /** Whether a request is being answered now. */
    public boolean busy() {
        return inFlight.get() > 0;
    }

    private void api(HttpExchange x, String route, byte[] body) throws IOException {
        Map<String, String> params = query(new String(body, StandardCharsets.UTF_8));
        for (Map.Entry<String, String> e : query(x.getRequestURI().getRawQuery()).entrySet()) params.putIfAbsent(e.getKey(), e.getValue());
        Map<String, Object> envelope = new LinkedHashMap<>();
        int status = 200;
        synchronized (store) {
            Req r = new Req(store, params);
            try {
                Object data = hotelApi.handle(route, r);
                if (data == null) data = userApi.handle(route, r);
                if (data == null) data = orderApi.handle(route, r);
                if (data == null) {
                    status = 404;
                    throw new Store.ApiErr(404, "接口不存在: " + route);
                }
                // A result's message is also the envelope's msg, which the app's raw calls (coupon links) show.
                Object msg = data instanceof Map ? ((Map<?, ?>) data).get("message") : null;
                envelope.putAll(Store.m("success", true, "code", 200, "msg", msg != null ? msg : "success", "data", data));
            } catch (Store.ApiErr e) {
                envelope.putAll(Store.m("success", false, "code", e.code, "msg", e.getMessage()));
            } catch (RuntimeException e) {
                log("error in " + route + " " + params + ": " + e);
                envelope.putAll(Store.m("success", false, "code", 500, "msg", "服务器异常: " + e));
            }
        }
        send(x, status, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                out.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return out;
    }

    private static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // --- files: H5 pages and the update package ---

    /** An H5 page from data.json. */
    private void page(HttpExchange x, String name) throws IOException {
        JsonArray p = store.d.getAsJsonObject("pages").getAsJsonArray(name);
        if (p == null) send(x, 404, "text/plain", ("no page " + name).getBytes(StandardCharsets.UTF_8));
        else send(x, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.get(0).getAsString()
                + "</title></head><body><h3>" + p.get(0).getAsString() + "</h3><p>" + p.get(1).getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // --- Qiniu: upload token, zone query and form upload ---

    /** A Qiniu upload token (access key : signature : policy) good for an hour. */
    static String upToken() {
        // The token carries a fixed access key and signature in place of the HMAC-SHA1 signature
        // of the encoded policy that a real Qiniu upload token holds, so no secret key is involved
        // here.
        return "stub-ak:stub-sign:" + Base64.getUrlEncoder().encodeToString(("{\"scope\":\"ota-images\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> zone() {
        Map<String, Object> up = new LinkedHashMap<>();
        for (String k : new String[]{"acc", "src", "old_acc", "old_src"}) up.put(k, Store.m("main", new String[]{UP_HOST}, "backup", new String[]{UP_HOST}));
        return Store.m("ttl", 86400, "up", up);
    }

    private static void qiniuJson(HttpExchange x, int status, Map<String, Object> json) throws IOException {
        x.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(x, status, "application/json", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange x, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(x.getRequestHeaders().getFirst("Content-Type"), body);
        String token = new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8);
        String[] t = token.split(":");
        String policy = t.length == 3 ? new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8) : "";
        // Only the policy's deadline is checked: this stub accepts any token whose third part
        // decodes to an unexpired deadline, unlike Qiniu, which also rejects a token whose
        // signature does not match its access key.
        boolean valid = policy.matches(".*\"deadline\":\\d+.*") && Long.parseLong(policy.replaceAll(".*\"deadline\":(\\d+).*", "$1")) > System.currentTimeMillis() / 1000;
        if (!valid || !parts.containsKey("file")) {
            qiniuJson(x, 401, Store.m("error", valid ? "file not specified" : "bad token"));
            return;
        }
        byte[] file = parts.get("file");
        String hash;
        try {
            hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        uploads.put(key, file);
        log("upload " + key + " (" + file.length + " bytes), served at " + Store.UPLOADS + key);
        qiniuJson(x, 200, Store.m("key", key, "hash", hash));
    }

    /** The fields of a multipart/form-data body (read as ISO-8859-1, which maps bytes one to one). */
    private static Map<String, byte[]> multipart(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + String.valueOf(type).replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains(" name=\""))
                parts.put(part.substring(0, split).replaceAll("(?s).*? name=\"([^\"]*)\".*", "$1"), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
