/*
 * Builds one shared Retrofit client and hands out API interface implementations built on it. Every
 * request first passes through addParam (via the token interceptor), which appends stored auth and
 * device fields to POST bodies and sets os=1 on the URL. A cache interceptor then forces cached
 * answers while offline and rewrites Cache-Control on responses. getRetrofitService lazily calls
 * init and memoizes one Retrofit implementation per interface. obtainRetrofitService returns a
 * reflective proxy that resolves that implementation on each call, or on subscription for
 * Observable and Single results.
 */
package cn.nortetro.ota.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.nortetro.ota.App;
import cn.nortetro.ota.api.http.converter.ResponseConverterFactory;
import cn.nortetro.ota.api.http.log.HttpLogInterceptor;

import com.nortetro.library.base.BApplication;
import com.nortetro.library.cache.MemoryCache;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.NetUtil;
import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.system.AppUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitService {
    public static final String TAG = "HttpHelper";
    /**
     * 60*60*24*7 = 604800 seconds, seven days; the offline branch of the cache interceptor writes
     * it into the max-stale directive of responses.
     */
    static final long CACHE_STALE_SEC = 60 * 60 * 24 * 7;
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    private static Retrofit retrofit;
    /**
     * Passed to the response converter: dates use a millisecond pattern ending in a literal Z, and
     * null fields are written out rather than skipped.
     */
    private static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls()
            .create();
    private static final Interceptor sRewriteCacheControlInterceptor = chain -> {
        Request request = chain.request();
        if (!NetUtil.isNetworkAvailable(BApplication.getApplication())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            LogUtils.d(TAG, "no network");
        }
        Response originalResponse = chain.proceed(request);
        // Connectivity is checked again after proceed, so the header chosen reflects the state
        // when the response arrives, not when the request left.
        if (NetUtil.isNetworkAvailable(BApplication.getApplication())) {
            String cacheControl = request.cacheControl().toString();
            return originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale="
                            + CACHE_STALE_SEC)
                    .removeHeader("Pragma")
                    .build();
        }
    };
    /**
     * Runs first in the chain, so every later interceptor, including the logger, sees the extra
     * body fields and the os query parameter.
     */
    private static final Interceptor sTokenInterceptor = chain -> {
        Request request = addParam(chain.request());
        return chain.proceed(request);
    };

    public static void init() {
        // Disk cache of 100*1024*1024 = 104857600 bytes in the app cache directory's HttpCache
        // folder; the rewrite interceptor depends on it for offline reads.
        Cache cache = new Cache(new File(BApplication.getApplication().getCacheDir(), "HttpCache"), 100 * 1024 * 1024);
        // Application interceptors run in the order added: parameters, then logging, then cache
        // rewriting. Retries on connection failure are on, and only the connect timeout (10 s) is
        // changed.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(sTokenInterceptor)
                .addInterceptor(new HttpLogInterceptor(HttpLogInterceptor.Level.ALL))
                .addInterceptor(sRewriteCacheControlInterceptor)
                .addNetworkInterceptor(sRewriteCacheControlInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ResponseConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("https://api.ota-app.example/")
                .build();
    }

    /**
     * Serializes a body to its UTF-8 text, so form bodies can be joined as strings; a null body or
     * an IOException yields an empty string.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    /**
     * Appends the common auth/device form fields to POST bodies and adds os=1 to every URL.
     */
    private static Request addParam(Request request) {
        HttpUrl.Builder builder = null;
        // Only POST bodies are rebuilt; GET and other methods keep their body and only gain the
        // query parameter below.
        if (TextUtils.equals("POST", request.method())) {
            Request.Builder newBuilder = request.newBuilder();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("oauth_token", SPUtils.getString("oauth_token", ""))
                    .add("oauth_token_secret", SPUtils.getString("oauth_token_secret", ""))
                    .add("area_code", SPUtils.getString("area_code"))
                    .add("device_token", SPUtils.getString("device_token"))
                    .add("single_point", SPUtils.getString("single_point"))
                    .add("version", AppUtil.getVersionName(App.getApplication()));
            String bodyString = bodyToString(request.body());
            // The separator is added only for a non-empty body, e.g. "phone=123" becomes
            // "phone=123&oauth_token=…", while an empty body starts directly with oauth_token=….
            if (bodyString.length() > 0) {
                bodyString += "&";
            }
            String bodyString2 = bodyString + bodyToString(formBuilder.build());
            // The joined text is sent as form-urlencoded whatever the original body's media type
            // was.
            RequestBody newbody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bodyString2);
            request = newBuilder.post(newbody).build();
        }
        Request.Builder newBuilder = request.newBuilder();
        // setEncodedQueryParameter replaces any existing os values, so the URL carries exactly one
        // os=1.
        builder = request.url().newBuilder().setEncodedQueryParameter("os", "1");
        return newBuilder.method(request.method(), request.body()).url(builder.build()).build();
    }

    /**
     * Synchronized, so concurrent callers share one init and one cached implementation per
     * interface, keyed by canonical class name in the in-memory cache.
     */
    public static synchronized <T> T getRetrofitService(Class<T> serviceClass) {
        MemoryCache cache = MemoryCache.getInstance();
        T t = (T) cache.get(serviceClass.getCanonicalName());
        if (t == null) {
            if (retrofit == null)
                init();
            t = retrofit.create(serviceClass);
            cache.put(serviceClass.getCanonicalName(), t);
        }
        return t;
    }

    @NonNull
    public static synchronized <T> T obtainRetrofitService(@NonNull Class<T> serviceClass) {
        return createWrapperService(serviceClass);
    }

    /**
     * Builds a JDK dynamic proxy for the interface; each call is forwarded to the same-named
     * method of the cached Retrofit implementation.
     */
    private static <T> T createWrapperService(final Class<T> serviceClass) {
        Preconditions.checkNotNull(serviceClass, "serviceClass == null");
        T t = (T) Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class[]{serviceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, @Nullable final Object[] args) throws Throwable {
                        // Return types are compared for exact equality. For Observable and Single,
                        // defer postpones the lookup and the Retrofit call until subscription, and
                        // each new subscription repeats them.
                        if (method.getReturnType() == Observable.class) {
                            return Observable.defer(() -> {
                                Object retrofitService = getRetrofitService(serviceClass);
                                Method retrofitMethod = getRetrofitMethod(retrofitService, method);
                                return (Observable) retrofitMethod.invoke(retrofitService, args);
                            });
                        } else if (method.getReturnType() == Single.class) {
                            return Single.defer(() -> {
                                Object retrofitService = getRetrofitService(serviceClass);
                                Method retrofitMethod = getRetrofitMethod(retrofitService, method);
                                return (Single) retrofitMethod.invoke(retrofitService, args);
                            });
                        } else {
                            // Any other return type is looked up and invoked immediately on the
                            // calling thread.
                            Object retrofitService = getRetrofitService(serviceClass);
                            Method retrofitMethod = getRetrofitMethod(retrofitService, method);
                            return retrofitMethod.invoke(retrofitService, args);
                        }
                    }
                });
        return t;
    }

    /**
     * Finds the public method by name and parameter types on the Retrofit proxy's class, which
     * implements the same interface, so the signature always matches.
     */
    private static <T> Method getRetrofitMethod(T retrofitService, Method method) throws NoSuchMethodException {
        return retrofitService.getClass().getMethod(method.getName(), method.getParameterTypes());
    }
}
