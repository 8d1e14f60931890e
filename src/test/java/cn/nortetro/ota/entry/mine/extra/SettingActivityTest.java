/*
 * Logs in, opens settings from the mine tab and taps exit, then checks the toast, that settings
 * finishes, that the stored login flag, token and user info are cleared, and that the mine tab
 * already open swaps to its logged-out view without being reopened.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.app.Activity;
import android.view.View;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.mine.MineTab;

import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void logoutEndsTheSessionClearsTheUserAndTheMineTabShowsLogin() {
        LoggedIn.as(host, "13800138000");
        MainActivity main = MineTab.open(host);
        // Confirms the logged-in view first, so the GONE below proves a change.
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_login_root).getVisibility());
        main.findViewById(R.id.me_setting).performClick();
        Activity setting = host.next();
        assertTrue(setting instanceof SettingActivity);

        setting.findViewById(R.id.setting_exit).performClick();
        // Lets the exit handling and its callbacks run before checking.
        host.settle();

        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertFalse(SPUtils.getBoolean("IS_LOGIN"));
        assertEquals("", SPUtils.getString("oauth_token"));
        assertEquals("", SPUtils.getString("USER_INFO"));
        // main is the same instance opened before logout, so this view updated in place.
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_unlogin_root).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_login_root).getVisibility());
    }
}
