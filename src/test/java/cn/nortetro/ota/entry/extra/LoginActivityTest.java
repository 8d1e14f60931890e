/*
 * Exercises the login screen, which is reached from the Mine tab's login button in setUp. A phone
 * number is sent for an SMS code, the code that the stub server recorded is typed in, and login
 * finishes with RESULT_OK. After that the Mine tab shows the user and a coupon dialog on main.
 * Other cases cover the agreement links in the rule text, a wrong code and a phone number refused
 * before any code is asked for.
 */
package cn.nortetro.ota.entry.extra;

import android.app.Activity;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.mine.MineTab;
import cn.nortetro.ota.widget.dialog.CouponDialog;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Its last four digits appear in the user name shown after login.
     */
    private static final String PHONE = "13900001111";
    private Host host;
    private MainActivity main;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        // Each test begins with main on the Mine tab and with the login screen opened from its
        // login button.
        host = Host.start();
        main = MineTab.open(host);
        main.findViewById(R.id.me_login).performClick();
        login = host.next();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void aNewUserGetsACodeLogsInAndSeesTheCouponsReceivedOverTheMineTab() {
        assertTrue(login instanceof LoginActivity);
        type(R.id.login_inputphone, PHONE);
        login.findViewById(R.id.login_getcode).performClick();
        host.settle();
        TextView getCode = login.findViewById(R.id.login_getcode);
        // Once a code has been asked for, the button shows a seconds countdown and cannot be
        // clicked.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+S后重新获取"));
        assertFalse(getCode.isClickable());

        // The code typed in is the one the stub server recorded for this phone, so the login
        // succeeds.
        type(R.id.login_inputcode, host.server.smsCode(PHONE));
        login.findViewById(R.id.login_go).performClick();
        host.settle();

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(SPUtils.getBoolean("IS_LOGIN"));
        assertFalse(SPUtils.getString("oauth_token").isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_login_root).getVisibility());
        // "用户1111" ends with the last four digits of PHONE, 13900001111.
        assertEquals("用户1111", ((TextView) main.findViewById(R.id.me_username)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_login_root).getVisibility());
        CouponDialog coupons = MineTab.showing(CouponDialog.class);
        // The coupon dialog is built on main, not on the login screen that is now finishing.
        assertSame(main, ((ContextWrapper) coupons.getContext()).getBaseContext());
        assertEquals(2, ((RecyclerView) coupons.findViewById(R.id.coupondialog_rlv)).getAdapter().getItemCount());
        coupons.findViewById(R.id.coupondialog_close).performClick();
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        TextView rule = login.findViewById(R.id.login_rule);
        // The rule text holds two clickable spans, in the order of the pages listed below, and
        // each one opens a web page with that title and a URL ending in that path.
        ClickableSpan[] links = ((Spanned) rule.getText()).getSpans(0, rule.length(), ClickableSpan.class);
        String[][] pages = {{"服务协议", "/page/fuwu.html"}, {"隐私政策", "/page/yinsi.html"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(rule);
            host.settle();
            Activity h5 = host.next();
            assertEquals(pages[i][0], h5.getIntent().getStringExtra("title"));
            assertTrue(h5.getIntent().getStringExtra("url").endsWith(pages[i][1]));
        }
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndABadPhoneIsRefusedBeforeAsking() {
        type(R.id.login_inputphone, PHONE);
        // A code the server never sent: its message is toasted, login stays open and IS_LOGIN
        // remains false.
        type(R.id.login_inputcode, "000000");
        login.findViewById(R.id.login_go).performClick();
        host.settle();
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getBoolean("IS_LOGIN"));

        // This number starts with 12 and is refused in the app, so the server has no code recorded
        // for it.
        type(R.id.login_inputphone, "12900001111");
        login.findViewById(R.id.login_getcode).performClick();
        host.settle();
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(host.server.smsCode("12900001111"));
    }
}
