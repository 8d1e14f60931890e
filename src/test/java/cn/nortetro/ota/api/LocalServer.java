package cn.nortetro.ota.api;

import com.sun.net.httpserver.HttpsExchange;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A local server that the app's OkHttp reaches as its proxy for HTTP and HTTPS (the backend
 * replacement's proxy and TLS listener, with this rule's handler); answers queued replies in order
 * and records each request as "METHOD url body".
 * Also runs Rx's io and computation work on the calling thread.
 */
public class LocalServer extends ExternalResource {
    private StubServer server;
    private static final Deque<Object[]> answers = new ArrayDeque<>();
    public static final List<String> requests = new ArrayList<>();

    @Override
    protected void before() throws IOException {
        server = StubServer.start(0, exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // a tunnelled (HTTPS) request names only its path; its host comes in the Host header
            String url = exchange instanceof HttpsExchange
                    ? "https://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() : String.valueOf(exchange.getRequestURI());
            Object[] answer;
            synchronized (answers) {
                requests.add(exchange.getRequestMethod() + " " + url + " " + body);
                answer = answers.isEmpty() ? new Object[]{404, "text/plain", new byte[0]} : answers.poll();
            }
            byte[] bytes = (byte[]) answer[2];
            exchange.getResponseHeaders().set("Content-Type", (String) answer[1]);
            exchange.sendResponseHeaders((int) answer[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.setJvmSettings();
        synchronized (answers) {
            answers.clear();
            requests.clear();
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        // Closes the app's pooled connections to this proxy, so later tests' requests open new ones.
        server.stop();
        for (String setting : server.jvmSettings().split(" ")) {
            System.clearProperty(setting.substring(2).split("=", 2)[0]);
        }
        RxJavaPlugins.reset();
    }

    public void answer(int status, String contentType, byte[] body) {
        synchronized (answers) {
            answers.add(new Object[]{status, contentType, body});
        }
    }

    public void answerJson(int status, String json) {
        answer(status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
