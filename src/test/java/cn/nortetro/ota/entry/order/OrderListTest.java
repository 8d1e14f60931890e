/*
 * Robolectric tests of the order tab on the main screen: the logged-out prompt, four tabs with
 * paging, row buttons, and the tags each order status shows and the listener call each makes.
 * Orders are booked through the app's own HTTP services with Orders.book before the tab opens, and
 * each test gets its own Host. page switches tabs by tapping the tab bar and reads the list from
 * the pager page at the same index. Orders.rows reads the adapter's loaded data rather than the
 * laid-out rows.
 */
package cn.nortetro.ota.entry.order;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.OrderListItem;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.extra.LoginActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.entry.pay.PayActivity;

import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private RecyclerView page(MainActivity main, int tab) {
        ViewPager pages = main.findViewById(R.id.order_vp);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.order_type_tags2)).getChildAt(0)).getChildAt(tab).performClick();
        host.settle();
        return ((ViewGroup) pages.getChildAt(tab)).findViewById(R.id.lrecyclerview);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheOrderTabOffersLoginAndListsTheOrdersOnceLoggedIn() throws Exception {
        MainActivity main = Orders.orderTab(host);
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_unlogin_root).getVisibility());
        host.shoot(main);
        main.findViewById(R.id.order_login).performClick();
        assertTrue(host.next() instanceof LoginActivity);

        // After LoggedIn.as the same main screen hides the prompt without being reopened and lists
        // the account's 3 existing orders.
        LoggedIn.as(host, Orders.PHONE);
        assertEquals(View.GONE, main.findViewById(R.id.order_unlogin_root).getVisibility());
        assertEquals(3, Orders.rows(page(main, 0)).size());
    }

    @Test
    public void theFourTabsPageTheOrdersAndTheRowsActOnThem() throws Exception {
        LoggedIn.as(host, Orders.PHONE);
        // One booking is paid and eight stay unpaid; with the 3 existing orders that makes 12.
        host.server.markPaid(Orders.book("10011"));
        for (int n = 0; n < 8; n++) {
            Orders.book(n < 4 ? "10041" : "10042");
        }
        MainActivity main = Orders.orderTab(host);
        RecyclerView all = page(main, 0);
        // The first page holds 10 of the 12; scrolling to position 11 loads the other 2.
        assertEquals(10, Orders.rows(all).size());
        host.shoot(main);
        all.scrollToPosition(11);
        host.settle();
        List<OrderListItem> rows = Orders.rows(all);
        assertEquals(12, rows.size());
        // The 8 rows of tab 1 match the eight unpaid bookings, tab 2 starts with a status 2 row,
        // and tab 3 has one unreviewed order.
        assertEquals(8, Orders.rows(page(main, 1)).size());
        assertEquals(2, Orders.rows(page(main, 2)).get(0).status);
        List<OrderListItem> toReview = Orders.rows(page(main, 3));
        assertEquals(1, toReview.size());
        assertEquals(0, toReview.get(0).evaluate_status);

        all = page(main, 0);
        // Orders.row shifts n by one to skip the wrapper adapter's first position, so 0 is the
        // newest order.
        View newest = Orders.row(host, all, 0);
        assertEquals("待支付", text(newest, R.id.item_order_status));
        // For an unpaid order tag 2 is the pay action, as the status table below also expects for
        // status 1.
        newest.findViewById(R.id.item_order_tag2).performClick();
        assertTrue(host.next() instanceof PayActivity);
        Orders.row(host, all, 0).performClick();
        assertTrue(host.next() instanceof OrderDetailActivity);

        // Row 9 is a cancelled order; its tag 2 deletes it once the dialog is confirmed.
        View cancelled = Orders.row(host, all, 9);
        assertEquals("已取消", text(cancelled, R.id.item_order_status));
        cancelled.findViewById(R.id.item_order_tag2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_yes).performClick();
        host.settle();
        // After the delete the list reloads its first page, so it shows 10 rows, not 11, and no
        // status -2 row remains.
        assertEquals(10, Orders.rows(all).size());
        for (OrderListItem item : Orders.rows(all)) {
            assertTrue(item.status != -2);
        }
    }

    /** Per status: the text of tags 1 to 3 and the action each one's tap asks for ("-" for a hidden tag). */
    @Test
    public void eachStatusShowsItsActions() {
        // Each key is a status, optionally with a suffix that sets evaluate_status to 1 or
        // is_cancel to "0"; the three values after it are the expected tags 1 to 3.
        String[][] cases = {
                {"1", "-", "去付款 goPay", "取消订单 cancelOrder"},
                {"2", "-", "-", "取消订单 cancelOrder"},
                {"5", "-", "取消订单 cancelOrder", "再次预订 againOrder"},
                {"8", "-", "-", "再次预订 againOrder"},
                {"10", "删除 deleteOrder", "点评有礼 doComment", "再次预订 againOrder"},
                {"10 reviewed", "删除 deleteOrder", "查看评论 seeComment", "再次预订 againOrder"},
                {"-3", "-", "-", "再次预订 againOrder"},
                {"-2", "-", "删除 deleteOrder", "再次预订 againOrder"},
                {"-1", "-", "删除 deleteOrder", "再次预订 againOrder"},
                {"-4", "-", "删除 deleteOrder", "再次预订 againOrder"},
                {"-5", "-", "删除 deleteOrder", "再次预订 againOrder"},
                {"6", "-", "删除 deleteOrder", "再次预订 againOrder"},
                {"7", "-", "删除 deleteOrder", "再次预订 againOrder"},
                {"2 not cancellable", "-", "-", "取消订单 "},
                {"5 not cancellable", "-", "取消订单 ", "再次预订 againOrder"}};
        List<String> calls = new ArrayList<>();
        for (String[] c : cases) {
            OrderListItem item = new OrderListItem();
            item.status = Integer.parseInt(c[0].split(" ")[0]);
            item.evaluate_status = c[0].endsWith("reviewed") ? 1 : 0;
            item.is_cancel = c[0].endsWith("not cancellable") ? "0" : "1";
            item.order_id = "o";
            item.hotel_id = "h";
            OrderAdapter adapter = new OrderAdapter(Collections.singletonList(item));
            // A dynamic proxy records any OrderDealListener call as its method name plus first
            // argument.
            adapter.setDealListener((OrderDealListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{OrderDealListener.class}, (proxy, method, args) -> calls.add(method.getName() + " " + args[0])));
            // Each case gets a fresh single-item adapter, bound at position 0 with view type 0, so
            // no list or activity is needed.
            BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(holder, 0);
            int[] tags = {R.id.item_order_tag1, R.id.item_order_tag2, R.id.item_order_tag3};
            for (int t = 0; t < 3; t++) {
                TextView tag = holder.itemView.findViewById(tags[t]);
                // Cleared before every click so the result holds only this tag's call; hidden tags
                // are clicked too but reported as "-".
                calls.clear();
                tag.performClick();
                String seen = tag.getVisibility() != View.VISIBLE ? "-"
                        : tag.getText() + " " + (calls.isEmpty() ? "" : calls.get(0).replaceAll(" [oh]$", ""));
                assertEquals(c[0] + " tag" + (t + 1), c[t + 1], seen);
            }
        }
    }
}
