/*
 * Tests the singleton search-state helper. setUp calls release so each test starts from defaults,
 * despite the instance being shared. The first test fills every field and checks that release
 * restores the default dates and clears the rest. The second checks that the keyword follows the
 * search item, that the star and price setters store their values, that edits to the returned
 * level choice leave the stored one intact, and that clearPriceRangeAndLevel clears range, price
 * and level but keeps the keyword.
 */
package cn.nortetro.ota;

import android.util.SparseArray;

import cn.nortetro.ota.api.bean.HotelLevelBean;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.utils.DateUtils;
import cn.nortetro.ota.widget.dialog.calender.DateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The search state as home, list and level panel use it: defaults, keyword, star/price and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedHelperTest {
    /**
     * getInstance returns one shared object, so state set in one test would reach the next without
     * the reset below.
     */
    private final SelectedHelper helper = SelectedHelper.getInstance();

    @Before
    public void setUp() {
        helper.release();
    }

    private static void assertDate(Calendar day, String desc, DateInfo date) {
        // The date is compared as year * 10000 + month * 100 + day. Calendar months start at 0,
        // hence the + 1.
        assertEquals(day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DATE), date.getTime());
        assertEquals(desc, date.getLabDesc());
        // DAY_OF_WEEK runs from 1 to 7, so subtracting one gives a zero-based index into the week
        // names.
        assertEquals(DateUtils.getWeekName(day.get(Calendar.DAY_OF_WEEK) - 1), date.week);
    }

    @Test
    public void releaseResetsEverythingAndDatesGoBackToTodayAndTomorrow() {
        // Dates other than the defaults are stored first, so the later checks show release really
        // replaced them.
        DateInfo start = new DateInfo(), end = new DateInfo();
        start.init(10, 3, 2031, "", "周一");
        end.init(12, 3, 2031, "", "周三");
        helper.setStartDate(start);
        helper.setEndDate(end);
        helper.setSearchItem(new SearchItem("11", "Chaoyang", "district"));
        helper.setStarAndPriceRange("2", "100-300", "¥100-300,Four stars");
        helper.setMinPrice("100");
        helper.setMaxPrice("300");
        helper.setSelect(new SparseArray<>());

        helper.release();

        Calendar today = Calendar.getInstance();
        assertDate(today, "今天", helper.getStartDate());
        today.add(Calendar.DATE, 1);
        assertDate(today, "明天", helper.getEndDate());
        // The default end date is exactly the day after the default start date.
        assertEquals(helper.getStartDate().getNextDay().getTime(), helper.getEndDate().getTime());
        assertNull(helper.getSearchItem());
        // With no search item the keyword is an empty string, not null.
        assertEquals("", helper.getKeywords());
        assertNull(helper.getStarAndPriceRangeDesc());
        assertNull(helper.getPriceRangeValue());
        assertNull(helper.getStarValue());
        assertNull(helper.getMinPrice());
        assertNull(helper.getMaxPrice());
        assertNull(helper.getLeveLSelect());
    }

    @Test
    public void keywordFollowsTheSearchItemAndClearingTheRangeKeepsIt() {
        helper.setSearchItem(new SearchItem("11", "Chaoyang", "district"));
        assertEquals("Chaoyang", helper.getKeywords());

        HotelLevelBean four = new HotelLevelBean();
        four.level_id = "4";
        SparseArray<HotelLevelBean> levels = new SparseArray<>();
        levels.put(3, four);
        helper.setSelect(levels);
        // The minimum price is set before clearing, so the later null check shows
        // clearPriceRangeAndLevel clears it too.
        helper.setMinPrice("100");
        helper.setStarAndPriceRange("4", "100-", "¥100以上,Four stars");
        assertEquals("¥100以上,Four stars", helper.getStarAndPriceRangeDesc());
        assertEquals("100-", helper.getPriceRangeValue());
        assertEquals("4", helper.getStarValue());
        // The level panel edits what it gets; the stored choice changes only through setSelect.
        helper.getLeveLSelect().clear();
        assertEquals(four, helper.getLeveLSelect().get(3));

        helper.clearPriceRangeAndLevel();
        assertNull(helper.getStarAndPriceRangeDesc());
        assertNull(helper.getPriceRangeValue());
        assertNull(helper.getStarValue());
        assertNull(helper.getMinPrice());
        assertNull(helper.getLeveLSelect());
        assertEquals("Chaoyang", helper.getKeywords());

        // Removing the search item brings the keyword back to the empty string.
        helper.setSearchItem(null);
        assertEquals("", helper.getKeywords());
    }
}
