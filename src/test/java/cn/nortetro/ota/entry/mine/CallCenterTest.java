/*
 * Goes from a fresh launch through the splash and guide screens to the main screen's third tab. It
 * taps the row at index 4 of that tab's list and checks that the call dialog shows the service
 * number. It then checks that confirming the dialog starts a dial intent for that number.
 * Permissions are granted at the splash screen and again after the row tap.
 */
package cn.nortetro.ota.entry.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.home.hoteldetail.DetailScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallCenterTest {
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
    public void theServiceRowAsksThenOpensTheDialerWithTheServiceNumber() {
        Activity splash = host.launch();
        // With permissions granted, the splash moves on to the guide screen, whose enter button
        // opens the main screen.
        host.answerPermissions(splash, true);
        host.next().findViewById(R.id.guide_enter).performClick();
        host.settle();
        Activity main = host.next();
        // The tab layout's first child holds the tab views; the child at index 2 is the third tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.home_tablayout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        host.settle();
        RecyclerView rows = main.findViewById(R.id.me_recyclerview);
        DetailScreens.row(rows, 4).performClick();
        // The row tap requests a permission before any dialog appears; the call dialog is read
        // only after the request is granted.
        host.answerPermissions(main, true);

        Dialog call = DetailScreens.dialog();
        assertEquals("400-800-1234", ((TextView) call.findViewById(R.id.dialog_callphone_desc)).getText().toString());
        call.findViewById(R.id.dialog_confirm_ok).performClick();
        Intent dial = DetailScreens.started();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }
}
