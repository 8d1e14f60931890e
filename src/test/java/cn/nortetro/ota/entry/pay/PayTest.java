/*
 * Robolectric tests that drive the payment screen through a fresh Host for each test.
 * Booking.payScreen supplies an order already on the pay screen. Static helpers from Booking run
 * the looper (settle, until), tap list rows and read view text, while host.next() returns the
 * activity started after the last one it returned. WeChat and Alipay are fakes switched by static
 * setPaid flags, and host.server is told when an order counts as paid. tearDown clears both flags
 * before stopping the host, so a paid result never leaks into the next test.
 */
package cn.nortetro.ota.entry.pay;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.entry.order.ordergenerate.Booking;
import cn.nortetro.ota.wxapi.WXPayEntryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.PayTask;
import com.nortetro.library.utils.SPUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static cn.nortetro.ota.entry.order.ordergenerate.Booking.dialog;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.tapRow;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.settle;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.text;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.until;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {
    /**
     * Started anew in setUp for every test; its server and its queue of started activities belong
     * to that test only.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        // Both flags are static, so without this reset a later test would see payments succeed
        // without asking.
        WXAPIFactory.setPaid(false);
        PayTask.setPaid(false);
        host.stop();
    }

    @Test
    public void withoutAPaymentBothWaysSaySoAndTheOrderStaysUnpaid() throws Exception {
        PayActivity pay = Booking.payScreen(host);
        host.shoot(pay);
        assertEquals("14", text(pay, R.id.pay_min));
        assertTrue(text(pay, R.id.pay_detail_tv).startsWith("云栖酒店(王府井店)  |  高级大床房(无早)\n"));

        // The first tap uses the way selected by default, before any WeChat package exists, so it
        // only toasts and starts nothing.
        pay.findViewById(R.id.pay_pay).performClick();
        settle(host);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        pay.findViewById(R.id.pay_pay).performClick();
        settle(host);
        // Once WeChat is installed and not set to pay, WXPayEntryActivity starts and reports a
        // cancel, and out_trade_no is left empty.
        assertTrue(host.next() instanceof WXPayEntryActivity);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getString("out_trade_no"));
        // Of the two taps' result receivers none is left.
        assertTrue(shadowOf(pay.getApplication()).getReceiversForIntent(new Intent("WXPAYRESULT")).isEmpty());

        // Row 1 of the pay-way list is the Alipay path here; with PayTask not paid it toasts a
        // cancel and starts no screen, so next() is null.
        tapRow(host, views(pay.getWindow().getDecorView(), R.id.item_payway_name).get(1));
        pay.findViewById(R.id.pay_pay).performClick();
        settle(host);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertNull(host.next());

        // Confirming the cancel dialog opens the order detail; the second settle lets that screen
        // load its status, which stays unpaid.
        pay.onBackPressed();
        dialog(R.id.dialog_cancel_yes).findViewById(R.id.dialog_cancel_yes).performClick();
        settle(host);
        Activity detail = host.next();
        settle(host);
        assertEquals("待支付", text(detail, R.id.orderdetail_status));
    }

    @Test
    public void aWeChatPaymentShowsThePayResultAndItsButtonLeadsToTheOrder() throws Exception {
        PayActivity pay = Booking.payScreen(host);
        // The order id travels in the "data" extra and must reappear on both the result screen and
        // the order detail.
        String orderId = pay.getIntent().getStringExtra("data");
        installWeChat();
        WXAPIFactory.setPaid(true);
        pay.findViewById(R.id.pay_pay).performClick();
        settle(host);

        // WeChat's screen comes to the front and hands back paid; WeChat's server tells the backend.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // The server is marked paid between pause and resume, so the order is already paid by the
        // time the pay screen comes back to the front.
        system.callActivityOnPause(pay);
        assertTrue(host.next() instanceof WXPayEntryActivity);
        host.server.markPaid(SPUtils.getString("out_trade_no"));
        system.callActivityOnResume(pay);
        until(host, pay::isFinishing);

        // The pay screen finishes and hands over to PayResultActivity, which shows the same order
        // number and an amount of 丁币.
        PayResultActivity result = (PayResultActivity) host.next();
        host.shoot(result);
        assertEquals(orderId, text(result, R.id.payresult_ordernumber));
        assertTrue(text(result, R.id.payresult_dingbi).endsWith("丁币"));
        result.findViewById(R.id.payresult_seeorder).performClick();
        // The see-order button starts the detail for the same id, now 待确认, and MainActivity is
        // started after it.
        OrderDetailActivity detail = (OrderDetailActivity) host.next();
        settle(host);
        assertEquals(orderId, detail.getIntent().getStringExtra("data"));
        assertEquals("待确认", text(detail, R.id.orderdetail_status));
        assertTrue(host.next() instanceof MainActivity);
    }

    @Test
    public void anAlipayPaymentShowsThePayResultAndItsButtonLeadsHome() {
        PayActivity pay = Booking.payScreen(host);
        // The Alipay path needs no installed package and no pause or resume; the server is marked
        // paid once the tap has settled.
        PayTask.setPaid(true);
        tapRow(host, views(pay.getWindow().getDecorView(), R.id.item_payway_name).get(1));
        pay.findViewById(R.id.pay_pay).performClick();
        settle(host);
        host.server.markPaid(SPUtils.getString("out_trade_no"));
        until(host, pay::isFinishing);

        PayResultActivity result = (PayResultActivity) host.next();
        assertEquals(pay.getIntent().getStringExtra("data"), text(result, R.id.payresult_ordernumber));
        // The go-home button starts MainActivity and finishes the result screen.
        result.findViewById(R.id.payresult_gohome).performClick();
        assertTrue(host.next() instanceof MainActivity);
        assertTrue(result.isFinishing());
    }

    /**
     * Registers a bare package named com.tencent.mm with the shadow package manager, which is
     * enough to get past the not-installed toast; Robolectric resets the package manager between
     * tests.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
