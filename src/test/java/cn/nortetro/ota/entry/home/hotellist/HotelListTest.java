/*
 * Covers HotellistActivity. Its sort, place and star tabs and its chip row each narrow the hotels
 * listed while the other choices hold, and place choices only apply on "完成". The list pages to its
 * end, and its header hands out coupons. The first query combines the search item, the star range
 * and the filters passed to start. ExtraFilterAdapter's chip toggling is also checked on its own.
 * The screen is opened with a city code stored under "area_code", and every tap is followed by
 * host.settle() so the reload finishes before names are read. Tests run at a fixed 360x640dp
 * xxhdpi size with native graphics.
 */
package cn.nortetro.ota.entry.home.hotellist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.FilterBean;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.entry.adapter.ExtraFilterAdapter;
import cn.nortetro.ota.entry.home.Device;
import cn.nortetro.ota.widget.HotelListFilterView;
import cn.nortetro.ota.widget.dialog.CouponDialog3;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apphost.Host;

import static org.junit.Assert.assertEquals;

/**
 * The hotel list: its filters change what the server returns, it pages, and its coupon header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HotelListTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        // The SelectedHelper singleton is released before each test, because one test sets a
        // search item and a star range on it.
        SelectedHelper.getInstance().release();
    }

    @After
    public void tearDown() {
        Device.closeDialogs();
        host.stop();
    }

    private HotellistActivity open(String city) {
        // The city comes from SPUtils under "area_code", so the value must be stored before the
        // activity opens.
        SPUtils.put("area_code", city);
        return (HotellistActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), HotellistActivity.class));
    }

    /** The hotels the list shows, in order, by name. */
    private static List<String> names(Activity list) {
        // Reads only the rows currently attached to the RecyclerView, and skips children that have
        // no name view. Each name is cut at the first "(", so "锦程假日酒店(中关村店)" reads as "锦程假日酒店".
        RecyclerView rows = list.findViewById(R.id.lrecyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.item_hothotel_name);
            if (name != null) {
                names.add(name.getText().toString().split("\\(")[0]);
            }
        }
        return names;
    }

    /** Taps the view with that text under root (or its row in a list). */
    private void tap(View root, String text) {
        // Walks up from the matching TextView to the nearest view with a click listener, so
        // tapping a label clicks its row. If no view matches, find returns null and the loop
        // throws NullPointerException.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle();
    }

    /**
     * Matches on exact text, whether or not the view is shown, and returns the first match
     * depth-first, or null when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private void openTab(Activity list, int id) {
        list.findViewById(id).performClick();
        host.settle();
    }

    private static String tag(Activity list, int id) {
        return ((HotelListFilterView) list.findViewById(id)).getTagName();
    }

    @Test
    public void sortPlacePriceStarAndChipsEachNarrowTheListAndKeepTheOthers() throws Exception {
        HotellistActivity list = open("110100");
        View panel = list.findViewById(R.id.filter_root), chips = list.findViewById(R.id.hl_filter_rlv);
        assertEquals(Arrays.asList("锦程假日酒店", "云栖酒店", "橙果精选酒店", "悦途快捷酒店"), names(list));

        openTab(list, R.id.hlf_tag1);
        tap(panel, "低价优先");
        assertEquals("低价优先", tag(list, R.id.hlf_tag1));
        // "低价优先" turns the default order around: 悦途快捷酒店 first, 锦程假日酒店 last.
        assertEquals(Arrays.asList("悦途快捷酒店", "橙果精选酒店", "云栖酒店", "锦程假日酒店"), names(list));
        // A chip keeps the sort chosen before it.
        tap(chips, "可开发票");
        // The "可开发票" chip drops 悦途快捷酒店 and keeps the price order of the three that remain.
        assertEquals(Arrays.asList("橙果精选酒店", "云栖酒店", "锦程假日酒店"), names(list));

        openTab(list, R.id.hlf_tag2);
        tap(panel, "王府井");
        tap(panel, "三里屯");
        host.shoot(list);
        tap(panel, "完成");
        // Two places are joined by a comma in the tab label. Only two hotels match one of the
        // places, the chip and the sort together.
        assertEquals("王府井,三里屯", tag(list, R.id.hlf_tag2));
        assertEquals(Arrays.asList("橙果精选酒店", "云栖酒店"), names(list));

        openTab(list, R.id.hlf_tag3);
        ((GridView) list.findViewById(R.id.gv_selectlevel)).getChildAt(2).performClick();
        // The star grid is clicked by position, and cell 2 is labelled "舒适型".
        tap(panel, "完成");
        assertEquals("舒适型", tag(list, R.id.hlf_tag3));
        assertEquals(Arrays.asList("橙果精选酒店"), names(list));
        tap(chips, "近地铁");
        assertEquals(Arrays.asList("橙果精选酒店"), names(list));

        // Reopened, the place panel shows what was chosen; emptied, it lifts the place filter.
        openTab(list, R.id.hlf_tag2);
        tap(panel, "三里屯");
        tap(panel, "王府井");
        tap(panel, "完成");
        assertEquals("位置距离", tag(list, R.id.hlf_tag2));
        assertEquals(Arrays.asList("橙果精选酒店"), names(list));
        host.shoot(list);
        // A choice left without "完成" is dropped with the panel.
        openTab(list, R.id.hlf_tag2);
        // Tapping the panel root closes it without applying the choice, so on reopening the flag
        // beside "中关村" is INVISIBLE.
        tap(panel, "中关村");
        panel.performClick();
        openTab(list, R.id.hlf_tag2);
        View row = find(panel, "中关村");
        assertEquals(View.INVISIBLE, ((View) row.getParent()).findViewById(R.id.filter_sort_flag).getVisibility());
    }

    @Test
    public void aLandmarkChosenInOneGroupStaysChosenAfterAnotherGroupIsShown() {
        HotellistActivity list = open("110100");
        View panel = list.findViewById(R.id.filter_root);
        openTab(list, R.id.hlf_tag2);
        tap(panel, "地标");
        tap(panel, "天安门");
        tap(panel, "交通枢纽");
        tap(panel, "景点");
        // find searches the whole panel, so the flag beside "天安门" is still read after two other
        // groups have been shown.
        View row = find(panel, "天安门");
        assertEquals(View.VISIBLE, ((View) row.getParent()).findViewById(R.id.filter_sort_flag).getVisibility());
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAllAreShownAndTheHeaderHandsOutCoupons() throws Exception {
        LoggedIn.as(host, "13800138000");
        HotellistActivity list = open("330100");
        RecyclerView rows = list.findViewById(R.id.lrecyclerview);
        // City 330100 has 11 hotels. The first page shows 10, the first scroll adds 1, and the
        // second scroll only brings up the footer.
        assertEquals(10, Device.hotels(list));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(11, Device.hotels(list));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals("没有更多了", ((TextView) find(rows, "没有更多了")).getText().toString());

        rows.scrollToPosition(0);
        host.settle();
        // "领券" sits in the list header, which is why the list is scrolled back to position 0
        // first. The dialog it opens lists "平台通用满300减50" first, and taking it toasts "领取成功".
        tap(rows, "领券");
        CouponDialog3 coupons = Device.dialog(CouponDialog3.class);
        Device.shoot(coupons);
        RecyclerView offered = coupons.findViewById(R.id.dialog_coupon_rlv);
        assertEquals("平台通用满300减50", ((TextView) offered.getChildAt(0).findViewById(R.id.item_counpon_title)).getText().toString());
        offered.getChildAt(0).findViewById(R.id.item_coupon_receive).performClick();
        host.settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstQueryJoinsKeywordAndStarPriceWithTheFiltersHandedInWhichWin() {
        SelectedHelper.getInstance().setSearchItem(new SearchItem("111", "王府井", "trading"));
        SelectedHelper.getInstance().setStarAndPriceRange("2", "", "舒适型");
        SPUtils.put("area_code", "110100");
        ArrayList<FilterKeyValue> handedIn = new ArrayList<>(Arrays.asList(new FilterKeyValue("112", "trading")));
        HotellistActivity.start(RuntimeEnvironment.getApplication(), handedIn);
        Activity list = host.next();
        // The search item's name fills the search box and the star range's label fills tab 3. Only
        // "橙果精选酒店" matches once the handed-in trading filter "112" is combined with these.
        assertEquals("王府井", ((TextView) list.findViewById(R.id.hl_search)).getText().toString());
        assertEquals("舒适型", tag(list, R.id.hlf_tag3));
        assertEquals(Arrays.asList("橙果精选酒店"), names(list));
    }

    @Test
    public void aDistanceIsOneChoiceWhereAPlaceIsMany() {
        HotellistActivity list = open("110100");
        View panel = list.findViewById(R.id.filter_root);
        openTab(list, R.id.hlf_tag2);
        tap(panel, "距离");
        tap(panel, "1公里内");
        tap(panel, "3公里内");
        tap(panel, "完成");
        // From the city centre, as no position is known.
        assertEquals("3公里内", tag(list, R.id.hlf_tag2));
        assertEquals(Arrays.asList("云栖酒店"), names(list));
    }

    @Test
    public void aChipAddsItsIdToItsKeyAndASecondTapTakesItOut() {
        // Builds three chips, with ids "1", "11" and "3", all under the key "label".
        List<FilterBean.ExtraBean> beans = new ArrayList<>();
        for (String id : new String[]{"1", "11", "3"}) {
            FilterBean.ExtraBean bean = new FilterBean.ExtraBean();
            bean.id = id;
            bean.key_name = "label";
            bean.name = "chip " + id;
            beans.add(bean);
        }
        ExtraFilterAdapter chips = new ExtraFilterAdapter(RuntimeEnvironment.getApplication(), beans);
        List<String> sent = new ArrayList<>();
        chips.setSelectedListener(map -> sent.add(map.get("label")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each pass binds a new holder and clicks it, so the selection lives in the adapter.
        // Trace: taps 0, 2, 0, 1, 2, 1 send "1", "1,3", "3", "3,11", "11", then "". Ids are
        // appended in tap order, a second tap removes one and keeps the others in order, and an
        // empty selection sends "".
        for (int chip : new int[]{0, 2, 0, 1, 2, 1}) {
            AbsRlvAdapter.ViewHolder holder = chips.createViewHolder(parent, 0);
            chips.bindViewHolder(holder, chip);
            holder.getView(R.id.list_filter1).performClick();
        }
        assertEquals(Arrays.asList("1", "1,3", "3", "3,11", "11", ""), sent);
    }
}
