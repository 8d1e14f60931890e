/*
 * OkHttp interceptor that logs one debug entry before a request goes out and one after its
 * response arrives. The level fixed at construction sets the detail. NONE passes the call straight
 * through. BASIC logs the method, URL, status and elapsed milliseconds. ALL adds headers and any
 * bodies that isText accepts.
 */
package cn.nortetro.ota.api.http.log;

import com.nortetro.library.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs requests and responses through LogUtils; bodies only at ALL, and only text bodies, read
 * through a bounded peek so that streamed downloads are never pulled into memory.
 */
public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";
    /**
     * Cap on the logged response body: peekBody copies at most this many bytes (64 KiB) and leaves
     * the real body unread for the caller.
     */
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {NONE, BASIC, ALL}

    private final Level level;

    public HttpLogInterceptor(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder log = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (level == Level.ALL) {
            log.append('\n').append(request.headers());
            // A one-shot body can be written only once, so writing it into the log buffer here
            // would use up what the network call needs.
            if (body != null && isText(body.contentType()) && !body.isOneShot()) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                log.append(buffer.readUtf8());
            }
        }
        LogUtils.d(TAG, log);
        long start = System.nanoTime();
        Response response;
        try {
            // A transport failure is logged and then rethrown unchanged, so callers still receive
            // the original IOException.
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.e(TAG, "<-- FAILED " + request.url() + ": " + e);
            throw e;
        }
        // Elapsed time in whole milliseconds: the nanoTime difference divided by 1,000,000, so
        // 250,400,000 ns gives 250ms.
        log = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.request().url())
                .append(" (").append((System.nanoTime() - start) / 1000000).append("ms)");
        if (level == Level.ALL) {
            log.append('\n').append(response.headers());
            if (response.body() != null && isText(response.body().contentType())) {
                log.append(response.peekBody(MAX_BODY).string());
            }
        }
        LogUtils.d(TAG, log);
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        // A body counts as text when its main type is text, or its subtype contains json, xml or
        // form-urlencoded. For example, application/json and text/html pass, while image/png does
        // not.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml") || subtype.contains("form-urlencoded");
    }
}
