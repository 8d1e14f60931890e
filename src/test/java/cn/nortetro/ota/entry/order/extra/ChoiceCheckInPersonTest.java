/*
 * Robolectric tests of the screen that picks stay guests from saved contacts for the order page.
 * Each test opens the seeded user's order page for room 10011 through Booking and opens the
 * chooser from the page's contacts button. It adds contacts through the add screen, taps rows, and
 * presses done so that Booking.back hands the chooser's result to the page, whose guest rows are
 * then read. The helpers share the one Host: open, add and done each take the next screen the host
 * started or return a result to one, so they must run in the order the screens were opened.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.order.ordergenerate.Booking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apphost.Host;

import static cn.nortetro.ota.entry.order.ordergenerate.Booking.back;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.choose;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.guest;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.settle;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.tapRow;
import static cn.nortetro.ota.entry.order.ordergenerate.Booking.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class ChoiceCheckInPersonTest {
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
    public void aNewGuestAddedAndPickedFillsARoomNextToTheNameTypedIn() throws Exception {
        Activity page = Booking.open(host, "10011");
        page.findViewById(R.id.order_g_roomsizeroot).performClick();
        // Row 1 of the room-count dialog sets two rooms, so the page has two guest rows; the
        // picked contact takes the first and the typed-in 张三 moves to the second, as the
        // assertions below show.
        choose(host, R.id.item_choice_room_text, 1);
        guest(page, 0, "张三", "13700137000");

        ChoiceCheckInPersonActivity chooser = open(page);
        // The seeded user starts with no saved contacts, so the list stays empty until add runs.
        assertEquals(0, names(chooser).size());
        add(chooser, "李四", "110101199003071233", "13900139000");
        assertEquals(Arrays.asList("李四"), names(chooser));
        // tapRow climbs from the name view to the list row and clicks it, which picks the contact.
        tapRow(host, views(chooser.getWindow().getDecorView(), R.id.item_person_name).get(0));
        host.shoot(chooser);
        done(page, chooser);

        host.shoot(page);
        assertEquals(Arrays.asList("李四", "张三"), rows(page, R.id.item_checkin_name));
        assertEquals(Arrays.asList("13900139000", "13700137000"), rows(page, R.id.item_checkin_phone));
    }

    @Test
    public void itKeepsOneGuestPerRoomShowsThePickedOnesCheckedAndAPickTakesATypedInNamesPlace() {
        Activity page = Booking.open(host, "10011");
        guest(page, 0, "张三", "13700137000");
        ChoiceCheckInPersonActivity chooser = open(page);
        // The ID card number is left empty; both contacts must still be saved for the taps at
        // index 1 below to find a second row.
        add(chooser, "李四", "", "13900139000");
        add(chooser, "王五", "", "13600136000");

        tapRow(host, views(chooser.getWindow().getDecorView(), R.id.item_person_name).get(0));
        // Cleared after the first pick so the toast read below can only come from the second tap.
        ShadowToast.reset();
        // With one room only one guest may be picked, so picking 王五 while 李四 is picked is refused
        // with a toast.
        tapRow(host, views(chooser.getWindow().getDecorView(), R.id.item_person_name).get(1));
        assertEquals("最多选择1位入住人", ShadowToast.getTextOfLatestToast());
        // Tapping the picked row again unpicks it, which frees the one slot for row 1.
        tapRow(host, views(chooser.getWindow().getDecorView(), R.id.item_person_name).get(0));
        tapRow(host, views(chooser.getWindow().getDecorView(), R.id.item_person_name).get(1));
        done(page, chooser);
        // The pick replaces the name typed into the only guest row.
        assertEquals(Arrays.asList("王五"), rows(page, R.id.item_checkin_name));

        chooser = open(page);
        // Reopening marks the guest already on the page: row 0 (李四) unchecked, row 1 (王五) checked.
        assertEquals(Arrays.asList(R.mipmap.uncheck, R.mipmap.check), checks(chooser));
    }

    private ChoiceCheckInPersonActivity open(Activity page) {
        page.findViewById(R.id.order_g_tocontacts).performClick();
        // The cast fails if the contacts button opened any other screen.
        return (ChoiceCheckInPersonActivity) host.next();
    }

    private void add(Activity chooser, String name, String card, String phone) {
        chooser.findViewById(R.id.choice_person_add).performClick();
        Activity add = host.next();
        ((EditText) add.findViewById(R.id.input_name)).setText(name);
        ((EditText) add.findViewById(R.id.input_cardid)).setText(card);
        ((EditText) add.findViewById(R.id.input_phone)).setText(phone);
        add.findViewById(R.id.addcontact_save).performClick();
        // Waits out the save's loading before the result is handed back to the chooser.
        settle(host);
        back(host, chooser, add);
    }

    private void done(Activity page, Activity chooser) {
        chooser.findViewById(R.id.choice_person_done).performClick();
        back(host, page, chooser);
        // Done must close the chooser, not only return a result.
        assertTrue(chooser.isFinishing());
    }

    private static List<String> names(Activity chooser) {
        return rows(chooser, R.id.item_person_name);
    }

    /**
     * Texts of every view with this id in the window, in drawing order; each such view must be a
     * TextView.
     */
    private static List<String> rows(Activity activity, int id) {
        List<String> out = new ArrayList<>();
        for (android.view.View view : views(activity.getWindow().getDecorView(), id)) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    private static List<Integer> checks(Activity chooser) {
        List<Integer> out = new ArrayList<>();
        for (android.view.View view : views(chooser.getWindow().getDecorView(), R.id.item_person_check)) {
            // Reads the resource id each check image's drawable was created from, so tests compare
            // R.mipmap values rather than pixels.
            out.add(org.robolectric.Shadows.shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId());
        }
        return out;
    }
}
