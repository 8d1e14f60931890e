/*
 * Tests the city picker opened by tapping home's location title, and tests CityListAdapter on its
 * own. openFrom clicks the title, answers the picker's permission request and settles, so it needs
 * a main screen already loaded by Device.home. A pick returns to home through host.returnResult.
 * The test then checks home's title, the stored area code and the reloaded hot list. The adapter
 * test builds sections by hand to check flat header positions and how getView treats a recycled
 * row.
 */
package cn.nortetro.ota.entry.home.city;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.CityList;
import cn.nortetro.ota.entry.home.Device;

import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.widget.LetterIndex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import apphost.Host;
import apphost.HostGeocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


/**
 * Choosing the city from home: current location, recent and hot cities, all open cities, the
 * index and the search over them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = HostGeocoder.class)
public class CityTest {
    /**
     * Started fresh in each setUp and stopped after the dialogs are closed.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        // The search state would outlive the test; a new process starts without it.
        SelectedHelper.getInstance().release();
    }

    @After
    public void tearDown() {
        Device.closeDialogs();
        host.stop();
    }

    private CityActivity openFrom(Activity main, boolean allow) {
        main.findViewById(R.id.home_location).performClick();
        CityActivity city = (CityActivity) host.next();
        host.answerPermissions(city, allow);
        host.settle();
        return city;
    }

    /**
     * Builds the row at a flat list position with no recycled view and reads its city name.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_cityname)).getText().toString();
    }

    @Test
    public void aCityFoundBySearchBecomesHomesCityAndTheFirstRecentOne() throws Exception {
        Device.locate(39.913, 116.410, "北京市", "北京市东城区王府井大街1号");
        Activity main = Device.home(host).getActivity();
        CityActivity city = openFrom(main, true);
        host.shoot(city);
        ListView list = city.findViewById(R.id.city_listview);
        CityListAdapter adapter = (CityListAdapter) list.getAdapter();
        // On a first open there are three sections (location, hot, open cities) and no recent one.
        // Row 1 holds the geocoded address line, and the open section has three cities.
        assertEquals(3, adapter.getSectionCount());
        assertEquals("北京市东城区王府井大街1号", row(list, 1));
        assertEquals(3, adapter.getCountForSection(2));
        LetterIndex index = city.findViewById(R.id.city_letterindex);
        assertEquals(View.VISIBLE, index.getVisibility());
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, index.getHeight() * 3 / 4f, 0));
        // Rows: 当前位置, its row, 热门城市, the hot grid, then 开通城市.
        assertEquals(4, adapter.getIndex("开通城市"));

        ((EditText) city.findViewById(R.id.city_search)).setText("杭");
        ListView found = city.findViewById(R.id.city_search_listview);
        host.shoot(city);
        // Typing 杭 filters the search list to two rows, and row 1 is the one picked.
        assertEquals(2, found.getAdapter().getCount());
        found.getAdapter().getView(1, null, found).performClick();
        // Delivering the picker's result to main sets 杭州 and area code 330100, and loads ten hot
        // hotels for that city.
        host.returnResult(city, main);
        assertEquals("杭州", ((TextView) main.findViewById(R.id.home_location)).getText().toString());
        assertEquals("330100", SPUtils.getString("area_code"));
        assertEquals(10, ((RecyclerView) main.findViewById(R.id.home_hotlist_rlv)).getAdapter().getItemCount());

        city = openFrom(main, true);
        list = city.findViewById(R.id.city_listview);
        // Reopened, the picker gains a 最近访问 section at index 1, headed by the city just chosen.
        assertEquals("最近访问", sectionTitle(list, 1));
        assertEquals("杭州", ((CityListAdapter) list.getAdapter()).getItem(1, 0).getName());
        // The current location goes back through the server, which names its city.
        list.getAdapter().getView(1, null, list).performClick();
        host.returnResult(city, main);
        // Picking the location row resolves through the server back to 北京 and 110100.
        assertEquals("北京", ((TextView) main.findViewById(R.id.home_location)).getText().toString());
        assertEquals("110100", SPUtils.getString("area_code"));
    }

    private static String sectionTitle(ListView list, int section) {
        CityListAdapter adapter = (CityListAdapter) list.getAdapter();
        // The header view is built fresh for the section and read from its letter text view.
        return ((TextView) adapter.getSectionHeaderView(section, null, list).findViewById(R.id.tv_cityletter)).getText().toString();
    }

    @Test
    public void aRefusedPermissionOrAFailedFixShowsTheFailure() {
        // A null city clears both the fix and the geocoded address. A refused permission and an
        // allowed one with no fix both show 定位失败 in row 1.
        Device.locate(0, 0, null, null);
        Activity main = Device.home(host).getActivity();
        CityActivity city = openFrom(main, false);
        assertEquals("定位失败", row(city.findViewById(R.id.city_listview), 1));
        city.finish();

        city = openFrom(main, true);
        assertEquals("定位失败", row(city.findViewById(R.id.city_listview), 1));
    }

    /**
     * Each city's area code is its own name, so cities are told apart by name only.
     */
    private static CityList section(String title, int type, String... names) {
        CityList section = new CityList();
        section.index = title;
        section.type = type;
        section.list = new ArrayList<>();
        for (String name : names) {
            CityBean city = new CityBean();
            city.setName(name);
            city.setArea_code(name);
            section.list.add(city);
        }
        return section;
    }

    @Test
    public void theIndexPointsAtEachHeaderAndARowIsReusedOnlyForItsOwnKind() {
        CityListAdapter adapter = new CityListAdapter(null);
        // The location row is set apart from the sections; here it reads 定位中.
        adapter.updateLocationCity(section("", 0, "定位中").list.get(0));
        adapter.updateList(Arrays.asList(section("最近访问", CityListAdapter.HISTORY_TYPE, "杭州", "上海"),
                section("热门城市", CityListAdapter.HOTCITY_TYPE, "北京", "上海"),
                section("开通城市", CityListAdapter.NORMAL_TYPE, "北京", "上海", "杭州")));
        // A history or hot section is one grid row under its header.
        assertEquals(2, adapter.getIndex("最近访问"));
        // The flat positions are 0 location header, 1 location row, 2 recent header, 3 its grid, 4
        // hot header, 5 hot grid, 6 open header, and 7 to 9 the three open cities.
        assertEquals(4, adapter.getIndex("热门城市"));
        assertEquals(6, adapter.getIndex("开通城市"));

        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Position 5 is the hot grid. Handing its view back for the location row yields a location
        // row, because a grid is a different kind.
        View grid = adapter.getView(5, null, parent);
        View location = adapter.getView(1, grid, parent);
        assertEquals("定位中", ((TextView) location.findViewById(R.id.tv_cityname)).getText().toString());
        // A location row handed back for the location position is reused as the same view.
        assertSame(location, adapter.getView(1, location, parent));
        // Position 8 is the second open city, 上海, bound even though a location row was handed in.
        View city = adapter.getView(8, location, parent);
        assertEquals("上海", ((TextView) city.findViewById(R.id.tv_cityname)).getText().toString());
    }
}
