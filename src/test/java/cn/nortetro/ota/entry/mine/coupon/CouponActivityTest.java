/*
 * Drives the coupon screen reached from the mine tab against a host started fresh for each test.
 * Before the screen opens, the test claims hotel 1001's own coupon through the real service call
 * and settles, so the server already holds it when the list loads. It then checks that the usable
 * tab lists three coupons, that a hotel-bound coupon's use button opens that hotel's detail page
 * and another coupon's opens the hotel list, and that the second tab is empty. Helpers find a
 * tab's list by its fragment argument and pop the next started intent.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.mine.MineTab;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    /**
     * Created in setUp and stopped in tearDown, so no server or app state carries from one test to
     * the next.
     */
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
     * Picks the CouponFragment whose "data" argument equals type ("1" for the usable tab here, "2"
     * for the second tab); other fragments are skipped, and a missing tab fails with its type
     * instead of returning null.
     */
    private static RecyclerView list(CouponActivity coupons, String type) {
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f instanceof CouponFragment && type.equals(f.getArguments().getString("data"))) {
                return f.getView().findViewById(R.id.lrecyclerview);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Robolectric hands out started intents in order and each call consumes one, so calls must
     * follow the clicks one for one.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theTabsListUsableAndUnusableCouponsAndUseOpensTheHotelOrTheList() {
        LoggedIn.as(host, "13800138000");
        // the user took hotel 1001's own coupon on its page before
        HttpHelper.convert(HttpHelper.getUserCenterService().getHotelCoupon("k1", "1001")).subscribe(new ApiObserver<ResultBean>() {
            @Override
            public void onNext(ResultBean resultBean) {
            }
        });
        host.settle();
        MineTab.open(host).findViewById(R.id.me_youhuiquan_root).performClick();
        CouponActivity coupons = (CouponActivity) host.next();

        RecyclerView usable = list(coupons, "1");
        // Counts the inner adapter because the wrapping adapter adds its own header rows, which
        // would inflate the count.
        assertEquals(3, ((LRecyclerViewAdapter) usable.getAdapter()).getInnerAdapter().getItemCount());
        // Position 1 is the first coupon since the wrapper's header sits at position 0.
        View hotelOnly = usable.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("云栖王府井店专享", ((TextView) hotelOnly.findViewById(R.id.item_coupon_name)).getText().toString());
        hotelOnly.findViewById(R.id.item_coupon_gouse).performClick();
        Intent hotel = started();
        assertEquals(HotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        // The hotel id travels in the "data" extra and must match the coupon claimed above.
        assertEquals("1001", hotel.getStringExtra("data"));
        // The third coupon is not bound to a hotel, so its button opens the hotel list instead.
        usable.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_coupon_gouse).performClick();
        assertEquals(HotellistActivity.class.getName(), started().getComponent().getClassName());

        // The tab strip's first child holds the tab views; child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) coupons.findViewById(R.id.coupon_tags)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Lets the second tab's request complete before its list is counted.
        host.settle();
        assertEquals(0, ((LRecyclerViewAdapter) list(coupons, "2").getAdapter()).getInnerAdapter().getItemCount());
    }
}
