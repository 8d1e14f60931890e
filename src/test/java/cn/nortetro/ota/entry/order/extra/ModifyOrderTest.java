/*
 * Robolectric test of changing the guests of an existing order as the seeded user. It books room
 * 10041 through Orders and opens ModifyOrderActivity with the order id, then checks the fixed
 * header, the booked guest, the room detail dialog and the intent for the contacts chooser. It
 * then edits the guest row in place and submits twice, first with a short phone that is refused
 * and then with a valid one, and reads the saved guest from the order detail.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.order.Orders;
import cn.nortetro.ota.widget.dialog.HotelRoomDetailDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class ModifyOrderTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        LoggedIn.as(host, Orders.PHONE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theHostOpensModifyGuestsForAnOrderAndTheEditedGuestIsSaved() throws Exception {
        String id = Orders.book("10041");
        // The order id travels in the "data" extra.
        Activity modify = host.open(new Intent(RuntimeEnvironment.getApplication(), ModifyOrderActivity.class).putExtra("data", id));
        assertEquals("悦途快捷酒店(北京南站店)", text(modify, R.id.order_g_title));
        assertEquals("只可修改入住人信息，日期与房型不可修改", text(modify, R.id.order_g_tips));
        assertEquals("1间", text(modify, R.id.order_g_roomsize));
        // The booked guest's row holds editable name and phone fields that the test changes
        // directly.
        RecyclerView guests = modify.findViewById(R.id.order_g_checkin_person_rlv);
        EditText name = guests.getChildAt(0).findViewById(R.id.item_checkin_name);
        EditText phone = guests.getChildAt(0).findViewById(R.id.item_checkin_phone);
        assertEquals("王小明", name.getText().toString());
        host.shoot(modify);

        modify.findViewById(R.id.order_g_roomdetail_root).performClick();
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HotelRoomDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();
        modify.findViewById(R.id.order_g_tocontacts).performClick();
        // The chooser is only inspected as a started intent, not run; maxsize 1 matches the
        // order's single room.
        Intent picker = shadowOf(modify).getNextStartedActivity();
        assertEquals(ChoiceCheckInPersonActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("maxsize", 0));

        name.setText("李四");
        // Seven digits fail the phone check: a toast shows and the screen stays open.
        phone.setText("1391111");
        modify.findViewById(R.id.order_modify_go).performClick();
        host.settle();
        assertEquals("请填写有效的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        phone.setText("13911112222");
        modify.findViewById(R.id.order_modify_go).performClick();
        host.settle();
        assertEquals("入住人已修改", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // The detail joins the saved name and phone with a slash.
        assertEquals("李四/13911112222", text(Orders.detail(host, id), R.id.orderdetail_guests));
    }
}
