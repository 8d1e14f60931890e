/*
 * Robolectric test of the VIP center for a logged-in user who taps the level entry on the mine
 * tab; the screen host.next() returns is checked for its level card, progress bar, benefits list,
 * upgrade text and rule page. setUp and tearDown give the test its own Host.
 */
package cn.nortetro.ota.entry.mine.vip;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.mine.MineTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {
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
    public void theCenterOpensOnTheUsersLevelWithItsProgressBenefitsAndRulePage() {
        LoggedIn.as(host, "13800138000");
        MineTab.open(host).findViewById(R.id.me_userlevel).performClick();
        VipCenterActivity vip = (VipCenterActivity) host.next();

        ViewPager cards = vip.findViewById(R.id.vip_viewpager);
        assertEquals(3, cards.getAdapter().getCount());
        // Of the three cards, index 1 is shown for this user's level.
        assertEquals(1, cards.getCurrentItem());
        assertEquals("银卡会员", ((TextView) vip.findViewById(R.id.vip_startlevel)).getText().toString());
        ProgressBar progress = vip.findViewById(R.id.viplevel_pb);
        // The bar runs from the level's lower bound: its max is 4999 - 1000 = 3999 and its
        // progress 2608 - 1000 = 1608.
        assertEquals(4999 - 1000, progress.getMax());
        assertEquals(2608 - 1000, progress.getProgress());
        assertEquals(2, ((RecyclerView) vip.findViewById(R.id.vip_vippower)).getAdapter().getItemCount());

        Spanned desc = (Spanned) ((TextView) vip.findViewById(R.id.vip_desc)).getText();
        assertEquals("再消费¥2392，即可升级至金卡会员", desc.toString());
        // Both the size span and the colour span must cover exactly the amount, not the whole
        // sentence; only the first span of each kind is checked.
        for (Class<?> style : new Class<?>[]{AbsoluteSizeSpan.class, ForegroundColorSpan.class}) {
            Object span = desc.getSpans(0, desc.length(), style)[0];
            assertEquals("¥2392", desc.subSequence(desc.getSpanStart(span), desc.getSpanEnd(span)).toString());
        }
        WebView rule = vip.findViewById(R.id.vipcenter_webview);
        assertTrue(shadowOf(rule).getLastLoadedUrl().endsWith("/page/levelRule.html"));

        vip.findViewById(R.id.vip_current_root).performClick();
        // Tapping the current card leads to the hotel list.
        assertTrue(host.next() instanceof HotellistActivity);
    }
}
