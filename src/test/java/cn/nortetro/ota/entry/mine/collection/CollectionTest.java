/*
 * Checks the collection screen, opened from the mine tab after the user has collected two hotels
 * and only viewed a third. It covers listing, copying a hotel's share link to the clipboard, and
 * deleting one row and then all rows in manage mode. Helpers read the names of the attached rows,
 * tap a view and settle, and look for a loading dialog that is still showing; each delete must
 * leave none.
 */
package cn.nortetro.ota.entry.mine.collection;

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
import org.robolectric.shadows.ShadowToast;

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
public class CollectionTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Collects two hotels, looks at a third, and opens the collection from the mine tab. */
    private CollectionActivity openCollection() {
        // Logging in and opening the tab come first, so the hotels below are collected by that
        // user.
        MainActivity main = mineTab(host);
        seeHotel(host, "1001", true);
        seeHotel(host, "1002", true);
        // Viewed but not collected, this hotel must stay out of the list.
        seeHotel(host, "1003", false);
        // The row at index 1 of the mine tab is the collection.
        return (CollectionActivity) row(host, main, 1);
    }

    private static List<String> names(CollectionActivity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.lrecyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a name view are skipped, so only hotel rows count.
            TextView name = list.getChildAt(i).findViewById(R.id.item_hothotel_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    private void tap(CollectionActivity screen, int id) {
        screen.findViewById(id).performClick();
        host.settle();
    }

    private static boolean loadingShown() {
        // A loading dialog that was shown and then dismissed does not count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingTrAnimDialog && d.isShowing()) return true;
        return false;
    }

    @Test
    public void collectedHotelsAreListedSharedAndDeletedInManageMode() throws Exception {
        CollectionActivity screen = openCollection();
        host.shoot(screen);
        // Only the two collected hotels are listed, in this order.
        assertEquals("[橙果精选酒店(三里屯店) 舒适型, 云栖酒店(王府井店) 高档型]", names(screen).toString());

        RecyclerView list = screen.findViewById(R.id.lrecyclerview);
        list.getChildAt(1).findViewById(R.id.item_hothotel_share).performClick();
        // The share sheet is the latest dialog; its copy-link entry puts the hotel's page address
        // on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copylink).performClick();
        host.settle();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://h5.booking.example/page/hotel.html?hotel_id=1002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Manage mode shows the bottom bar with the select-all and delete buttons.
        tap(screen, R.id.collection_deal);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collection_bottom_bar).getVisibility());
        // Tapping a row's content in manage mode marks it as chosen instead of opening the hotel.
        list.getChildAt(1).findViewById(R.id.content).performClick();
        tap(screen, R.id.collection_delete);
        host.shoot(screen);
        assertEquals("[云栖酒店(王府井店) 高档型]", names(screen).toString());
        // After a partial delete, manage mode stays on and the button still offers to finish it.
        assertEquals("完成", ((TextView) screen.findViewById(R.id.collection_deal)).getText().toString());
        assertFalse(loadingShown());

        tap(screen, R.id.collection_allchoice);
        tap(screen, R.id.collection_delete);
        host.shoot(screen);
        assertEquals("[]", names(screen).toString());
        // Once the list is empty, the manage button is hidden and the empty view is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.collection_deal).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_nodata).getVisibility());
        assertFalse(loadingShown());
    }

    @Test
    public void deleteWithNothingChosenAsksForAHotel() {
        CollectionActivity screen = openCollection();
        tap(screen, R.id.collection_deal);
        tap(screen, R.id.collection_delete);
        // With no row chosen, delete only shows a toast asking for a hotel.
        assertEquals("请选择酒店", ShadowToast.getTextOfLatestToast());
        // Both rows remain.
        assertEquals(2, names(screen).size());
    }
}
