/*
 * Drives keyword search in a Robolectric host with the device placed at a fixed spot in Beijing.
 * The search screen, opened from home or from the hotel list, shows category places, shows live
 * results as text is typed, and hands a picked place back to the screen that opened it. A
 * per-category "more" screen is checked too, including that its pick travels back through search.
 * Static helpers walk the view tree to collect texts, to find the view holding a given text and to
 * find that view's list row. search() opens the screen from home, where each test starts after
 * setUp.
 */
package cn.nortetro.ota.entry.home.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.entry.home.Device;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apphost.Host;
import apphost.HostGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Keyword search from home and from the hotel list: history, categories, live results, "more".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = HostGeocoder.class)
public class SearchTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no screen outlives a test.
     */
    private Host host;
    /**
     * The home screen every test starts from; it is also where picked places and the cleared
     * keyword are checked.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        // The search state would outlive the test; a new process starts without it.
        SelectedHelper.getInstance().release();
        // The location is fixed before the home screen opens, so the screen starts with this
        // position and address.
        Device.locate(39.913, 116.410, "北京市", "北京市东城区王府井大街1号");
        main = Device.home(host).getActivity();
    }

    @After
    public void tearDown() {
        Device.closeDialogs();
        host.stop();
    }

    /** The texts of the views with that id under the view, in order. */
    private static List<String> texts(View root, int id) {
        // A view whose id matches adds its own text and is not searched further. The cast requires
        // every view with this id to be a TextView.
        List<String> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            // Children are visited depth first in index order, so the texts come back in the order
            // of the attached child views.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Returns the first match in the same depth-first order, or null when no view with that id
     * shows exactly this text.
     */
    private static View withText(View root, int id, String text) {
        if (root.getId() == id && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    private static View row(View v) {
        // Climbs until the parent is the RecyclerView itself, so the view passed in must lie
        // inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private SearchActivity search() {
        main.findViewById(R.id.home_shuaixuan1).performClick();
        // Whatever activity the host reports next is cast to the search screen; it is settled
        // before the caller reads its lists.
        SearchActivity search = (SearchActivity) host.next();
        host.settle();
        return search;
    }

    @Test
    public void typingFindsHotelsAndPlacesAndAPickedPlaceGoesHomeAndIntoTheHistory() throws Exception {
        SearchActivity search = search();
        View categories = search.findViewById(R.id.rlv_search);
        // The category list is checked in full, so both its contents and its order matter.
        assertEquals(Arrays.asList("王府井", "三里屯", "中关村", "东城区", "朝阳区", "海淀区", "天安门", "颐和园", "北京南站", "国家体育场"),
                texts(categories, R.id.tv_item_item_search));
        ((EditText) search.findViewById(R.id.search_edit)).setText("王府");
        // The typed prefix produces live results; the settle comes before the screenshot and the
        // reads.
        host.settle();
        host.shoot(search);
        View results = search.findViewById(R.id.rlv_searchlist);
        // Exactly one hotel title matches the prefix.
        assertEquals(Arrays.asList("云栖酒店(王府井店)"), texts(results, R.id.item_search_result2_title));
        // Tapping the hotel row starts the detail screen and passes the hotel's id in the "data"
        // extra; the search screen stays open.
        row(withText(results, R.id.item_search_result2_title, "云栖酒店(王府井店)")).performClick();
        Intent detail = Device.peek();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("data"));

        // A place row, unlike a hotel row, finishes the search screen and hands the place to home
        // with the key "trading".
        row(withText(results, R.id.item_search_result1_title, "王府井")).performClick();
        assertTrue(search.isFinishing());
        assertEquals("王府井", ((TextView) main.findViewById(R.id.home_shuaixuan)).getText().toString());
        assertEquals("trading", SelectedHelper.getInstance().getSearchItem().key);
        main.findViewById(R.id.home_search).performClick();
        Activity list = host.next();
        // The hotel list opened afterwards is filtered to the two hotels that match the picked
        // place.
        assertEquals(2, Device.hotels(list));
        assertEquals("王府井", ((TextView) list.findViewById(R.id.hl_search)).getText().toString());

        // Emptied, the search box shows the history again and the keyword is dropped.
        search = search();
        // Reopened, the search box starts with the keyword that was picked last.
        assertEquals("王府井", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
        ((EditText) search.findViewById(R.id.search_edit)).setText("");
        host.settle();
        // Only the picked place is in the history; the hotel tapped earlier did not add an entry.
        assertEquals(Arrays.asList("王府井"), texts(search.findViewById(R.id.rlv_search), R.id.item_search_history));
        assertEquals("", ((TextView) main.findViewById(R.id.home_shuaixuan)).getText().toString());

    }

    @Test
    public void moreShowsEachTabsOwnPlacesAndItsPickGoesBackThroughSearch() throws Exception {
        SearchActivity search = search();
        RecyclerView categories = search.findViewById(R.id.rlv_search);
        // The third category's title row (index 2) opens the "more" screen.
        categories.getChildAt(2).findViewById(R.id.item_search_title_root).performClick();
        Activity more = host.next();
        host.settle();
        View menu = more.findViewById(R.id.recyclerview_more_menu), places = more.findViewById(R.id.recyclerview_more);
        // The more screen has its own three tabs, and the first tab's places are listed at first.
        assertEquals(Arrays.asList("景点", "交通枢纽", "场馆"), texts(menu, R.id.item_filter_type));
        assertEquals(Arrays.asList("天安门", "颐和园"), texts(places, R.id.item_search_more_tag));
        row(withText(menu, R.id.item_filter_type, "交通枢纽")).performClick();
        host.settle();
        // Switching tabs replaces the places with that tab's own.
        assertEquals(Arrays.asList("北京南站"), texts(places, R.id.item_search_more_tag));
        row(withText(menu, R.id.item_filter_type, "景点")).performClick();
        host.settle();
        host.shoot(more);
        // Switching back restores the first tab's places, so the list is not left showing the
        // other tab's places.
        assertEquals(Arrays.asList("天安门", "颐和园"), texts(places, R.id.item_search_more_tag));

        row(withText(places, R.id.item_search_more_tag, "颐和园")).performClick();
        host.settle();
        // The more screen's result goes to the search screen, which finishes and passes the place
        // on to home with the key "landmark".
        host.returnResult(more, search);
        assertTrue(search.isFinishing());
        assertEquals("颐和园", ((TextView) main.findViewById(R.id.home_shuaixuan)).getText().toString());
        assertEquals("landmark", SelectedHelper.getInstance().getSearchItem().key);
    }

    @Test
    public void aPlacePickedFromTheListsSearchFiltersTheList() {
        main.findViewById(R.id.home_search).performClick();
        Activity list = host.next();
        // Opened from home without a keyword, the list shows all four hotels.
        assertEquals(4, Device.hotels(list));
        list.findViewById(R.id.hl_search_root).performClick();
        SearchActivity search = (SearchActivity) host.next();
        host.settle();
        // Here the place comes from a category entry rather than from typed text, and the search
        // was opened from the list, not from home.
        withText(search.findViewById(R.id.rlv_search), R.id.tv_item_item_search, "三里屯").performClick();
        host.settle();
        assertEquals("三里屯", ((TextView) list.findViewById(R.id.hl_search)).getText().toString());
        // The keyword is written into the list's own search field and narrows the list from four
        // hotels to one.
        assertEquals(1, Device.hotels(list));
        // Tonight's price: Friday and Saturday nights cost the weekend rate, 1.1 times the weekday 299.
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        // Worked example: 299 × 1.1 = 328.9, shown as 329. The expected value depends on the date
        // the test runs.
        assertEquals(today == DayOfWeek.FRIDAY || today == DayOfWeek.SATURDAY ? "¥ 329 起" : "¥ 299 起", Device.price(list, "橙果精选酒店(三里屯店)"));
    }
}
