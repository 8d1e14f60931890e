/*
 * Exercises the browse history screen opened from row 0 of the mine tab after hotels have been
 * viewed through the shared steps. The first test lists three viewed hotels under one header with
 * today's date, copies a hotel's link through the share dialog, deletes that hotel, clears the
 * whole list, and reopens the screen to see that the clearing persisted. The second test checks
 * that deleting the only hotel of a date also removes the header. Rows are read from the list's
 * attached child views, so only laid-out rows count; the fixed screen size keeps them all on
 * screen.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import apphost.Host;

import static cn.nortetro.ota.entry.mine.MineSteps.mineTab;
import static cn.nortetro.ota.entry.mine.MineSteps.row;
import static cn.nortetro.ota.entry.mine.MineSteps.seeHotel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BrowseHistoryTest {
    /**
     * The same yyyy/MM/dd pattern the date header shows, computed once when the class loads.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    private Host host;
    /**
     * Kept between calls so reopening the history with no ids reuses the same main activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Marks each id as seen, passing false for seeHotel's flag, then opens the history from row 0;
     * with no ids it only reopens the screen.
     */
    private BrowseHistoryActivity openHistory(String... hotelIds) {
        if (main == null) main = mineTab(host);
        for (String id : hotelIds) seeHotel(host, id, false);
        return (BrowseHistoryActivity) row(host, main, 0);
    }

    /** The rows shown: a date header as its date, a hotel as its name. */
    private static List<String> rows(BrowseHistoryActivity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView date = list.getChildAt(i).findViewById(R.id.item_hotel_title);
            TextView name = list.getChildAt(i).findViewById(R.id.item_hothotel_name);
            // A row with a header title counts as a date, otherwise as its hotel name cut at the
            // first space, so "name extra" gives "name".
            out.add(date != null ? date.getText().toString() : name.getText().toString().split(" ")[0]);
        }
        return out;
    }

    /**
     * The index counts attached children, header included, so index 0 is the date and 1 the first
     * hotel.
     */
    private static View rowView(BrowseHistoryActivity screen, int index) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(index);
    }

    private static boolean loadingShown() {
        // True only if a loading dialog is still on screen; one shown earlier and dismissed does
        // not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingTrAnimDialog && d.isShowing()) return true;
        return false;
    }

    @Test
    public void seenHotelsAreListedUnderTheirDateSharedDeletedAndCleared() throws Exception {
        BrowseHistoryActivity screen = openHistory("1001", "1002", "1003");
        host.shoot(screen);
        assertEquals("[" + TODAY + ", 锦程假日酒店(中关村店), 橙果精选酒店(三里屯店), 云栖酒店(王府井店)]", rows(screen).toString());

        // Row 2 is hotel 1002, as the copied link shows; the copy happens in the share dialog, and
        // settle lets it land on the clipboard.
        rowView(screen, 2).findViewById(R.id.item_hothotel_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copylink).performClick();
        host.settle();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.booking.example/page/hotel.html?hotel_id=1002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting hotel 1002 leaves the header, since two hotels still share its date.
        rowView(screen, 2).findViewById(R.id.item_hothotel_delete).performClick();
        host.settle();
        host.shoot(screen);
        assertEquals("[" + TODAY + ", 锦程假日酒店(中关村店), 云栖酒店(王府井店)]", rows(screen).toString());
        // The delete must finish without leaving a loading dialog up.
        assertFalse(loadingShown());

        screen.findViewById(R.id.browsehistory_clear).performClick();
        host.settle();
        host.shoot(screen);
        assertEquals("[]", rows(screen).toString());
        // The clear button becomes INVISIBLE, keeping its space, while the empty view takes over.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.browsehistory_clear).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_nodata).getVisibility());
        assertFalse(loadingShown());
        screen.finish();
        host.settle();
        // Reopening through the cached main shows the clearing was stored, not just removed from
        // the view.
        assertEquals("[]", rows(openHistory()).toString());
    }

    @Test
    public void deletingTheLastHotelOfADateTakesItsHeaderToo() {
        BrowseHistoryActivity screen = openHistory("1004");
        assertEquals("[" + TODAY + ", 悦途快捷酒店(北京南站店)]", rows(screen).toString());
        // Row 1 is the only hotel under today's header.
        rowView(screen, 1).findViewById(R.id.item_hothotel_delete).performClick();
        host.settle();
        // The header goes with its last hotel, leaving no rows.
        assertEquals("[]", rows(screen).toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.browsehistory_clear).getVisibility());
    }
}
