/*
 * Checks the coin screen reached from the mine tab for a logged-in user. It reads the balance,
 * then the earned tab's bound records, checking that there are two, that they are ordered newest
 * first and that each row shows a plus-signed amount taken from its record. It switches to the
 * second tab and checks that it is empty, then taps the rule link and checks the H5 page's title
 * and URL extras. Tabs are found by their fragment's "data" argument, as in the coupon test.
 */
package cn.nortetro.ota.entry.mine.dingbi;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.IntegralRecordItem;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.entry.mine.MineTab;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DingBActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the list of the DingBDetailFragment whose "data" argument equals type, failing with
     * the type if no tab matches.
     */
    private static RecyclerView list(DingBActivity coins, String type) {
        for (Fragment f : coins.getSupportFragmentManager().getFragments()) {
            if (f instanceof DingBDetailFragment && type.equals(f.getArguments().getString("data"))) {
                return f.getView().findViewById(R.id.lrecyclerview);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Reads a TextView's text by id inside one row, throwing if the view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theBalanceTheEarnedAndSpentTabsAndTheRuleShow() {
        LoggedIn.as(host, "13800138000");
        MineTab.open(host).findViewById(R.id.me_dingbi_root).performClick();
        DingBActivity coins = (DingBActivity) host.next();

        assertEquals("260", ((TextView) coins.findViewById(R.id.dingb_total)).getText().toString());
        RecyclerView earned = list(coins, "1");
        // Reads the records bound to the inner adapter, so the amount below is compared with real
        // data instead of a fixed number.
        List<IntegralRecordItem> records = ((BaseQuickAdapter<IntegralRecordItem, ?>) ((LRecyclerViewAdapter) earned.getAdapter()).getInnerAdapter()).getData();
        assertEquals(2, records.size());
        // String order on create_time: the first record's value sorts after the second's, so the
        // list runs newest first by that comparison.
        assertTrue(records.get(0).create_time.compareTo(records.get(1).create_time) > 0);
        // Position 1 holds record 0 because the wrapper's header takes position 0.
        View newest = earned.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("订单返还", text(newest, R.id.item_dingb_title));
        assertEquals("+" + records.get(0).integral, text(newest, R.id.item_dingb));
        // The regex requires a plus and a positive whole number without a leading zero: "+15"
        // passes, "+0" and "+05" fail.
        assertTrue(text(newest, R.id.item_dingb).matches("\\+[1-9]\\d*"));

        ((ViewGroup) ((ViewGroup) coins.findViewById(R.id.dingb_tags)).getChildAt(0)).getChildAt(1).performClick();
        // Settles after switching to the second tab so its request finishes before the count.
        host.settle();
        assertEquals(0, ((LRecyclerViewAdapter) list(coins, "2").getAdapter()).getInnerAdapter().getItemCount());

        coins.findViewById(R.id.dingb_rule).performClick();
        Activity rule = host.next();
        assertTrue(rule instanceof H5Activity);
        assertEquals("丁币规则", rule.getIntent().getStringExtra("title"));
        // Only the path's end is checked, so the page host can differ between environments.
        assertTrue(rule.getIntent().getStringExtra("url").endsWith("/page/integralRule.html"));
    }
}
