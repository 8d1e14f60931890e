package cn.nortetro.ota.entry.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog2;

import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apphost.Host;
import apphost.HostGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab: its feed, banner taps, coupon popup and the city it locates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = HostGeocoder.class)
public class HomeTest {
    private static final String PHONE = "13800138000";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        Device.locate(39.913, 116.410, "北京市", "北京市东城区王府井大街1号");
        // The stub server offers an update, whose dialog would take the coupon popup's place.
        SPUtils.put("dontTips_version", 2);
    }

    @After
    public void tearDown() {
        Device.closeDialogs();
        host.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheLocatedCitysFeedAndAPullReloadsIt() throws Exception {
        Activity main = Device.home(host).getActivity();
        host.shoot(main);
        assertEquals("北京", text(main, R.id.home_location));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.home_careful_rlv)).getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.home_banner_dots)).getChildCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.home_hotlist_rlv)).getAdapter().getItemCount());
        ViewGroup activities = main.findViewById(R.id.home_activity_flowlayout);
        assertEquals(2, activities.getChildCount());
        Dialog popup = Device.dialog(CouponDialog2.class);
        Device.shoot(popup);
        popup.dismiss();

        activities.removeAllViews();
        Device.pull(main.findViewById(R.id.home_pullrefresh_scrollview), 900);
        host.settle();
        assertEquals(2, activities.getChildCount());

        ((RecyclerView) main.findViewById(R.id.home_careful_rlv)).getChildAt(0).performClick();
        Intent list = Device.peek();
        assertEquals(HotellistActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<FilterKeyValue> filter = list.getParcelableArrayListExtra("data");
        assertEquals("hotel_type", filter.get(0).name);
        assertEquals("2", filter.get(0).id);
    }

    @Test
    public void bannerTapsOpenTheirPageTheListOrClaimTheCouponAfterLogin() {
        Activity main = Device.home(host).getActivity();
        ViewPager banner = main.findViewById(R.id.home_banner);

        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        Intent page = Device.peek();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.booking.example/page/vipday.html", page.getStringExtra("url"));

        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        ArrayList<FilterKeyValue> filter = Device.peek().getParcelableArrayListExtra("data");
        assertEquals("hotel_type", filter.get(0).name);
        assertEquals("2", filter.get(0).id);

        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Activity login = host.next();
        assertTrue(login instanceof LoginActivity);
        Device.logIn(host, login, PHONE);
        Device.returnResult(host, login, main);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserGetsTheCouponListAndItsImagePopupNoLongerAsksForLogin() throws Exception {
        Activity main = Device.home(host).getActivity();
        CouponDialog2 image = Device.dialog(CouponDialog2.class);
        LoggedIn.as(host, PHONE);
        image.findViewById(R.id.coupondialog_image).performClick();
        assertNull(host.next());
        assertFalse(image.isShowing());

        // Opened again, home finds the user's new coupons and offers them.
        main.finish();
        Device.home(host);
        Dialog coupons = Device.dialog(CouponDialog.class);
        Device.shoot(coupons);
        coupons.findViewById(R.id.coupondialog_use).performClick();
        assertEquals(HotellistActivity.class.getName(), Device.peek().getComponent().getClassName());
    }

    @Test
    public void aFixInAnotherCityOffersTheSwitchAndTheLocateButtonFollowsTheDevice() throws Exception {
        SPUtils.put("last_city", "{\"name\":\"杭州\",\"area_code\":\"330100\"}");
        SPUtils.put("area_code", "330100");
        Activity main = Device.home(host).getActivity();
        assertEquals("杭州", text(main, R.id.home_location));
        ConfirmTipsDialog ask = Device.dialog(ConfirmTipsDialog.class);
        Device.shoot(ask);
        assertEquals("是否切换到当前位置北京", ((TextView) ask.findViewById(R.id.dialog_cancel_tips)).getText().toString());
        ask.findViewById(R.id.dialog_cancel_yes).performClick();
        host.settle();
        assertEquals("北京", text(main, R.id.home_location));
        assertEquals("110100", SPUtils.getString("area_code"));

        Device.locate(31.238, 121.486, "上海市", "上海市黄浦区九江路1号");
        main.findViewById(R.id.home_btnlocation).performClick();
        host.settle();
        assertEquals("上海", text(main, R.id.home_location));
        assertEquals("310100", SPUtils.getString("location_city_code"));
    }

    @Test
    public void withLocationRefusedHomeTakesTheServersDefaultCity() {
        Activity main = host.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cn.nortetro.ota.entry.MainActivity.class));
        host.answerPermissions(main, false);
        host.settle();
        assertEquals("北京", text(main, R.id.home_location));
        assertEquals("", SPUtils.getString("lat"));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.home_hotlist_rlv)).getAdapter().getItemCount());
    }
}
