/*
 * Drives the comment list screen under Robolectric through the app host. Each test opens the
 * detail of hotel "2002", taps a view that starts CommentlistActivity, and takes that activity
 * from host.next(). The first test checks the score header and the tab titles, pages the first
 * tab's list to its end, then folds one comment and opens its photos. The second test switches
 * tabs and checks the photo tab and an empty tab. The helpers find a tab's list through the
 * CommentFragment whose "data" argument holds that tab's index, and read its rows from behind the
 * wrapping adapter.
 */
package cn.nortetro.ota.entry.home.commentlist;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CommentItem;
import cn.nortetro.ota.entry.extra.BigPhotoActivity;
import cn.nortetro.ota.entry.home.hoteldetail.DetailScreens;
import cn.nortetro.ota.widget.EmptyLayout;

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
public class CommentlistTest {
    /**
     * Started before each test and stopped after it, so every test begins from a new host.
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

    @Test
    public void theScoreOpensTheCommentsWhichPageToTheEndFoldAndShowTheirPhotos() {
        DetailScreens.open(host, "2002").findViewById(R.id.hd_head_labroot).performClick();
        CommentlistActivity comments = (CommentlistActivity) host.next();
        assertEquals("5.0", ((TextView) comments.findViewById(R.id.comment_score)).getText().toString());
        assertEquals(5f, ((RatingBar) comments.findViewById(R.id.comment_ratingb_star)).getRating(), 0f);
        assertEquals(4, ((RecyclerView) comments.findViewById(R.id.comment_praise_rlv)).getAdapter().getItemCount());
        ViewPager pages = comments.findViewById(R.id.comment_vp);
        assertEquals("全部(12) 好评(12) 中评(0) 差评(0) 有图(4)", titles(pages));

        RecyclerView all = list(comments, 0);
        // The first load holds 10 of the 12 comments counted in "全部(12)". Scrolling to the last
        // adapter row loads the next page, which brings the total to 12.
        assertEquals(10, data(all).size());
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(12, data(all).size());
        // A second scroll past the end loads nothing: the count stays 12 and the footer text
        // "没有更多了" becomes visible.
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        host.settle();
        assertEquals(12, data(all).size());
        assertTrue(shows(all, "没有更多了"));

        // The list scrolls back to the top so that the row at adapter position 2 is laid out,
        // because findViewHolderForAdapterPosition returns null for rows that are not bound.
        all.scrollToPosition(0);
        host.settle();
        View longOne = all.findViewHolderForAdapterPosition(2).itemView;
        TextView text = longOne.findViewById(R.id.item_user_comment);
        TextView toggle = longOne.findViewById(R.id.item_comment_expand);
        // The long comment starts clamped to 3 lines. Each tap of the toggle switches it between
        // 18 lines, labelled "折叠", and 3 lines, labelled "展开".
        assertEquals(3, text.getMaxLines());
        assertEquals("展开", toggle.getText().toString());
        toggle.performClick();
        assertEquals(18, text.getMaxLines());
        assertEquals("折叠", toggle.getText().toString());
        toggle.performClick();
        assertEquals(3, text.getMaxLines());

        ((ViewGroup) longOne.findViewById(R.id.item_comment_pics)).getChildAt(1).findViewById(R.id.imageview).performClick();
        // Tapping the thumbnail at index 1 starts BigPhotoActivity without opening it. The intent
        // carries the full img_list of data item 1 and starts at index 1.
        Intent big = DetailScreens.started();
        assertEquals(BigPhotoActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(data(all).get(1).img_list, big.getStringArrayListExtra(BigPhotoActivity.PARAMS_IMGS));
        assertEquals(1, big.getIntExtra(BigPhotoActivity.PARAMS_INDEX, -1));
    }

    @Test
    public void eachTabListsItsOwnKindAndAnEmptyOneSaysSo() {
        DetailScreens.open(host, "2002").findViewById(R.id.hd_pingjia_detail_title).performClick();
        CommentlistActivity comments = (CommentlistActivity) host.next();
        ViewPager pages = comments.findViewById(R.id.comment_vp);
        // The tab strip's first child holds one child per tab in page order, so tapping child i
        // selects pager page i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) comments.findViewById(R.id.comment_type_tags)).getChildAt(0);

        // Child 4 is the "有图(4)" tab. Each of its 4 comments carries at least one image, and
        // scrolling to position 5 shows the end footer.
        tabs.getChildAt(4).performClick();
        host.settle();
        assertEquals(4, pages.getCurrentItem());
        List<CommentItem> withPhotos = data(list(comments, 4));
        assertEquals(4, withPhotos.size());
        for (CommentItem item : withPhotos) {
            assertTrue(item.img_list.size() > 0);
        }
        list(comments, 4).scrollToPosition(5);
        host.settle();
        assertTrue(shows(list(comments, 4), "没有更多了"));

        // Child 2 is the "中评(0)" tab. Its list stays empty, and the EmptyLayout next to the list,
        // reached through the list's parent, reports STATUS_NO_DATA.
        tabs.getChildAt(2).performClick();
        host.settle();
        assertEquals(0, data(list(comments, 2)).size());
        EmptyLayout empty = ((View) list(comments, 2).getParent()).findViewById(R.id.empty_layout);
        assertEquals(EmptyLayout.STATUS_NO_DATA, empty.getEmptyStatus());
    }

    /**
     * Joins every page title of the pager adapter with single spaces, so all the tab titles
     * compare as one string.
     */
    private static String titles(ViewPager pages) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            titles.append(i > 0 ? " " : "").append(pages.getAdapter().getPageTitle(i));
        }
        return titles.toString();
    }

    /**
     * Matches a fragment by comparing the page index as text against its "data" argument. Returns
     * null when no such CommentFragment is attached.
     */
    private static RecyclerView list(CommentlistActivity comments, int page) {
        for (Fragment f : comments.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment && String.valueOf(page).equals(f.getArguments().getString("data"))) {
                return f.getView().findViewById(R.id.lrecyclerview);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<CommentItem> data(RecyclerView list) {
        return ((CommentAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getData();
    }

    /**
     * Searches depth-first for a TextView with exactly this text that isShown() reports as shown.
     * A matching view that is hidden, or that has a hidden ancestor, does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
