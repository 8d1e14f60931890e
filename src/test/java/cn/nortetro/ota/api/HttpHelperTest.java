/*
 * Tests HttpHelper's services against LocalServer. Answers queued with answer or answerJson serve
 * the following requests in order, and LocalServer.requests records each request for checks by
 * index. Calls through HttpHelper.convert go through run, which first checks that nothing has
 * arrived and then runs the main looper, where convert delivers the unwrapped data or a
 * ResultException. The download test subscribes without convert and checks retries by counting
 * requests.
 */
package cn.nortetro.ota.api;

import android.os.Looper;

import cn.nortetro.ota.api.bean.AdsBean;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.api.http.func.ApiRetryFunc;

import com.nortetro.library.bean.ListData;
import com.nortetro.library.utils.SPUtils;

import io.reactivex.observers.TestObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Random;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's services through HttpHelper against a local server: envelopes unwrapped, failures and
 * null data turned into ResultException, answers delivered on the main thread; file download.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * test() subscribes at once; checking for no values and no errors before idling shows the
     * result waits on the main thread's queue.
     */
    private static <T> TestObserver<T> run(io.reactivex.Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        // the answer is handed to the main thread and arrives only when its queue runs
        observer.assertNoValues().assertNoErrors();
        shadowOf(Looper.getMainLooper()).idle();
        return observer;
    }

    @Test
    public void convertUnwrapsTheServersEnvelope() {
        // The token stored here is expected in the body of both services' requests below.
        SPUtils.put("oauth_token", "tk1");
        server.answerJson(200, "{\"success\":true,\"code\":0,\"msg\":\"ok\",\"data\":{\"success\":\"1\",\"message\":\"got it\"}}");
        // values().get(0) is the envelope's data object itself, not the envelope.
        ResultBean bean = run(HttpHelper.convert(HttpHelper.getInitService().getCoupon("c7"))).assertComplete().values().get(0);
        assertEquals("got it", bean.message);
        String request = LocalServer.requests.get(0);
        assertTrue(request, request.startsWith("POST https://api.booking.example/api_v2/") && request.contains("os=1"));
        assertTrue(request, request.contains("c_id=c7") && request.contains("oauth_token=tk1"));
        // the user centre's own addresses carry the token over TLS too
        server.answerJson(200, "{\"success\":true,\"code\":0,\"msg\":\"ok\",\"data\":{\"success\":\"1\"}}");
        run(HttpHelper.convert(HttpHelper.getUserCenterService().loginOut("1"))).assertComplete();
        request = LocalServer.requests.get(1);
        assertTrue(request, request.startsWith("POST https://api.ota-app.example/api_v2/") && request.contains("oauth_token=tk1"));

        // List data unwraps to ListData; the two empty objects still count as two entries, and
        // total_num is read separately from the list size.
        server.answerJson(200, "{\"success\":true,\"code\":0,\"msg\":\"\",\"data\":{\"list\":[{},{}],\"total_num\":12}}");
        ListData<AdsBean> ads = run(HttpHelper.convert(HttpHelper.getInitService().getAds("1"))).values().get(0);
        assertEquals(2, ads.list.size());
        assertEquals(12, ads.total_num);
    }

    @Test
    public void failuresAndNullDataBecomeResultExceptions() {
        // a failure envelope whose data has another shape than the method's type
        server.answerJson(200, "{\"success\":false,\"code\":10005,\"msg\":\"coupon gone\",\"data\":[]}");
        // The error code and message come from the envelope even though its data would not fit the
        // method's type.
        ResultException failed = (ResultException) run(HttpHelper.convert(HttpHelper.getInitService().getCoupon("c7"))).errors().get(0);
        assertEquals(10005, failed.getErrCode());
        assertEquals("coupon gone", failed.getMessage());

        server.answerJson(200, "{\"success\":false,\"code\":10020,\"msg\":\"sold out\",\"data\":null}");
        failed = (ResultException) run(HttpHelper.convert(HttpHelper.getInitService().getCoupon("c7"))).errors().get(0);
        assertEquals(10020, failed.getErrCode());
        assertEquals("sold out", failed.getMessage());

        server.answerJson(200, "{\"success\":true,\"code\":0,\"msg\":\"ok\",\"data\":null}");
        // A success envelope with null data still fails, with code 0 and the message built from
        // msg followed by the text shown.
        failed = (ResultException) run(HttpHelper.convert(HttpHelper.getInitService().getCoupon("c7"))).errors().get(0);
        assertEquals(0, failed.getErrCode());
        assertEquals("ok  data == null", failed.getMessage());
    }

    @Test
    public void downFileStreamsTheFileAndRetriesAsBigPhotoDoes() throws Exception {
        // A fixed seed makes the random body the same on every run.
        byte[] image = new byte[300 * 1024];
        new Random(5).nextBytes(image);
        // Two failing answers come before the good one, so the third request is the one that
        // succeeds.
        server.answer(500, "text/plain", "busy".getBytes());
        server.answer(503, "text/plain", "busy".getBytes());
        server.answer(200, "image/jpeg", image);
        HashMap<String, Object> params = new HashMap<>();
        params.put("w", 640);
        // No run here: without convert, the result is checked straight after subscribing, without
        // idling the main looper.
        TestObserver<ResponseBody> observer = HttpHelper.getApiService()
                .downFile("http://img.booking.example/a/photo.jpg", params)
                .retryWhen(new ApiRetryFunc(3, 10)).test();
        assertArrayEquals(image, observer.assertComplete().values().get(0).bytes());
        assertEquals(3, LocalServer.requests.size());
        String request = LocalServer.requests.get(2);
        // The parameter map is sent as the query string of the GET.
        assertTrue(request, request.startsWith("GET http://img.booking.example/a/photo.jpg?") && request.contains("w=640"));

        // Four failures are queued for the second download: its first request plus three retries
        // all fail, and the last 500 surfaces as an HttpException.
        for (int i = 0; i < 4; i++) {
            server.answer(500, "text/plain", "busy".getBytes());
        }
        observer = HttpHelper.getApiService().downFile("http://img.booking.example/b.jpg", new HashMap<>())
                .retryWhen(new ApiRetryFunc(3, 10)).test();
        assertEquals(500, ((HttpException) observer.errors().get(0)).code());
        // Three requests from the first download plus four from the second.
        assertEquals(3 + 4, LocalServer.requests.size());
    }
}
