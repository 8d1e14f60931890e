/*
 * Covers the contacts screen of a logged-in user, opened from the mine tab's contacts entry. It
 * checks adding, editing and deleting a guest, the form's input checks, the screen after it is
 * recreated, and a reload that fails. setUp leaves the contacts activity and its list in fields.
 * form() taps a view and returns the form it opens, save() fills the three fields, taps save and
 * returns the latest toast, and row() reads one text of an attached row.
 */
package cn.nortetro.ota.entry.mine.contact;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.mine.MineTab;
import cn.nortetro.ota.widget.EmptyLayout;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    private Host host;
    private Activity contacts;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        LoggedIn.as(host, "13800138000");
        // MineTab.open grants the home tab's location request and switches to the mine tab before
        // the contacts entry is tapped.
        MineTab.open(host).findViewById(R.id.me_changyongxinxi_root).performClick();
        contacts = host.next();
        list = contacts.findViewById(R.id.contact_rlv);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private AddContactsActivity form(View tapped) {
        tapped.performClick();
        // The next activity is the form for both a new guest and an existing one.
        return (AddContactsActivity) host.next();
    }

    /**
     * All three fields are overwritten on every call, so repeated saves on one form test each
     * input on its own.
     */
    private String save(Activity form, String name, String card, String phone) {
        ((EditText) form.findViewById(R.id.input_name)).setText(name);
        ((EditText) form.findViewById(R.id.input_cardid)).setText(card);
        ((EditText) form.findViewById(R.id.input_phone)).setText(phone);
        form.findViewById(R.id.addcontact_save).performClick();
        host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String row(int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void aGuestIsAddedEditedAndSwipedAwayAfterConfirming() {
        AddContactsActivity add = form(contacts.findViewById(R.id.newcontact));
        // A 15-digit card number is accepted, and a successful save finishes the form.
        assertEquals("保存成功", save(add, "李雷", "110105850101123", "13911112222"));
        assertTrue(add.isFinishing());
        // The list shows the new guest only after the form's result is handed back.
        host.returnResult(add, contacts);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("李雷", row(0, R.id.item_contact_name));

        // Tapping a row's content opens the same form, filled with that guest's data.
        AddContactsActivity edit = form(list.getChildAt(0).findViewById(R.id.item_contact_content));
        assertEquals("李雷", ((EditText) edit.findViewById(R.id.input_name)).getText().toString());
        save(edit, "李雷", "110105198501011234", "13933334444");
        host.returnResult(edit, contacts);
        // Each row text is a label, spaces, then the value; both the new phone and the 18-digit
        // card replace the old values.
        assertEquals("手机号      13933334444", row(0, R.id.item_contact_phone));
        assertEquals("身份证      110105198501011234", row(0, R.id.item_contact_id));

        list.getChildAt(0).findViewById(R.id.item_contact_delete).performClick();
        MineTab.showing(ConfirmTipsDialog.class).findViewById(R.id.dialog_cancel_no).performClick();
        // Cancelling the confirm dialog keeps the guest.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.item_contact_delete).performClick();
        MineTab.showing(ConfirmTipsDialog.class).findViewById(R.id.dialog_cancel_yes).performClick();
        host.settle();
        // Confirming removes the guest once the host has settled.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormWantsANameAValidIdCardIfAnyAndAValidPhone() {
        AddContactsActivity add = form(contacts.findViewById(R.id.newcontact));
        // A name made only of a space counts as empty.
        assertEquals("请输入姓名", save(add, " ", "", "13911112222"));
        // This card number differs from the one accepted at the edit only in its last digit, and
        // it is rejected.
        assertEquals("请输入有效的身份证信息", save(add, "李雷", "110105198501011235", "13911112222"));
        // A 10-digit phone number is rejected.
        assertEquals("请输入有效的手机号", save(add, "李雷", "", "1391111222"));
        // The failed saves keep the form open.
        assertFalse(add.isFinishing());
        // An empty card number is allowed, so the card is checked only when one is given.
        assertEquals("保存成功", save(add, "李雷", "", "13911112222"));
    }

    @Test
    public void aTurnedScreenHoldsOneListAndAFailedReloadEndsItsLoading() {
        // recreate() rebuilds the activity as a configuration change does; exactly one
        // ContactsFragment must remain afterwards.
        ContactsActivity turned = Robolectric.buildActivity(ContactsActivity.class).setup().recreate().get();
        int lists = 0;
        for (Fragment fragment : turned.getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof ContactsFragment ? 1 : 0;
        }
        // A second fragment here would mean a list was added again on top of the restored one.
        assertEquals(1, lists);

        AddContactsActivity add = form(contacts.findViewById(R.id.newcontact));
        save(add, "李雷", "", "13911112222");
        // The network is removed before the result comes back, so the reload that the result
        // triggers fails.
        shadowOf((ConnectivityManager) contacts.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.returnResult(add, contacts);
        assertEquals("请检查网络状况", ShadowToast.getTextOfLatestToast());
        // The failed reload shows a network toast and hides the empty layout instead of leaving it
        // loading.
        assertEquals(EmptyLayout.STATUS_HIDE, ((EmptyLayout) contacts.findViewById(R.id.empty_layout)).getEmptyStatus());
    }
}
