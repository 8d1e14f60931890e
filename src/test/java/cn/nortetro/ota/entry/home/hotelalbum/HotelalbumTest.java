/*
 * Walks the hotel album of hotel "2002" in one ordered test, with a user logged in, so each step
 * relies on the state the step before left. The steps check the tab counts, open a photo big with
 * its own section's photos, unfold a section, and filter by tab. They then collect from the album
 * and carry the result back to the detail screen. The last step opens the album again from a
 * facility photo kind.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.extra.BigPhotoActivity;
import cn.nortetro.ota.entry.home.hoteldetail.DetailScreens;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import apphost.Host;

import static cn.nortetro.ota.entry.home.hoteldetail.DetailScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelalbumTest {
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
    public void theHeaderPhotoOpensTheAlbumInTabsAndAPhotoOpensItsSectionBig() {
        LoggedIn.as(host, "13800138000");
        HotelDetailActivity detail = DetailScreens.open(host, "2002");
        detail.findViewById(R.id.hd_head_bg).performClick();
        HotelalbumActivity album = (HotelalbumActivity) host.next();

        RecyclerView tabs = album.findViewById(R.id.hotelalbum_tagrlv);
        assertEquals(Arrays.asList("全部(9)", "外观(2)", "客房(7)"), Arrays.asList(text(tabs, 0), text(tabs, 1), text(tabs, 2)));
        RecyclerView grid = album.findViewById(R.id.hotelalbum_rlv);
        // Before unfolding, the grid has 9 rows, and row 8 is the "展开更多3张" row. Unfolding raises
        // the count to 11, which fits that row being replaced by the 3 hidden photos: 9 − 1 + 3 =
        // 11.
        assertEquals(9, grid.getAdapter().getItemCount());
        // Row 5 is the second photo of its section. BigPhotoActivity therefore gets that section's
        // 7 photos, not the whole grid's 9, and starts at index 1.
        row(grid, 5).findViewById(R.id.item_album_photo).performClick();
        Intent big = DetailScreens.started();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(7, big.getStringArrayListExtra(BigPhotoActivity.PARAMS_IMGS).size());
        assertEquals(1, big.getIntExtra(BigPhotoActivity.PARAMS_INDEX, -1));
        grid.scrollToPosition(8);
        host.settle();
        assertEquals("展开更多3张", text(row(grid, 8), R.id.item_album_more_textview));

        row(grid, 8).findViewById(R.id.item_album_more_textview).performClick();
        host.settle();
        assertEquals(11, grid.getAdapter().getItemCount());
        // After unfolding, rows 4 to 10 hold the section's 7 photos, in the same order as the list
        // BigPhotoActivity received earlier.
        List<MultiItemEntity> rows = ((HotelAlbumAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < 7; i++) {
            assertEquals(big.getStringArrayListExtra(BigPhotoActivity.PARAMS_IMGS).get(i), ((AblumItem) rows.get(4 + i)).img_url);
        }
        // Choosing tab 1, "外观(2)", leaves 2 rows in the grid.
        row(tabs, 1).findViewById(R.id.item_album_textview).performClick();
        host.settle();
        assertEquals(2, grid.getAdapter().getItemCount());

        // Collecting here shows on the detail screen when the album closes.
        album.findViewById(R.id.hotelbum_collectroot).performClick();
        // Collecting on the album is carried back when the album closes: host.returnResult hands
        // the album's result to the detail screen. The detail's collect icon is compared by the
        // resource id its drawable was created from.
        host.settle();
        album.findViewById(R.id.hotelalbum_back).performClick();
        host.returnResult(album, detail);
        assertEquals(R.mipmap.shoucang_xuanzhong_icon, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.hd_collect)).getDrawable()).getCreatedFromResId());

        // A photo kind under the facilities opens the album at that kind.
        row(detail.findViewById(R.id.rl_facilities_pic), 1).findViewById(R.id.item_f_img).performClick();
        album = (HotelalbumActivity) host.next();
        // Facility photo kind 1 opens a new album whose grid shows 7 items, the same number as the
        // "客房(7)" tab.
        assertEquals(7, ((RecyclerView) album.findViewById(R.id.hotelalbum_rlv)).getAdapter().getItemCount());
    }

    /**
     * Reads the label of the tab row at this position.
     */
    private static String text(RecyclerView list, int position) {
        return text(row(list, position), R.id.item_album_textview);
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
