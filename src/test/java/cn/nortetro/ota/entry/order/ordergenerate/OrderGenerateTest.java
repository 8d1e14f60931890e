/*
 * Robolectric tests of the order page where a room is booked. One test reaches it from hotel
 * 1001's detail page and follows the price as rooms, coins and nights change. The others open it
 * through Booking, fill in guests and submit, checking the pay screen, the saved remark and
 * guests, the guest checks, and what a second page for the same room sees after a first page has
 * booked. pay reads the bottom bar's amount so prices compare as numbers. Booking.submit collects
 * the screens a submit opens, so an empty list means the page stayed put.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.entry.order.extra.OrderRemarksActivity;
import cn.nortetro.ota.entry.pay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apphost.Host;

import static cn.nortetro.ota.entry.order.ordergenerate.Booking.back;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.choose;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.dialog;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.guest;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.submit;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.settle;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.text;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderGenerateTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aRoomsOrderPageShowsTheBookingAndRepricesEachChangeThroughTheBackend() throws Exception {
        LoggedIn.as(host, Booking.PHONE);
        Activity hotel = host.open(new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("data", "1001"));
        settle(host);
        // The first room type's order button opens the page with the extras the detail page
        // supplies.
        views(hotel.getWindow().getDecorView(), R.id.item_roomtype_order).get(0).performClick();
        OrderGenerateActivity page = (OrderGenerateActivity) host.next();
        settle(host);
        host.shoot(page);
        assertEquals("云栖酒店(王府井店)", text(page, R.id.order_gtop_title));
        assertEquals("高级大床房", text(page, R.id.order_g_roomname));
        assertEquals("1间", text(page, R.id.order_g_roomsize));
        // One room gives one guest row.
        assertEquals(1, views(page.orderGCheckinPersonRlv, R.id.item_checkin_name).size());
        assertEquals(3, page.orderGRoomdescRlv.getAdapter().getItemCount());
        assertEquals("共260丁币，可用260丁币", text(page, R.id.order_g_dingbi));
        assertTrue(text(page, R.id.order_g_youhui).startsWith("-¥"));
        // The price for one room, the base for the two-room check.
        int onePrice = pay(page);

        page.findViewById(R.id.order_g_roomsizeroot).performClick();
        // Row 1 of the room-count dialog is two rooms: the page adds a guest row and the price
        // doubles, within 1 to allow for rounding.
        choose(host, R.id.item_choice_room_text, 1);
        assertEquals("2间", text(page, R.id.order_g_roomsize));
        assertEquals(2, views(page.orderGCheckinPersonRlv, R.id.item_checkin_name).size());
        assertEquals(2 * onePrice, pay(page), 1);

        int before = pay(page);
        // The coin deduction reads "抵扣¥N"; turning coins on takes exactly N off, e.g. 700 becomes
        // 660 when N is 40.
        int worth = Integer.parseInt(text(page, R.id.order_g_dingbi_worth).replace("抵扣¥", ""));
        page.findViewById(R.id.order_g_dingbi_root).performClick();
        settle(host);
        assertEquals(before - worth, pay(page));

        page.findViewById(R.id.order_g_checkday_root).performClick();
        settle(host);
        List<View> days = views(dialog(R.id.item_day_root).getWindow().getDecorView(), R.id.item_day_root);
        // Only clickable days can be chosen; tapping the first and the third of them gives two
        // nights.
        days.removeIf(day -> !day.hasOnClickListeners());
        days.get(0).performClick();
        days.get(2).performClick();
        settle(host);
        assertEquals("共2晚", text(page, R.id.order_g_checktotalday));

        page.findViewById(R.id.order_g_pay_detail).performClick();
        settle(host);
        View detail = dialog(R.id.pay_detail_value1).getWindow().getDecorView();
        List<View> nights = views(detail, R.id.pay_detail_value);
        assertEquals(2, nights.size());
        // Each night's line reads "2x ¥N", two rooms at that night's price; the total must equal
        // 2·N1 + 2·N2, e.g. 300 and 320 give "2间,2晚共 ¥ 1240".
        int night1 = Integer.parseInt(((TextView) nights.get(0)).getText().toString().replace("2x ¥", ""));
        int night2 = Integer.parseInt(((TextView) nights.get(1)).getText().toString().replace("2x ¥", ""));
        assertEquals("2间,2晚共 ¥ " + (2 * night1 + 2 * night2), ((TextView) detail.findViewById(R.id.pay_detail_value1)).getText().toString());
        // The breakdown's total matches the bottom bar.
        assertEquals("¥" + pay(page), ((TextView) detail.findViewById(R.id.pay_detail_totalprice)).getText().toString());
        assertEquals(3, views(detail, R.id.item_paydetail_minus_key).size());
    }

    @Test
    public void submittingOpensThePayScreenOverTheOrderTabAndTheOrderHoldsGuestsAndRemark() {
        // MainActivity is opened first so the test can see the submit move its pager to item 1.
        MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        OrderGenerateActivity page = Booking.open(host, "10011");
        guest(page, 0, "张三", "13700137000");
        page.findViewById(R.id.order_g_note_root).performClick();
        OrderRemarksActivity remarks = (OrderRemarksActivity) host.next();
        ((EditText) remarks.findViewById(R.id.remark_input)).setText("需要无烟房");
        remarks.findViewById(R.id.remark_save).performClick();
        // Booking.back hands the remark screen's result to the page, which shows it.
        back(host, page, remarks);
        assertEquals("需要无烟房", text(page, R.id.order_g_note));

        List<Activity> opened = submit(host, page);
        PayActivity pay = (PayActivity) opened.get(0);
        // The submit opens the pay screen, then brings MainActivity forward.
        assertTrue(opened.get(1) instanceof MainActivity);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
        assertEquals("¥" + pay(page), text(pay, R.id.paymoney_tv));

        // Leaving the pay screen asks first; answering yes opens the order's detail, which holds
        // the remark and the typed guest.
        pay.onBackPressed();
        dialog(R.id.dialog_cancel_yes).findViewById(R.id.dialog_cancel_yes).performClick();
        settle(host);
        OrderDetailActivity detail = (OrderDetailActivity) host.next();
        settle(host);
        assertEquals("需要无烟房", text(detail, R.id.orderdetail_remark));
        assertTrue(text(detail, R.id.orderdetail_guests).contains("张三"));
    }

    @Test
    public void theGuestChecksRefuseAMissingNameABadPhoneAndATwiceUsedPhone() {
        OrderGenerateActivity page = Booking.open(host, "10011");
        page.findViewById(R.id.order_g_roomsizeroot).performClick();
        // Two rooms, so two guest rows are checked.
        choose(host, R.id.item_choice_room_text, 1);

        // Both rows are still empty, so the name check refuses first.
        assertRefused(page, "请填写入住人姓名");
        guest(page, 0, "张三", "13700137000");
        // Ten digits fail the phone check.
        guest(page, 1, "李四", "1370013700");
        assertRefused(page, "请填写有效的手机号");
        // The same phone as row 0 is refused as a repeat.
        guest(page, 1, "李四", "13700137000");
        assertRefused(page, "入住人手机号不能重复");
        guest(page, 1, "李四", "13900139000");
        page.findViewById(R.id.order_g_pay).performClick();
        settle(host);
        // With distinct valid phones the submit goes through.
        assertTrue(host.next() instanceof PayActivity);
    }

    @Test
    public void aRoomBookedOutMeanwhileShowsTheTipAndClosesThePage() {
        // Two pages for the same room 10022; the second is opened without logging in again.
        OrderGenerateActivity first = Booking.open(host, "10022");
        OrderGenerateActivity second = Booking.page(host, "10022");
        for (OrderGenerateActivity page : new OrderGenerateActivity[]{first, second}) {
            page.findViewById(R.id.order_g_roomsizeroot).performClick();
            choose(host, R.id.item_choice_room_text, 1);
            guest(page, 0, "张三", "13700137000");
            guest(page, 1, "李四", "13900139000");
        }
        assertTrue(submit(host, first).get(0) instanceof PayActivity);

        // Once the first has booked, the second's submit opens nothing and shows a full-room tip;
        // closing it finishes the page with RESULT_OK.
        assertTrue(submit(host, second).isEmpty());
        Dialog tip = dialog(R.id.dialog_tips);
        assertEquals("该房型已订满，请选择其他房型", ((TextView) tip.findViewById(R.id.dialog_tips)).getText().toString());
        tip.findViewById(R.id.dialog_tips_close).performClick();
        settle(host);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    @Test
    public void aPriceChangedMeanwhileAsksAndContinuingRepricesAndBooks() {
        OrderGenerateActivity first = Booking.open(host, "10011");
        OrderGenerateActivity second = Booking.page(host, "10011");
        for (OrderGenerateActivity page : new OrderGenerateActivity[]{first, second}) {
            // Both pages turn coins on and type the same guest.
            page.findViewById(R.id.order_g_dingbi_root).performClick();
            settle(host);
            guest(page, 0, "张三", "13700137000");
        }
        // The first booking takes no coupon, so only the coins change under the second.
        first.findViewById(R.id.order_g_youhui_root).performClick();
        Activity coupons = host.next();
        coupons.findViewById(R.id.choice_coupon_uncheck_root).performClick();
        settle(host);
        back(host, first, coupons);
        // The second page's price while it still counts on the coins.
        int withCoins = pay(second);
        assertTrue(submit(host, first).get(0) instanceof PayActivity);

        // The first booking spent the coins, so the second's submit opens nothing and asks whether
        // to pay at the new price.
        assertTrue(submit(host, second).isEmpty());
        Dialog ask = dialog(R.id.dialog_cancel_tips);
        assertEquals("房间价格发生变动，是否继续支付？", ((TextView) ask.findViewById(R.id.dialog_cancel_tips)).getText().toString());
        ask.findViewById(R.id.dialog_cancel_yes).performClick();
        settle(host);
        assertNotEquals(withCoins, pay(second));
        // After repricing, the second page has no coins left to use.
        assertEquals("共0丁币，本单不可用", text(second, R.id.order_g_dingbi));
        assertTrue(submit(host, second).get(0) instanceof PayActivity);
        // Accepting reprices the page in place rather than closing it.
        assertFalse(second.isFinishing());
    }

    private void assertRefused(Activity page, String message) {
        // Cleared so a toast from an earlier refusal cannot pass the check.
        ShadowToast.reset();
        page.findViewById(R.id.order_g_pay).performClick();
        settle(host);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused submit opens no screen.
        assertEquals(null, host.next());
    }

    /** The amount the bottom bar asks, "¥ 350" as 350. */
    static int pay(Activity page) {
        return Integer.parseInt(text(page, R.id.order_g_paymoney).replaceAll("[^0-9]", ""));
    }
}
