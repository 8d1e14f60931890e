/*
 * Logs the user in, then overwrites only the stored token secret and opens the mine tab. It checks
 * that the app logs out: the login flag is false, the token is empty, the logged-out panel is
 * visible and the login screen has started. It then checks that a list row leads to login as well
 * while logged out.
 */
package cn.nortetro.ota.entry.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.extra.LoginActivity;

import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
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
    public void aTokenTheServerRefusesLogsOutAndOpensLogin() {
        LoggedIn.as(host, "13800138000");
        // The login flag and the token are left in place, so only the tab's exchange with the
        // server can make the app log out.
        SPUtils.put("oauth_token_secret", "no-longer-valid");

        MainActivity main = MineTab.open(host);

        assertFalse(SPUtils.getBoolean("IS_LOGIN"));
        assertEquals("", SPUtils.getString("oauth_token"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_unlogin_root).getVisibility());
        // The login screen opens on its own during the logout, before any tap.
        assertTrue(host.next() instanceof LoginActivity);
        // Logged out, the FAQ row has no address to show: it opens the login screen too.
        ((RecyclerView) main.findViewById(R.id.me_recyclerview)).getChildAt(3).performClick();
        assertTrue(host.next() instanceof LoginActivity);
    }
}
