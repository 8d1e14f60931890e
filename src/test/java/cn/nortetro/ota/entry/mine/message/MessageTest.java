/*
 * Robolectric tests of the message screen opened from the mine tab's message icon. They cover
 * clearing the unread mark, the two tabs of messages, where a tapped row leads by its type, and
 * loading ten rows at a time. Each test gets a fresh Host from setUp, stopped in tearDown, and
 * seeds messages through host.server before the screen opens. The helpers titles and row read only
 * the rows a list has laid out. openMessages taps the icon and takes the screen host.next()
 * reports as started.
 */
package cn.nortetro.ota.entry.mine.message;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.entry.order.extra.SeeEvaluateActivity;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import apphost.Host;

import static cn.nortetro.ota.entry.mine.MineSteps.PHONE;
import static cn.nortetro.ota.entry.mine.MineSteps.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed 360x640dp screen sets how many rows each list lays out, and titles and row below only
 * see laid-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MessageTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The titles of the message rows a tab's list shows. */
    private static List<String> titles(View page) {
        List<String> out = new ArrayList<>();
        // Only children attached to the RecyclerView are walked, so rows scrolled out of view are
        // not listed; children without a title view are skipped rather than failing.
        RecyclerView list = page.findViewById(R.id.lrecyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_message_title);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    private static View row(View page, String title) {
        RecyclerView list = page.findViewById(R.id.lrecyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.item_message_title);
            if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        // A title not among the laid-out rows fails the test here instead of handing a null view
        // to a click.
        throw new AssertionError("no row " + title);
    }

    private MessageActivity openMessages() {
        MainActivity main = mineTab(host);
        main.findViewById(R.id.me_message).performClick();
        return (MessageActivity) host.next();
    }

    @Test
    public void openingMessagesClearsTheMarkAndListsPersonalThenSystemMessages() throws Exception {
        // Set before the mine tab is built so its icon starts in the unread state.
        SPUtils.put("hasNewMessage", true);
        MainActivity main = mineTab(host);
        ImageView icon = main.findViewById(R.id.me_message);
        assertEquals(R.mipmap.xiaoxi_weidu_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        MessageActivity messages = (MessageActivity) host.next();
        host.shoot(messages);
        // With a default of true, this passes only if the key was written as false, not merely
        // removed.
        assertFalse(SPUtils.getBoolean("hasNewMessage", true));
        // The same icon on the main screen underneath has switched to the read drawable while the
        // message screen is in front.
        assertEquals(R.mipmap.xiaoxi_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ViewPager pages = messages.findViewById(R.id.message_container);
        // Comparing List.toString checks count and order at once: page 0 must show exactly this
        // one row.
        assertEquals("[新人礼包已到账]", titles(pages.getChildAt(0)).toString());

        // The tab layout's first child holds the tab views, so its child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) messages.findViewById(R.id.message_tablayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        host.settle();
        host.shoot(messages);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("[系统升级公告, 会员日福利]", titles(pages.getChildAt(1)).toString());

        row(pages.getChildAt(1), "系统升级公告").performClick();
        // getNextStartedActivity takes the intent off the application's queue, so each tap is
        // checked on its own.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.booking.example/page/notice.html", page.getStringExtra("url"));
        assertEquals("系统升级公告", page.getStringExtra("title"));

        // Turning back to the first page, as a swipe does, moves the tab bar with it.
        pages.setCurrentItem(0);
        host.settle();
        assertEquals(0, ((SegmentTabLayout) messages.findViewById(R.id.message_tablayout)).getCurrentTab());
    }

    @Test
    public void aTapRoutesByTheMessageType() {
        // After the phone come the title, a type code and a payload; for types 2 and 5 the payload
        // is passed on as the "data" extra, and for type 4 it is read as a URL.
        host.server.message(PHONE, "订单已提交", "2", "201901010001");
        host.server.message(PHONE, "点评成功", "5", "201901010002");
        // Of this query, hotel_type=2 becomes the only filter, while star has no value and yields
        // none, as the size check below confirms.
        host.server.message(PHONE, "精选酒店", "4", "http://api.booking.example/api_v2/Hotel/select_hotel?hotel_type=2&star=");
        host.server.message(PHONE, "无链接", "1", "");
        MessageActivity messages = openMessages();
        View page = ((ViewPager) messages.findViewById(R.id.message_container)).getChildAt(0);

        row(page, "订单已提交").performClick();
        Intent order = shadowOf(messages.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("201901010001", order.getStringExtra("data"));

        row(page, "点评成功").performClick();
        Intent review = shadowOf(messages.getApplication()).getNextStartedActivity();
        assertEquals(SeeEvaluateActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("201901010002", review.getStringExtra("data"));

        row(page, "精选酒店").performClick();
        Intent list = shadowOf(messages.getApplication()).getNextStartedActivity();
        assertEquals(HotellistActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<FilterKeyValue> filters = list.getParcelableArrayListExtra("data");
        assertEquals(1, filters.size());
        assertEquals("hotel_type", filters.get(0).name);
        assertEquals("2", filters.get(0).id);

        View plain = row(page, "无链接");
        // An empty payload hides the row's enter mark.
        assertTrue(plain.findViewById(R.id.item_message_enter).getVisibility() != View.VISIBLE);
        while (shadowOf(messages.getApplication()).getNextStartedActivity() != null) ;
        plain.performClick();
        assertEquals(null, shadowOf(messages.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theListPagesByTenUntilTheTotalIsShown() {
        // Twelve messages on top of the one the account already has make 13 in all, returned
        // newest first.
        for (int i = 1; i <= 12; i++) host.server.message(PHONE, "消息" + i, "1", "");
        MessageActivity messages = openMessages();
        LRecyclerView list = ((ViewPager) messages.findViewById(R.id.message_container)).getChildAt(0).findViewById(R.id.lrecyclerview);
        // The inner adapter holds every loaded item, not just the laid-out rows, so its size
        // counts whole loaded pages.
        MessageAdapter rows = (MessageAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        // The first page holds 10 of the 13, newest first, so the last one added leads.
        assertEquals(10, rows.getData().size());
        assertEquals("消息12", rows.getData().get(0).title);

        // Scrolling far past the end loads the next page: the remaining 3 arrive, ending with the
        // account's older message.
        list.scrollBy(0, 100000);
        host.settle();
        assertEquals(13, rows.getData().size());
        assertEquals("新人礼包已到账", rows.getData().get(12).title);
        // A further scroll once all 13 are loaded brings nothing more.
        list.scrollBy(0, 100000);
        host.settle();
        assertEquals(13, rows.getData().size());
    }
}
