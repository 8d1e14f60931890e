package cn.nortetro.ota.db;

import cn.nortetro.ota.App;
import cn.nortetro.ota.api.bean.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The search history table, used the way SearchPresenter.dealHistory and loadHistory use it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    private final SearchItemDao dao = App.getDaoSession().getSearchItemDao();

    /** SearchPresenter.dealHistory, step by step. */
    private void dealHistory(SearchItem history) {
        if (dao.hasKey(history)) {
            dao.delete(history);
        }
        dao.insert(history);
        if (dao.queryBuilder().count() > 8)
            dao.delete(dao.queryBuilder().build().list().get(0));
    }

    private List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        for (SearchItem item : dao.queryBuilder().list()) ids.add(item.id);
        return ids;
    }

    @Test
    public void keepsTheLastEightOldestFirstAndARepeatMovesToTheEnd() {
        for (int i = 1; i <= 10; i++) dealHistory(new SearchItem("d" + i, "District " + i, "district"));
        assertEquals(8, dao.queryBuilder().count());
        assertEquals(ids(3, 4, 5, 6, 7, 8, 9, 10), storedIds());

        // A new object for an already stored place, as SearchResultAdapter builds one per tap.
        dealHistory(new SearchItem("d5", "District 5", "trading"));
        assertEquals(ids(3, 4, 6, 7, 8, 9, 10, 5), storedIds());
        dao.detachAll();
        SearchItem moved = dao.queryBuilder().list().get(7);
        assertEquals("District 5", moved.name);
        assertEquals("trading", moved.key);

        dealHistory(new SearchItem("d11", "District 11", "district"));
        assertEquals(ids(4, 6, 7, 8, 9, 10, 5, 11), storedIds());

        dao.deleteAll();
        assertEquals(0, dao.queryBuilder().list().size());
    }

    private static List<String> ids(int... n) {
        List<String> ids = new ArrayList<>();
        for (int i : n) ids.add("d" + i);
        return ids;
    }
}
