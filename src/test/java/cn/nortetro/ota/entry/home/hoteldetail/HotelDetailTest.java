/*
 * Exercises HotelDetailActivity through the app host. The tests reach it from the home feed and
 * book a room, and collect a hotel before and after login. Others take a coupon, and use the map
 * and share sheets with app packages installed through the shadow package manager. The remaining
 * tests fold and unfold room types and their rates, and reprice the rooms when the stay dates
 * change. Dialogs, toasts and started intents are read back through the DetailScreens helpers,
 * which take Robolectric's latest dialog, latest toast and next started activity.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.MoreRoomType;
import cn.nortetro.ota.api.bean.RoomType;
import cn.nortetro.ota.entry.adapter.HotelListAdapter;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.entry.mine.collection.CollectionActivity;
import cn.nortetro.ota.entry.order.ordergenerate.OrderGenerateActivity;
import cn.nortetro.ota.event.CheckTimeEvent;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import apphost.Host;

import static cn.nortetro.ota.entry.home.hoteldetail.DetailScreens.dialog;
import static cn.nortetro.ota.entry.home.hoteldetail.DetailScreens.row;
import static cn.nortetro.ota.entry.home.hoteldetail.DetailScreens.started;
import static cn.nortetro.ota.entry.home.hoteldetail.DetailScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        // SelectedHelper is a singleton that holds the stay dates, which the dates test moves. It
        // is released after every test, before the host stops.
        SelectedHelper.getInstance().release();
        host.stop();
    }

    @Test
    public void aHotelFromTheHomeFeedShowsItsDetailAndARoomOfItIsBooked() {
        LoggedIn.as(host, "13800138000");
        // Logging in leaves started intents behind, and draining them means a later started() call
        // cannot return them.
        DetailScreens.forgetStarted();
        Activity splash = host.launch();
        host.answerPermissions(splash, true);
        host.next().findViewById(R.id.guide_enter).performClick();
        host.settle();
        RecyclerView hot = host.next().findViewById(R.id.home_hotlist_rlv);
        // The first hot hotel's name is read before the tap. The detail title only has to start
        // with it, so it may carry extra text after the name.
        String name = ((TextView) hot.getChildAt(0).findViewById(R.id.item_hothotel_name)).getText().toString();
        hot.getChildAt(0).findViewById(R.id.content).performClick();
        HotelDetailActivity detail = (HotelDetailActivity) host.next();

        assertTrue(text(detail, R.id.hd_hotelname).startsWith(name));
        assertFalse(text(detail, R.id.hd_head_pingfen).isEmpty());
        assertFalse(text(detail, R.id.hd_hotel_address).isEmpty());
        assertEquals(3, ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.hd_facilities_tablayout)).getChildAt(0)).getChildCount());
        assertTrue(((RecyclerView) detail.findViewById(R.id.hd_recommend_recyclerview)).getAdapter().getItemCount() > 0);
        // The price must read "¥", then digits, then "起".
        assertTrue(text(detail, R.id.hd_price).matches("¥\\d+起"));

        // A room type sold at one rate: its detail dialog books it.
        RecyclerView rooms = detail.findViewById(R.id.hd_roomtype_list);
        // Skips room types that have sub-items, that is, more than one rate, because those open a
        // dialog that lists rates instead of booking. If every type had sub-items, get would throw
        // IndexOutOfBoundsException and the test would fail.
        List<MultiItemEntity> types = detail.roomTypeAdapter.getData();
        int bookable = 0;
        while (((RoomType) types.get(bookable)).hasSubItem()) {
            bookable++;
        }
        row(rooms, bookable).performClick();
        host.settle();
        dialog().findViewById(R.id.dialog_roomdetail_appoint).performClick();
        Activity order = host.next();
        assertTrue(order instanceof OrderGenerateActivity);
        // The order screen receives the booked type's rc_id as the "rc_id" extra.
        assertEquals(((RoomType) types.get(bookable)).rc_id, order.getIntent().getStringExtra("rc_id"));
    }

    @Test
    public void collectingAsksForLoginThenShowsInTheIconAndTheCollection() {
        HotelDetailActivity detail = DetailScreens.open(host, "1003");
        detail.findViewById(R.id.hd_collect).performClick();
        // Without login, collecting only starts LoginActivity, which is read from the started
        // intents without opening it, and the detail screen stays in use.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        LoggedIn.as(host, "13800138000");
        detail.findViewById(R.id.hd_collect).performClick();
        host.settle();
        // Once logged in, collecting shows "已收藏" and the selected mipmap. The collection screen
        // then lists hotel "1003" first.
        assertEquals("已收藏", toast());
        assertEquals(R.mipmap.shoucang_xuanzhong_icon, icon(detail.findViewById(R.id.hd_collect)));
        Activity collection = host.open(new Intent(detail, CollectionActivity.class));
        RecyclerView list = collection.findViewById(R.id.lrecyclerview);
        List<?> collected = ((HotelListAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getData();
        assertEquals("1003", ((HotelItem) collected.get(0)).hotel_id);

        detail.findViewById(R.id.hd_collect).performClick();
        host.settle();
        // A second tap uncollects: it shows "取消收藏", and the icon is no longer the selected one.
        assertEquals("取消收藏", toast());
        assertFalse(R.mipmap.shoucang_xuanzhong_icon == icon(detail.findViewById(R.id.hd_collect)));
    }

    @Test
    public void aHotelCouponIsTakenFromItsDialog() {
        LoggedIn.as(host, "13800138000");
        HotelDetailActivity detail = DetailScreens.open(host, "1003");
        // The header advertises the largest coupon, "领券最高减80元".
        assertEquals("领券最高减80元", text(detail, R.id.hd_coupon_worth));
        detail.findViewById(R.id.hd_coupon_root).performClick();
        host.settle();
        Dialog coupon = dialog();
        RecyclerView coupons = coupon.findViewById(R.id.dialog_coupon_rlv);
        // The first may be taken once, the second twice.
        row(coupons, 0).findViewById(R.id.item_coupon_receive).performClick();
        host.settle();
        // Taking the first coupon leaves the dialog showing. Row 0 switches to its taken view,
        // while row 1 still shows its take button.
        assertEquals("领取成功", toast());
        assertTrue(coupon.isShowing());
        assertTrue(row(coupons, 0).findViewById(R.id.item_coupon_received).isShown());
        assertTrue(row(coupons, 1).findViewById(R.id.item_coupon_receive).isShown());
    }

    @Test
    public void theMapOffersBothAppsAndOpensTheInstalledOneAtTheHotel() {
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Only the Gaode package is installed, so choosing Baidu shows a toast and choosing Gaode
        // starts an intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        HotelDetailActivity detail = DetailScreens.open(host, "1003");
        detail.findViewById(R.id.hd_hotel_map).performClick();
        Dialog sheet = dialog();
        // A second tap while the sheet shows opens no second one.
        detail.findViewById(R.id.hd_hotel_map).performClick();
        // assertSame proves that the second tap did not show a new dialog.
        assertSame(sheet, dialog());
        sheet.findViewById(R.id.bt_dialog_select_map_baidu).performClick();
        assertEquals("没有安装百度地图客户端", toast());

        detail.findViewById(R.id.hd_hotel_map).performClick();
        dialog().findViewById(R.id.bt_dialog_select_map_gaode).performClick();
        // The Gaode intent uses the androidamap viewMap URI, with the hotel's lat 39.984, lon
        // 116.316 and poiname as query parameters.
        String uri = started().getDataString();
        assertTrue(uri, uri.startsWith("androidamap://viewMap?") && uri.contains("&lat=39.984&lon=116.316&"));
        assertTrue(uri.contains("poiname=锦程假日酒店(中关村店)&"));
    }

    @Test
    public void sharingCopiesTheLinkOrHandsItToAnInstalledApp() {
        HotelDetailActivity detail = DetailScreens.open(host, "1003");
        detail.findViewById(R.id.hd_share).performClick();
        dialog().findViewById(R.id.share_qq).performClick();
        // With QQ not installed, sharing to it fails with a toast. The sheet is still the latest
        // dialog, so its copy-link button can be reached next.
        assertEquals("分享失败,您还未安装qq", toast());
        dialog().findViewById(R.id.share_copylink).performClick();
        host.settle();
        assertEquals("已复制到剪切板", toast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://") && link.endsWith("hotel.html?hotel_id=1003"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        detail.findViewById(R.id.hd_share).performClick();
        dialog().findViewById(R.id.share_wx).performClick();
        host.settle();
        // With the WeChat package installed, share_wx starts an activity for result aimed at that
        // package, with EXTRA_TEXT ending in the copied link. Feeding RESULT_OK back through
        // receiveResult makes the screen toast "分享成功".
        ShadowActivity.IntentForResult sent = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        shadowOf(detail).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", toast());
    }

    @Test
    public void moreThanFiveRoomTypesFoldAndEachUnfoldsItsRates() {
        HotelDetailActivity detail = DetailScreens.open(host, "2002");
        RecyclerView rooms = detail.findViewById(R.id.hd_roomtype_list);
        List<MultiItemEntity> rows = detail.roomTypeAdapter.getData();
        // Hotel "2002" has 7 types. The list shows 5 of them plus a MoreRoomType row whose desc
        // counts the 2 hidden ones, 6 rows in all.
        assertEquals(6, rows.size());
        assertEquals("查看剩余2个房型", ((MoreRoomType) rows.get(5)).desc);

        row(rooms, 5).performClick();
        host.settle();
        // Tapping the MoreRoomType row swaps it for the 2 hidden types: 6 − 1 + 2 = 7 rows, all
        // RoomType.
        assertEquals(7, rows.size());
        for (MultiItemEntity type : rows) {
            assertTrue(type instanceof RoomType);
        }

        // The first type has a rate with and one without breakfast: the arrow shows and hides them.
        row(rooms, 0).findViewById(R.id.item_roomtype_enter_root).performClick();
        host.settle();
        // The first type's arrow inserts its 2 rates beneath it (7 + 2 = 9), and a second tap
        // removes them again.
        assertEquals(9, rows.size());
        row(rooms, 0).findViewById(R.id.item_roomtype_enter_root).performClick();
        host.settle();
        assertEquals(7, rows.size());
        // Its detail dialog offers the rates instead of booking.
        row(rooms, 0).performClick();
        // Tapping the row itself opens the detail dialog. Because this type has several rates, the
        // dialog's button is "查看全部2个房型价格", and pressing it unfolds the same 2 rates, giving 9
        // rows.
        host.settle();
        TextView seeAll = dialog().findViewById(R.id.dialog_roomdetail_seemore);
        assertEquals("查看全部2个房型价格", seeAll.getText().toString());
        seeAll.performClick();
        assertEquals(9, rows.size());
    }

    @Test
    public void newDatesReloadTheRoomTypesWithNightlyAverages() {
        HotelDetailActivity detail = DetailScreens.open(host, "1003");
        RecyclerView rooms = detail.findViewById(R.id.hd_roomtype_list);
        // For the first stay, row 2's price starts with "¥".
        assertTrue(text(row(rooms, 2), R.id.item_roomtype_price2).startsWith("¥"));

        SelectedHelper dates = SelectedHelper.getInstance();
        dates.setEndDate(dates.getEndDate().getNextDay());
        // Moving the end date one day later makes the stay 2 nights. Posting CheckTimeEvent on the
        // default EventBus drives the reload, after which the screen shows "共2晚" and the price
        // carries the "均¥" prefix.
        EventBus.getDefault().post(new CheckTimeEvent());
        host.settle();
        assertEquals("共2晚", text(detail, R.id.hd_checktotalday));
        assertTrue(text(row(rooms, 2), R.id.item_roomtype_price2).startsWith("均¥"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, as recorded by its
     * Robolectric shadow, so icons compare by id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
