/*
 * Checks the search history that the presenter writes to the database through dealHistory. Ten
 * distinct places go in, then a repeat, then a new place. After each step the stored rows are read
 * back in query order and compared with an expected list of ids. Both sides of each comparison are
 * built as "d" plus a number, so a failed assertion shows which entries moved or were dropped.
 */
package cn.nortetro.ota.entry.home.search;

import cn.nortetro.ota.App;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.db.SearchItemDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The search history that SearchPresenter keeps in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keepsTheLastEightOldestFirstAndARepeatMovesToTheEnd() {
        // The presenter is taken from a fully set-up activity, so its history goes into the same
        // DAO that the app's session hands out below.
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        SearchPresenter presenter = (SearchPresenter) activity.mPresenter;
        SearchItemDao dao = App.getDaoSession().getSearchItemDao();

        for (int i = 1; i <= 10; i++) {
            presenter.dealHistory(new SearchItem("d" + i, "District " + i, "district"));
        }
        // Ten inserts leave eight rows, d3 to d10: the two oldest, d1 and d2, are gone, and the
        // stored order is oldest first.
        assertEquals(ids(3, 4, 5, 6, 7, 8, 9, 10), stored(dao));

        // A new object for an already stored place, as a tap on a search result builds one.
        presenter.dealHistory(new SearchItem("d5", "District 5", "trading"));
        // d5 leaves its middle place and is appended last; the count stays at eight, so no other
        // entry is dropped.
        assertEquals(ids(3, 4, 6, 7, 8, 9, 10, 5), stored(dao));
        // detachAll empties the DAO's identity cache, so the next query builds new objects from
        // the rows instead of returning instances already in memory.
        dao.detachAll();
        // Index 7 is the last row, d5; its key must be the new object's "trading", not the
        // "district" it was first stored with.
        assertEquals("trading", dao.queryBuilder().list().get(7).key);

        presenter.dealHistory(new SearchItem("d11", "District 11", "district"));
        // The eleventh distinct place drops d3, the oldest left, while the moved d5 keeps its
        // place before the new d11.
        assertEquals(ids(4, 6, 7, 8, 9, 10, 5, 11), stored(dao));
    }

    /**
     * Ids come back in the order the unsorted default query returns the rows.
     */
    private static List<String> stored(SearchItemDao dao) {
        List<String> ids = new ArrayList<>();
        for (SearchItem item : dao.queryBuilder().list()) {
            ids.add(item.id);
        }
        return ids;
    }

    /**
     * Builds "d" plus each argument, in argument order; for example ids(3, 4) gives [d3, d4].
     */
    private static List<String> ids(int... n) {
        List<String> ids = new ArrayList<>();
        for (int i : n) {
            ids.add("d" + i);
        }
        return ids;
    }
}
