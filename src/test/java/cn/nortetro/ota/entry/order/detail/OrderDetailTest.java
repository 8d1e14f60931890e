/*
 * Robolectric tests of the order detail screen, opened with Orders.detail for an order booked,
 * paid or already on the account. They cover the unpaid, awaiting-confirmation and finished
 * states, the dialogs and screens their buttons open, and the buttons shown for every status.
 * setUp logs in before each test, so every booking belongs to Orders.PHONE. buttons reduces the
 * three tags to their first text line, or "-" when hidden, joined by '|'. tap clicks a view,
 * settles, and returns the latest dialog.
 */
package cn.nortetro.ota.entry.order.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.OrderDetailBean;
import cn.nortetro.ota.api.bean.OrderListItem;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.order.Orders;
import cn.nortetro.ota.entry.order.extra.SeeEvaluateActivity;
import cn.nortetro.ota.entry.order.extra.WriteEvaluateActivity;
import cn.nortetro.ota.entry.pay.PayActivity;
import cn.nortetro.ota.widget.dialog.OrderDetailDialog;
import cn.nortetro.ota.widget.dialog.SelectMapDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class OrderDetailTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        LoggedIn.as(host, Orders.PHONE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String buttons(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.orderdetail_tag1, R.id.orderdetail_tag2, R.id.orderdetail_tag3}) {
            // Only the first line is kept because tag 1 can carry a payment countdown on a second
            // line, as the unpaid test shows.
            sb.append(a.findViewById(id).getVisibility() == View.VISIBLE ? text(a, id).split("\n")[0] : "-").append('|');
        }
        return sb.toString();
    }

    private Dialog tap(Activity a, int id) {
        a.findViewById(id).performClick();
        host.settle();
        // Returns whatever dialog was shown last, so a tap that shows none yields an earlier
        // dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anUnpaidOrderShowsItsDetailAndCountdownAndItsButtonsWork() throws Exception {
        String id = Orders.book("10031");
        OrderDetailActivity d = Orders.detail(host, id);
        host.shoot(d);
        assertEquals("待支付", text(d, R.id.orderdetail_status));
        assertEquals("取消政策:入住当天18:00前可免费取消", text(d, R.id.orderdetail_status_tip2));
        // The shown amount is checked against what the order service reports for the same id, not
        // a fixed figure.
        assertEquals("¥" + HttpHelper.getOrderService().getOrderDetail(id).blockingFirst().data.pay_money, text(d, R.id.orderdetail_paymoney));
        assertEquals("锦程假日酒店(中关村店)", text(d, R.id.orderdetail_hotelname));
        assertEquals("行政大床房(无早)、1间", text(d, R.id.orderdetail_roomname));
        assertTrue(text(d, R.id.orderdetail_checkintime).endsWith("\n14:00后入住"));
        assertEquals("1晚", text(d, R.id.orderdetail_checkindays));
        assertEquals("王小明/13800138000", text(d, R.id.orderdetail_guests));
        // A just-booked order shows its payment countdown under the tag, starting at 14 minutes
        // and some seconds.
        assertTrue(text(d, R.id.orderdetail_tag1).startsWith("去付款\n(还剩14分"));
        assertEquals("去付款|取消订单|-|", buttons(d));

        assertTrue(tap(d, R.id.orderdetail_paydetailed) instanceof OrderDetailDialog);
        assertTrue(tap(d, R.id.orderdetail_map) instanceof SelectMapDialog);
        d.findViewById(R.id.orderdetail_hotelphone).performClick();
        // The call button first asks for a permission, granted here, then shows a confirm dialog;
        // confirming starts a dial intent.
        host.answerPermissions(d, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        d.findViewById(R.id.orderdetail_tag1).performClick();
        assertTrue(host.next() instanceof PayActivity);
    }

    @Test
    public void aPaidOrderIsRemindedUntilConfirmedAndItsSmsSentAgain() throws Exception {
        String id = Orders.book("10041");
        host.server.markPaid(id);
        OrderDetailActivity d = Orders.detail(host, id);
        assertEquals("待确认", text(d, R.id.orderdetail_status));
        assertEquals("催单|取消订单|-|", buttons(d));

        // Tag 1 hurries the hotel, and the order becomes confirmed with the buttons updated on the
        // open screen.
        d.findViewById(R.id.orderdetail_tag1).performClick();
        host.settle();
        assertEquals("已催促酒店，酒店已确认订单", ShadowToast.getTextOfLatestToast());
        assertEquals("已确认", text(d, R.id.orderdetail_status));
        assertEquals("取消订单|再次预订|-|", buttons(d));
        assertEquals("未选房", text(d, R.id.order_detail_room_num));
        host.shoot(d);

        d.findViewById(R.id.orderdetail_repeatsendsms).performClick();
        EditAndSendSmsActivity sms = (EditAndSendSmsActivity) host.next();
        EditText phone = sms.findViewById(R.id.editsendsms_input);
        assertEquals(Orders.PHONE, phone.getText().toString());
        // A number starting with 2 is refused with a toast; a valid one is sent, toasted, and the
        // screen finishes.
        phone.setText("23800138000");
        sms.findViewById(R.id.editsendsms_send).performClick();
        host.settle();
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13912345678");
        sms.findViewById(R.id.editsendsms_send).performClick();
        host.settle();
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isFinishing());
    }

    @Test
    public void aFinishedOrderIsReviewedBookedAgainOrDeletedAfterConfirmation() throws Exception {
        // Orders.first picks an existing finished order (status 10) not yet reviewed; first(10, 1)
        // below picks a reviewed one.
        String id = Orders.first(10, 0);
        OrderDetailActivity d = Orders.detail(host, id);
        assertEquals("删除|点评有礼|再次预订|", buttons(d));
        d.findViewById(R.id.orderdetail_tag2).performClick();
        assertTrue(host.next() instanceof WriteEvaluateActivity);
        d.findViewById(R.id.orderdetail_tag3).performClick();
        assertTrue(host.next() instanceof HotelDetailActivity);
        OrderDetailActivity reviewed = Orders.detail(host, Orders.first(10, 1));
        assertEquals("删除|查看评论|再次预订|", buttons(reviewed));
        reviewed.findViewById(R.id.orderdetail_tag2).performClick();
        assertTrue(host.next() instanceof SeeEvaluateActivity);

        // Declining the delete dialog leaves the screen open; confirming deletes the order, toasts
        // and finishes the screen.
        tap(d, R.id.orderdetail_tag1).findViewById(R.id.dialog_cancel_no).performClick();
        host.settle();
        assertFalse(d.isFinishing());
        tap(d, R.id.orderdetail_tag1).findViewById(R.id.dialog_cancel_yes).performClick();
        host.settle();
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        // Only the first ten orders are fetched, which covers this account's few existing orders.
        for (OrderListItem item : HttpHelper.getOrderService().getOrderList("0", 1, 10).blockingFirst().data.list) {
            assertFalse(item.order_id.equals(id));
        }
    }

    /** Per status, the buttons the detail shows (statuses the backend replacement never reaches included). */
    @Test
    public void eachStatusShowsItsButtons() {
        // Any open detail screen serves; loadDetail is fed a bare bean per status with a positive
        // remaining time and open_choice_room "-1".
        OrderDetailActivity d = Orders.detail(host, Orders.first(10, 0));
        String[][] cases = {{"1", "去付款|取消订单|-|"}, {"2", "催单|取消订单|-|"}, {"5", "取消订单|再次预订|-|"}, {"8", "再次预订|-|-|"},
                {"10", "删除|点评有礼|再次预订|"}, {"-3", "再次预订|-|-|"}, {"-1", "删除|再次预订|-|"}, {"-2", "删除|再次预订|-|"},
                {"-4", "删除|再次预订|-|"}, {"-5", "删除|再次预订|-|"}, {"6", "删除|再次预订|-|"}, {"7", "删除|再次预订|-|"}};
        for (String[] c : cases) {
            OrderDetailBean bean = new OrderDetailBean();
            bean.status = Integer.parseInt(c[0]);
            bean.pay_money = "100";
            bean.open_choice_room = "-1";
            bean.remain_time = 60;
            // Beans load one after another into the same screen, so each case also checks that
            // tags hidden by an earlier status come back.
            d.loadDetail(bean);
            assertEquals("status " + c[0], c[1], buttons(d));
        }
    }
}
