/*
 * Robolectric tests of cancelling an order from its detail screen: an unpaid order submitted first
 * without a reason and then with one, and a paid order that moves to a refund state. The cancel
 * helper opens the cancel screen through a detail tag, picks a reason and submits. Orders.backTo
 * then replays the detail's pause-to-resume callbacks, so the checks see the detail as it is on
 * coming back to the front.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.order.Orders;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class CancelOrderTest {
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

    /** Opens the cancel screen from the order's detail, picks the reason at n (none when n < 0) and submits. */
    private CancelOrderActivity cancel(OrderDetailActivity detail, int tag, int n) throws Exception {
        detail.findViewById(tag).performClick();
        CancelOrderActivity cancel = (CancelOrderActivity) host.next();
        RecyclerView reasons = cancel.findViewById(R.id.cancel_order_rlv);
        // Five reasons are expected; n indexes the laid-out children, so it must be a visible one.
        assertEquals(5, reasons.getAdapter().getItemCount());
        // With n < 0 nothing is picked, which the first test uses to reach the missing-reason
        // toast.
        if (n >= 0) {
            reasons.getChildAt(n).performClick();
            host.settle();
        }
        host.shoot(cancel);
        cancel.findViewById(R.id.cancel_order_submit).performClick();
        host.settle();
        return cancel;
    }

    @Test
    public void aCancelledOrderShowsAsCancelledInItsDetailAndTheList() throws Exception {
        Orders.book("10041");
        MainActivity main = Orders.orderTab(host);
        RecyclerView list = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.order_vp)).getChildAt(0)).findViewById(R.id.lrecyclerview);
        Orders.row(host, list, 0).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) host.next();

        // For an unpaid order tag 2 is cancel; submitting with no reason gives the toast checked
        // next.
        CancelOrderActivity cancel = cancel(detail, R.id.orderdetail_tag2, -1);
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals("订单尚未支付，取消后所用优惠券和丁币将退回", text(cancel, R.id.cancel_order_explain));
        // Leaves the cancel screen before trying again with reason 1.
        cancel.findViewById(R.id.cancel_order_back).performClick();
        cancel = cancel(detail, R.id.orderdetail_tag2, 1);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(cancel.isFinishing());

        // After backTo the detail shows the order as cancelled, and the list row behind it updates
        // without the tab being reopened.
        Orders.backTo(host, detail);
        host.shoot(detail);
        assertEquals("已取消", text(detail, R.id.orderdetail_status));
        assertEquals("删除", text(detail, R.id.orderdetail_tag1));
        assertEquals("已取消", ((TextView) Orders.row(host, list, 0).findViewById(R.id.item_order_status)).getText().toString());
    }

    @Test
    public void aPaidOrderCancelledShowsItsRefund() throws Exception {
        String id = Orders.book("10041");
        host.server.markPaid(id);
        OrderDetailActivity detail = Orders.detail(host, id);
        // A paid order awaiting confirmation also has cancel on tag 2; reason 0 is picked.
        cancel(detail, R.id.orderdetail_tag2, 0);
        Orders.backTo(host, detail);
        host.shoot(detail);
        // Being paid, it goes to refund in progress rather than cancelled and offers booking again
        // on tag 1.
        assertEquals("退款中", text(detail, R.id.orderdetail_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.orderdetail_refund_progress).getVisibility());
        assertTrue(text(detail, R.id.orderdetail_refund_tips).startsWith("预计退回微信账户¥"));
        assertEquals("再次预订", text(detail, R.id.orderdetail_tag1));
    }
}
