/*
 * Checks how ApiObserver turns failures into an ApiException's code and message, whether it toasts
 * them, and which server codes log the user out. A failure comes either from Observable.error with
 * a network exception or from a coupon request that LocalServer answers with a queued status and
 * JSON body. failureOf subscribes with the default onError still running, idles the main looper
 * and returns the exception. The tests then check that exception, Robolectric's toasts, shared
 * preferences, started activities and the LoginEvents collected over EventBus.
 */
package cn.nortetro.ota.api.http;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.LocalServer;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.event.LoginEvent;

import com.nortetro.library.utils.SPUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiObserver's translation of failures into the code and text a screen gets (and toasts), and
 * the logout on the server's token errors.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {
    /**
     * Expected text both for a socket timeout and for an HTTP 500.
     */
    private static final String SERVER_ERROR = "服务器异常,请稍后再试";

    /**
     * A new rule instance runs around each test, so every test starts with an empty answer queue
     * and an empty request log, and with Rx io and computation work running on the calling thread.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * Filled by onLogin while this test is registered; tests clear it before each case so the size
     * checks count only that case's events.
     */
    private final List<Boolean> loginEvents = new ArrayList<>();

    @Before
    public void register() {
        // Registering with the default bus is what lets onLogin receive the LoginEvent posted
        // during the logout.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering stops this instance from collecting events raised in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event.isLogin);
    }

    /** Subscribes as the screens do (default onError shows a toast) and returns what onError got. */
    private ApiException failureOf(Observable<?> source) {
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals.
        ApiException[] seen = new ApiException[1];
        source.subscribe(new ApiObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Every source given here must end in an error, so any item fails the test.
                fail("unexpected " + o);
            }

            @Override
            protected void onError(ApiException e) {
                // Keeping the default handling is what shows the toast and does the logout that
                // the tests check.
                super.onError(e);
                seen[0] = e;
            }
        });
        // Runs whatever was posted to the main looper before seen[0] is read; without it that work
        // has not yet run and the result could still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return seen[0];
    }

    private ApiException failedCoupon(int status, String json) {
        server.answerJson(status, json);
        // The queued answer goes to this request, so the outcome depends only on the status and
        // JSON that were passed in.
        return failureOf(HttpHelper.convert(HttpHelper.getInitService().getCoupon("c1")));
    }

    @Test
    public void networkAndHttpFailuresGetTheirCodeAndText() {
        ApiException e = failureOf(Observable.error(new SocketTimeoutException("timeout")));
        assertEquals(404, e.getCode());
        assertEquals(SERVER_ERROR, e.getMsg());
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());

        // The toast count is taken before each call and is unchanged afterwards, so 401 and 403
        // keep their status as the code, carry no message and show no toast.
        for (int status : new int[]{401, 403}) {
            int toasts = ShadowToast.shownToastCount();
            e = failedCoupon(status, "{}");
            assertEquals(status, e.getCode());
            assertNull(e.getMsg());
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
        e = failedCoupon(504, "{}");
        assertEquals(504, e.getCode());
        assertEquals("请检查网络状况", e.getMsg());
        e = failedCoupon(500, "{}");
        assertEquals(500, e.getCode());
        assertEquals(SERVER_ERROR, e.getMsg());

        // A connection refusal gets code 1000, and its message includes the exception's class name
        // and text.
        e = failureOf(Observable.error(new ConnectException("refused")));
        assertEquals(1000, e.getCode());
        assertTrue(e.getMsg(), e.getMsg().contains("ConnectException: refused"));
    }

    @Test
    public void unreadableAnswersAreParseErrors() {
        // The body is cut off inside data, so it cannot be parsed at all and the result is code
        // 1001 with the parse-error text.
        ApiException e = failedCoupon(200, "{\"success\":true,\"code\":0,\"data\":{\"message\":");
        assertEquals(1001, e.getCode());
        assertEquals("JSON解析出错", e.getMsg());
        // This body is well-formed JSON, but its data is an array of numbers, and that also ends
        // as 1001.
        e = failedCoupon(200, "{\"success\":true,\"code\":0,\"data\":[1,2]}");
        assertEquals(1001, e.getCode());
    }

    @Test
    public void tokenErrorsLogTheUserOutOthersOnlyReport() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Each of these three codes has to produce the full logout, so the login state is rebuilt
        // at the top of every pass, because the pass before it cleared that state.
        for (int code : new int[]{10002, 10003, 10010}) {
            SPUtils.put("IS_LOGIN", true);
            SPUtils.put("USER_INFO", "{\"nick_name\":\"a\"}");
            SPUtils.put("oauth_token", "t");
            SPUtils.put("oauth_token_secret", "s");
            SPUtils.put("single_point", "p");
            loginEvents.clear();
            ApiException e = failedCoupon(200, "{\"success\":false,\"code\":" + code + ",\"msg\":\"please log in\",\"data\":[]}");
            assertEquals(code, e.getCode());
            assertEquals("please log in", e.getMsg());
            assertEquals("please log in", ShadowToast.getTextOfLatestToast());
            // The logout sets IS_LOGIN to false and empties all four stored strings.
            assertFalse(SPUtils.getBoolean("IS_LOGIN"));
            for (String key : new String[]{"USER_INFO", "oauth_token", "oauth_token_secret", "single_point"}) {
                assertEquals(key, "", SPUtils.getString(key));
            }
            // the most recent start comes first: Main, then Login on top of it
            Intent login = shadowApp.getNextStartedActivity();
            Intent main = shadowApp.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // Login is started with FLAG_ACTIVITY_NEW_TASK, and exactly one LoginEvent, carrying
            // false, is posted.
            assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(1, loginEvents.size());
            assertFalse(loginEvents.get(0));
        }

        // Only two keys are set here, because only those two are checked for being left alone.
        SPUtils.put("IS_LOGIN", true);
        SPUtils.put("oauth_token", "t");
        loginEvents.clear();
        // Code 24004 still gives the server's msg as the message, but nothing is cleared, no
        // activity starts and no event is posted.
        ApiException e = failedCoupon(200, "{\"success\":false,\"code\":24004,\"msg\":\"already taken\",\"data\":null}");
        assertEquals(24004, e.getCode());
        assertEquals("already taken", e.getMsg());
        assertTrue(SPUtils.getBoolean("IS_LOGIN"));
        assertEquals("t", SPUtils.getString("oauth_token"));
        assertNull(shadowApp.getNextStartedActivity());
        assertTrue(loginEvents.isEmpty());
    }
}
