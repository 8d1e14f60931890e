/*
 * Reports download progress for HTTP responses whose exact URL has a registered listener, by
 * wrapping the response body so reads through it are counted. Callers add a listener before the
 * request runs and remove it afterwards. intercept looks the listener up by the request URL once
 * the response arrives, and ProgressBody posts each change in percentage to the main thread.
 */
package com.nortetro.library;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttp interceptor that reports the download percentage of a response to the listener added for its URL.
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * OkHttp calls intercept on its worker threads while callers add and remove entries from
     * others, hence the concurrent map. There is one listener per URL, and adding again replaces
     * it.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The lookup uses the full URL string, so it must match the string given to addListener
        // exactly, query included.
        ProgressListener listener = LISTENERS.get(request.url().toString());
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    /**
     * Counts the bytes read and posts each new percentage to the main thread; 100 when the body ends.
     */
    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once, so the byte count carries across repeated source() calls.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;
                    int last = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        long total = contentLength();
                        int percent;
                        if (n == -1) {
                            percent = 100;
                        } else {
                            read += n;
                            // Example: 250 of 1000 bytes read gives 250*100/1000 = 25. With an
                            // unknown length of -1, or 0, the value stays 0 until end of stream
                            // reports 100.
                            percent = total > 0 ? (int) Math.min(100, read * 100 / total) : 0;
                        }
                        // Only changed values are posted, so many small reads within one percent
                        // give one callback.
                        if (percent != last) {
                            last = percent;
                            new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(percent));
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
