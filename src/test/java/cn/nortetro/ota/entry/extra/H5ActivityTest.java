/*
 * Checks the in-app web page: its title and first URL, and which links the app takes over from the
 * WebView. follow calls the page's WebViewClient directly and settles the host; after that the
 * test looks at the next started Intent, the toasts and the dialogs. API links open the hotel
 * detail, the filtered hotel list or the coupon list, or take a coupon. The second test opens a
 * page while logged out: such links go to login, and a coupon asked for then is taken once login
 * returns its result.
 */
package cn.nortetro.ota.entry.extra;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.mine.coupon.CouponActivity;
import cn.nortetro.ota.widget.dialog.ShareDialog;

import com.nortetro.library.widget.ProgressedWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apphost.Host;

import static cn.nortetro.ota.entry.home.Device.peek;
import static cn.nortetro.ota.entry.mine.MineSteps.PHONE;
import static cn.nortetro.ota.entry.mine.MineSteps.mineTab;
import static cn.nortetro.ota.entry.mine.MineSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics and a fixed 360x640dp xxhdpi screen apply to every test here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class H5ActivityTest {
    /**
     * Prefix of the API links that the page's links carry.
     */
    private static final String API = "http://api.booking.example/api_v2/";
    private Host host;
    /**
     * Set by each test before web or follow is used.
     */
    private H5Activity page;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private WebView web() {
        return ((ProgressedWebView) page.findViewById(R.id.h5_content)).getWebView();
    }

    /** The page follows a link, as a tap on it does; true when the app takes the link over. */
    private boolean follow(String url) {
        WebViewClient client = shadowOf(web()).getWebViewClient();
        boolean taken = client.shouldOverrideUrlLoading(web(), url);
        host.settle();
        return taken;
    }

    @Test
    public void theFaqPageOpensFromMineAndItsLinksOpenTheAppsScreens() throws Exception {
        page = (H5Activity) row(host, mineTab(host), 3);
        host.shoot(page);
        assertEquals("常见问题", ((TextView) page.findViewById(R.id.h5_title)).getText().toString());
        assertEquals("http://h5.booking.example/page/faq.html", shadowOf(web()).getLastLoadedUrl());
        peek();

        // An ordinary page link is left to the WebView and starts nothing.
        assertFalse(follow("http://h5.booking.example/page/notice.html"));
        assertEquals(null, peek());

        // A hotel detail link opens HotelDetailActivity with the hotel_id as its "data" extra, and
        // any further query parameters are left out.
        assertTrue(follow(API + "Hotel/detail?hotel_id=1002"));
        Intent detail = peek();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("data"));
        assertTrue(follow(API + "Hotel/detail?hotel_id=1003&from=share"));
        assertEquals("1003", peek().getStringExtra("data"));

        // The query parameters become FilterKeyValue entries in the order given, with name taken
        // from the key and id from the value, so this link yields hotel_type=2 and then star=5.
        assertTrue(follow(API + "Hotel/select_hotel?hotel_type=2&star=5"));
        Intent list = peek();
        assertEquals(HotellistActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<FilterKeyValue> filters = list.getParcelableArrayListExtra("data");
        assertEquals("hotel_type=2 star=5", filters.get(0).name + "=" + filters.get(0).id + " " + filters.get(1).name + "=" + filters.get(1).id);

        assertTrue(follow(API + "UserCenter/coupon"));
        assertEquals(CouponActivity.class.getName(), peek().getComponent().getClassName());

        // The same coupon asked for twice gives the success toast first and the already-taken
        // toast second.
        assertTrue(follow(API + "Index/getCoupon?c_id=p1"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follow(API + "Index/getCoupon?c_id=p1"));
        assertEquals("您已领取过此优惠券", ShadowToast.getTextOfLatestToast());

        // These two links are taken over, yet on this page they start nothing and show no
        // ShareDialog.
        assertTrue(follow("http://h5.booking.example/share/app"));
        assertTrue(follow("http://h5.booking.example/app_login"));
        assertEquals(null, peek());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAndTheCouponIsTakenAfterIt() {
        // Opened directly with a URL and a title while no user is logged in.
        H5Activity.start(RuntimeEnvironment.getApplication(), "http://h5.booking.example/page/vipday.html", "会员日", "3", "2");
        page = (H5Activity) host.next();
        // Here the share link does show a ShareDialog, which is dismissed before going on.
        assertTrue(follow("http://h5.booking.example/share/app"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // While logged out, both the coupon list link and the login link send the user to
        // LoginActivity.
        assertTrue(follow(API + "UserCenter/coupon"));
        assertEquals(LoginActivity.class.getName(), peek().getComponent().getClassName());
        assertTrue(follow("http://h5.booking.example/app_login"));
        assertEquals(LoginActivity.class.getName(), peek().getComponent().getClassName());

        // Asking for a coupon also opens login. The code is entered from the stub server's record
        // for PHONE, and once login's result is passed back to the page the coupon is taken.
        assertTrue(follow(API + "Index/getCoupon?c_id=p2"));
        LoginActivity login = (LoginActivity) host.next();
        ((EditText) login.findViewById(R.id.login_inputphone)).setText(PHONE);
        login.findViewById(R.id.login_getcode).performClick();
        host.settle();
        ((EditText) login.findViewById(R.id.login_inputcode)).setText(host.server.smsCode(PHONE));
        login.findViewById(R.id.login_go).performClick();
        host.settle();
        host.returnResult(login, page);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }
}
