/*
 * Exercises the home tab of the main screen under Robolectric, with native graphics, a fixed
 * 360x640dp xxhdpi screen and the host's geocoder shadow. setUp starts the host, clears the shared
 * search state, places the device in one city, and marks the update dialog as already declined.
 * Most tests open home through Device.home, act on its views, banner, dialogs or calendar, and
 * settle the host. They then check on-screen text, the next requested intent, stored preferences,
 * or prices in the hotel list that search opens. Screens and dialogs are saved as pictures along
 * the way.
 */
package cn.nortetro.ota.entry.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.widget.HotelListFilterView;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog2;
import cn.nortetro.ota.widget.dialog.SelectLevelDialog;
import cn.nortetro.ota.widget.dialog.calender.DateInfo;
import cn.nortetro.ota.widget.dialog.calender.SelectCalenderDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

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
    /**
     * The number every login in these tests uses.
     */
    private static final String PHONE = "13800138000";
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        // The search state would outlive the test; a new process starts without it.
        SelectedHelper.getInstance().release();
        // Tests that expect 北京 and area code 110100 rely on this fix unless they locate again.
        Device.locate(39.913, 116.410, "北京市", "北京市东城区王府井大街1号");
        // The stub server offers an update, whose dialog would take the coupon popup's place.
        SPUtils.put("dontTips_version", 2);
    }

    @After
    public void tearDown() {
        // Dialogs go first, while the host that shows them is still running.
        Device.closeDialogs();
        host.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheLocatedCitysFeedAndAPullReloadsIt() throws Exception {
        // Device.home grants location, so the title shows the geocoded locality 北京市 with its 市
        // suffix dropped, as 北京.
        Activity main = Device.home(host).getActivity();
        host.shoot(main);
        assertEquals("北京", text(main, R.id.home_location));
        // The stub server's feed for that city has 3 picks, 3 banner pages (one dot each), 4 hot
        // hotels and 2 activities.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.home_careful_rlv)).getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.home_banner_dots)).getChildCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.home_hotlist_rlv)).getAdapter().getItemCount());
        ViewGroup activities = main.findViewById(R.id.home_activity_flowlayout);
        assertEquals(2, activities.getChildCount());
        // The coupon image popup shows on load because the update dialog was declined in setUp. It
        // is dismissed before the pull so it does not cover the view.
        Dialog popup = Device.dialog(CouponDialog2.class);
        Device.shoot(popup);
        popup.dismiss();

        // Emptying the activity row first proves the pull refilled it rather than leaving the
        // first load's views.
        activities.removeAllViews();
        // A 900px drag from the scroll view's middle, sent in 40px moves, triggers its
        // pull-to-refresh.
        Device.pull(main.findViewById(R.id.home_pullrefresh_scrollview), 900);
        host.settle();
        assertEquals(2, activities.getChildCount());

        ((RecyclerView) main.findViewById(R.id.home_careful_rlv)).getChildAt(0).performClick();
        // peek reads the requested intent without starting the list. The first pick passes a
        // hotel_type filter with id 2.
        Intent list = Device.peek();
        assertEquals(HotellistActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<FilterKeyValue> filter = list.getParcelableArrayListExtra("data");
        assertEquals("hotel_type", filter.get(0).name);
        assertEquals("2", filter.get(0).id);
    }

    @Test
    public void bannerTapsOpenTheirPageTheListOrClaimTheCouponAfterLogin() {
        Activity main = Device.home(host).getActivity();
        // instantiateItem builds a banner page's view directly, so each click below works without
        // scrolling the pager.
        ViewPager banner = main.findViewById(R.id.home_banner);

        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        // Page 2 opens an H5 page and passes it a url extra.
        Intent page = Device.peek();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.booking.example/page/vipday.html", page.getStringExtra("url"));

        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        // Page 1 opens the hotel list with the same hotel_type filter as the first pick.
        ArrayList<FilterKeyValue> filter = Device.peek().getParcelableArrayListExtra("data");
        assertEquals("hotel_type", filter.get(0).name);
        assertEquals("2", filter.get(0).id);

        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        // Page 0 claims a coupon and needs a login. The login screen logs in, and its result is
        // returned to main, which then toasts success.
        Activity login = host.next();
        assertTrue(login instanceof LoginActivity);
        LoggedIn.on(host, login, PHONE);
        host.returnResult(login, main);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserGetsTheCouponListAndItsImagePopupNoLongerAsksForLogin() throws Exception {
        Activity main = Device.home(host).getActivity();
        CouponDialog2 image = Device.dialog(CouponDialog2.class);
        // Logging in after the popup already shows means tapping its image starts no activity and
        // just closes the popup.
        LoggedIn.as(host, PHONE);
        image.findViewById(R.id.coupondialog_image).performClick();
        assertNull(host.next());
        assertFalse(image.isShowing());

        // Opened again, home finds the user's new coupons and offers them.
        main.finish();
        Device.home(host);
        Dialog coupons = Device.dialog(CouponDialog.class);
        Device.shoot(coupons);
        // The coupon list's use button leads to the hotel list.
        coupons.findViewById(R.id.coupondialog_use).performClick();
        assertEquals(HotellistActivity.class.getName(), Device.peek().getComponent().getClassName());
    }

    @Test
    public void aFixInAnotherCityOffersTheSwitchAndTheLocateButtonFollowsTheDevice() throws Exception {
        // The stored last city and area code make home start in 杭州 while the fix is in 北京. Because
        // they differ, home asks whether to switch.
        SPUtils.put("last_city", "{\"name\":\"杭州\",\"area_code\":\"330100\"}");
        SPUtils.put("area_code", "330100");
        Activity main = Device.home(host).getActivity();
        assertEquals("杭州", text(main, R.id.home_location));
        ConfirmTipsDialog ask = Device.dialog(ConfirmTipsDialog.class);
        Device.shoot(ask);
        assertEquals("是否切换到当前位置北京", ((TextView) ask.findViewById(R.id.dialog_cancel_tips)).getText().toString());
        // Accepting switches the title to 北京 and stores its area code 110100.
        ask.findViewById(R.id.dialog_cancel_yes).performClick();
        host.settle();
        assertEquals("北京", text(main, R.id.home_location));
        assertEquals("110100", SPUtils.getString("area_code"));

        // Moving the fix and pressing the locate button relocates: the title becomes 上海, and
        // location_city_code becomes 310100.
        Device.locate(31.238, 121.486, "上海市", "上海市黄浦区九江路1号");
        main.findViewById(R.id.home_btnlocation).performClick();
        host.settle();
        assertEquals("上海", text(main, R.id.home_location));
        assertEquals("310100", SPUtils.getString("location_city_code"));
    }

    @Test
    public void withLocationRefusedHomeTakesTheServersDefaultCity() {
        // Opens main directly instead of through Device.home, so the location permission can be
        // refused.
        Activity main = host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.answerPermissions(main, false);
        host.settle();
        // Without the permission, home still shows 北京, stores an empty lat, and loads the same
        // four hot hotels.
        assertEquals("北京", text(main, R.id.home_location));
        assertEquals("", SPUtils.getString("lat"));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.home_hotlist_rlv)).getAdapter().getItemCount());
    }

    /** Taps check-in and check-out in the calendar dialog that shows. */
    private void pickStay(LocalDate in, LocalDate out) throws Exception {
        // After a settle the calendar must have closed itself, which it does once both days are
        // tapped.
        SelectCalenderDialog calendar = tapStay(in, out);
        Device.shoot(calendar);
        host.settle();
        assertFalse(calendar.isShowing());
    }

    /**
     * For each date, walks the adapter data to the DateInfo cell whose time equals the date's
     * BASIC_ISO_DATE digits read as an int, skipping non-DateInfo cells. A date absent from the
     * calendar runs past the end and throws.
     */
    private SelectCalenderDialog tapStay(LocalDate in, LocalDate out) {
        SelectCalenderDialog calendar = Device.dialog(SelectCalenderDialog.class);
        RecyclerView days = calendar.findViewById(R.id.calender_rlv);
        for (LocalDate day : new LocalDate[]{in, out}) {
            List<?> cells = ((BaseQuickAdapter<?, ?>) days.getAdapter()).getData();
            int p = 0;
            while (!(cells.get(p) instanceof DateInfo) || ((DateInfo) cells.get(p)).getTime() != Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE))) {
                p++;
            }
            // Scrolling and settling lays the row out; findViewHolderForAdapterPosition returns
            // null for a row that is not laid out.
            days.scrollToPosition(p);
            host.settle();
            days.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.item_day_root).performClick();
        }
        return calendar;
    }

    @Test
    public void aStayClosedRightAfterItsSecondTapIsKept() {
        Activity main = Device.home(host).getActivity();
        // The stay runs from tomorrow to two days later, and cancel is pressed right after the
        // second tap.
        LocalDate in = LocalDate.now().plusDays(1);
        main.findViewById(R.id.home_checkin_time).performClick();
        tapStay(in, in.plusDays(2)).findViewById(R.id.selectcalender_dialog_cancel).performClick();
        host.settle();
        // Two nights still show, so cancel does not discard a completed selection.
        assertEquals("2晚", text(main, R.id.home_check_totalday));
    }

    @Test
    public void chosenDatesShowOnHomeAndListAndPriceTheirSearches() throws Exception {
        Activity main = Device.home(host).getActivity();
        // next(FRIDAY) never returns today itself, and a two-day stay from it covers the Friday
        // and Saturday nights.
        LocalDate friday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.FRIDAY));
        main.findViewById(R.id.home_checkin_time).performClick();
        pickStay(friday, friday.plusDays(2));
        // Home shows check-in as a zero-padded month and day, plus the night count.
        assertEquals(String.format("%02d月%02d日", friday.getMonthValue(), friday.getDayOfMonth()), text(main, R.id.home_checkin_startday));
        assertEquals("2晚", text(main, R.id.home_check_totalday));

        main.findViewById(R.id.home_search).performClick();
        Activity list = host.next();
        host.shoot(list);
        // Search carries the dates into the list, whose header shows the check-in as MM-DD.
        assertEquals(String.format("住 %02d-%02d", friday.getMonthValue(), friday.getDayOfMonth()), text(list, R.id.hl_checkintime));
        // Friday and Saturday nights cost the weekend rate, 1.1 times the weekday 169.
        assertEquals("¥ 186 起", Device.price(list, "悦途快捷酒店(北京南站店)"));

        // Changing the stay from the list reprices the hotel to the weekday 169 and also updates
        // home's dates, so both screens read one shared selection.
        LocalDate monday = friday.plusDays(3);
        list.findViewById(R.id.hl_checktime_root).performClick();
        pickStay(monday, monday.plusDays(1));
        assertEquals("¥ 169 起", Device.price(list, "悦途快捷酒店(北京南站店)"));
        assertEquals(String.format("%02d月%02d日", monday.getMonthValue(), monday.getDayOfMonth()), text(main, R.id.home_checkin_startday));
        assertEquals("1晚", text(main, R.id.home_check_totalday));
    }

    @Test
    public void theStarAndPriceChosenOnHomeLimitTheList() throws Exception {
        Activity main = Device.home(host).getActivity();
        // A weekday night, whose price 299 is under 300 (a weekend night costs 329).
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        main.findViewById(R.id.home_checkin_time).performClick();
        pickStay(monday, monday.plusDays(1));
        main.findViewById(R.id.home_shuaixuan2).performClick();
        host.settle();
        // The third grid cell is the star level that later shows as 舒适型.
        SelectLevelDialog dialog = Device.dialog(SelectLevelDialog.class);
        ((GridView) dialog.findViewById(R.id.gv_selectlevel)).getChildAt(2).performClick();
        // The price slider's right thumb, from "800+" (the last of 18 steps of 50) to "300".
        View slider = dialog.findViewById(R.id.pricerangview);
        Device.shoot(dialog);
        // The slider has 25dp of padding on each side, which is 75px at xxhdpi density 3, and 18
        // equal steps between. The touch starts half a step inside the right padding, on the last
        // step, and drags 11 steps left.
        float pad = 25 * slider.getResources().getDisplayMetrics().density, step = (slider.getWidth() - 2 * pad) / 18;
        float from = slider.getWidth() - pad - step / 2, y = slider.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from - 11 * step, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from - 11 * step, y, 0));
        host.settle();
        // The dialog's label updates to the new upper bound as soon as the thumb is let go.
        assertEquals("¥300以下", ((TextView) dialog.findViewById(R.id.filter_pricerange)).getText().toString());
        dialog.findViewById(R.id.selectfinish).performClick();
        // Finishing writes price then star into home's filter text, joined by a comma.
        assertEquals("¥300以下,舒适型", text(main, R.id.home_shaixuan2));

        main.findViewById(R.id.home_search).performClick();
        Activity list = host.next();
        // The list's filter tag carries the same text. Only one hotel fits, shown at the weekday
        // 299.
        assertEquals("¥300以下,舒适型", ((HotelListFilterView) list.findViewById(R.id.hlf_tag3)).getTagName());
        assertEquals("¥ 299 起", Device.price(list, "橙果精选酒店(三里屯店)"));
        assertEquals(1, Device.hotels(list));
    }
}
