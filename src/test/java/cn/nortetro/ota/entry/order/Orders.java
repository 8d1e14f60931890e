package cn.nortetro.ota.entry.order;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.OrderListItem;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import apphost.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the order tests: an order booked the way the fill-order screen books it, the main
 * screen's order tab, and a screen coming back to the front when the one opened over it closes.
 */
public final class Orders {
    public static final String PHONE = "13800138000";

    private Orders() {
    }

    /**
     * Books one room of rcId for tonight for the logged-in user, without coupon or coins, as
     * OrderGenerateActivity does (Booking/bookingInfo, then Booking/submitBooking); gives the order id.
     */
    public static String book(String rcId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rc_id", rcId);
        map.put("booking_num", "1");
        map.put("coupon_id", "-1");
        map.put("link_man", "[{\"full_name\":\"王小明\",\"phone\":\"" + PHONE + "\"}]");
        map.put("pay_money", HttpHelper.getBookingService().getBookingInfo(map).blockingFirst().data.pay_money);
        return HttpHelper.getBookingService().commitOrder(map).blockingFirst().data.order_id;
    }

    /** Books, pays (the pay stand-in set paid by the test) and has the hotel confirm: an order in status 5. */
    public static String confirmed(Host host, String rcId) {
        String id = book(rcId);
        host.server.markPaid(id);
        HttpHelper.getOrderService().hurryOrder(id).blockingFirst();
        return id;
    }

    /** The id of the logged-in user's first order with this status and review state (seeded ones included). */
    public static String first(int status, int reviewed) {
        for (OrderListItem item : HttpHelper.getOrderService().getOrderList("0", 1, 10).blockingFirst().data.list) {
            if (item.status == status && item.evaluate_status == reviewed) {
                return item.order_id;
            }
        }
        throw new AssertionError("no order in status " + status);
    }

    /** Opens the order's detail screen, as a row of the order list does. */
    public static OrderDetailActivity detail(Host host, String orderId) {
        return (OrderDetailActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("data", orderId));
    }

    /** Opens the main screen and taps its order tab. */
    public static MainActivity orderTab(Host host) {
        MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_tablayout)).getChildAt(0)).getChildAt(1).performClick();
        host.settle();
        return main;
    }

    /** The rows the order tab's page shows. */
    public static List<OrderListItem> rows(RecyclerView list) {
        return ((OrderAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getData();
    }

    /** The view of row n (0 = first order) of the order tab's page. */
    public static View row(Host host, RecyclerView list, int n) {
        list.scrollToPosition(n + 1);
        host.settle();
        return list.findViewHolderForAdapterPosition(n + 1).itemView;
    }

    /** The callee has closed: its result goes back to the caller, which comes to the front again. */
    public static void finished(Host host, Activity callee, Activity caller) {
        ShadowActivity done = shadowOf(callee);
        shadowOf(caller).receiveResult(callee.getIntent(), done.getResultCode(), done.getResultIntent());
        backTo(host, caller);
    }

    /**
     * What the device does for a screen when the one opened over it closes: it was stopped while covered and
     * now restarts and comes to the front.
     */
    public static void backTo(Host host, Activity below) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(below);
        in.callActivityOnStop(below);
        in.callActivityOnRestart(below);
        in.callActivityOnStart(below);
        in.callActivityOnResume(below);
        host.settle();
    }
}
