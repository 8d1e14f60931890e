/*
 * Drives the scan screen opened from the mine tab under Robolectric. Each test starts a host, logs
 * a user in and opens the main screen on the mine tab. It then feeds decoded text straight into
 * the scanner and settles the host before checking results. Results are read from dialogs shown
 * over the mine tab, from toasts, and from which activity the host starts next. The scanner()
 * helper clicks the scan entry and answers the permission request, so it needs a main screen with
 * that entry showing.
 */
package cn.nortetro.ota.entry.extra;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.mine.MineTab;
import cn.nortetro.ota.entry.mine.coupon.CouponActivity;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner stand-in gets the decoded text through onDecoded, as a camera decode would hand it. */
@RunWith(RobolectricTestRunner.class)
public class SaoYiSaoActivityTest {
    /**
     * Started fresh in each setUp and stopped in each tearDown; every helper opens, settles and
     * hands out activities through it.
     */
    private Host host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        // Logging in before the tab opens makes every scan run as a logged-in user until a test
        // clears the stored user.
        LoggedIn.as(host, "13800138000");
        main = MineTab.open(host);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The scanner only starts once the host answers the permission request with a grant;
     * host.next() then returns it, and it is cast to the scan activity.
     */
    private SaoYiSaoActivity scanner() {
        main.findViewById(R.id.me_saosao).performClick();
        host.answerPermissions(main, true);
        return (SaoYiSaoActivity) host.next();
    }

    /**
     * Settling after the decode lets the lookup and whatever dialog, toast or activity it causes
     * finish before the caller asserts.
     */
    private void scan(SaoYiSaoActivity scanner, String text) {
        scanner.onDecoded(text);
        host.settle();
    }

    private static String asked(ConfirmTipsDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_cancel_tips)).getText().toString();
    }

    @Test
    public void aShopsCodeGivesItsCouponShownOverTheMineTab() {
        SaoYiSaoActivity scanner = scanner();
        scan(scanner, "R8001");

        // A found coupon finishes the scanner. The coupon dialog's context wraps main itself, so
        // it shows over the mine tab and not over the finishing scanner.
        assertTrue(scanner.isFinishing());
        CouponDialog coupon = MineTab.showing(CouponDialog.class);
        assertSame(main, ((ContextWrapper) coupon.getContext()).getBaseContext());
        // One coupon row for the one shop code scanned.
        assertEquals(1, ((RecyclerView) coupon.findViewById(R.id.coupondialog_rlv)).getAdapter().getItemCount());
        coupon.findViewById(R.id.coupondialog_close).performClick();
    }

    @Test
    public void takenAndUnknownCodesAskWhatNextOtherErrorsScanAgain() {
        // Claiming the shop's coupon first makes a later scan of the same code count as already
        // taken.
        scan(scanner(), "R8001");
        MineTab.showing(CouponDialog.class).findViewById(R.id.coupondialog_close).performClick();

        SaoYiSaoActivity scanner = scanner();
        // An unknown code asks a question instead of finishing. Answering no keeps this scanner
        // open, so the next scan reuses it.
        scan(scanner, "NO-SUCH-SHOP");
        ConfirmTipsDialog unknown = MineTab.showing(ConfirmTipsDialog.class);
        assertEquals("不存在此优惠券", asked(unknown));
        unknown.findViewById(R.id.dialog_cancel_no).performClick();
        scan(scanner, "R8001");
        ConfirmTipsDialog taken = MineTab.showing(ConfirmTipsDialog.class);
        assertEquals("您已领取过此优惠券", asked(taken));
        // Answering yes on a taken coupon finishes the scanner and moves on to the coupon list.
        taken.findViewById(R.id.dialog_cancel_yes).performClick();
        assertTrue(scanner.isFinishing());
        assertTrue(host.next() instanceof CouponActivity);

        scanner = scanner();
        // Clearing the stored user mid-session sends the next scan down the logged-out path: a
        // login toast and the login screen, with no question dialog.
        Tool.clearUserInfo();
        scan(scanner, "R8001");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.next() instanceof LoginActivity);
        assertNull(MineTab.showing(ConfirmTipsDialog.class));
        // A second logged-out scan adds exactly one toast, so the scanner still takes scans after
        // sending the user to log in.
        int toasts = ShadowToast.shownToastCount();
        scan(scanner, "R8001");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineTheScannerSaysSoAndScansAgain() {
        SaoYiSaoActivity scanner = scanner();
        // The real active network is kept so it can be put back. Setting it to null makes the app
        // see no connection.
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        scan(scanner, "R8001");
        assertEquals("请检查网络状况", ShadowToast.getTextOfLatestToast());

        // With the network restored, the same scanner instance succeeds without being reopened.
        shadowOf(net).setActiveNetworkInfo(online);
        scan(scanner, "R8001");
        assertTrue(scanner.isFinishing());
        assertNotNull(MineTab.showing(CouponDialog.class));
    }

    @Test
    public void backFromTheSettingsPageWithoutTheCameraTheScannerStaysShut() {
        // Refusing the permission shows the tip dialog, whose open button leads to the app's
        // details page in settings.
        main.findViewById(R.id.me_saosao).performClick();
        host.answerPermissions(main, false);
        MineTab.showing(PermissionTipDialog.class).findViewById(R.id.dialog_permissions_open).performClick();
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", main.getPackageName(), null));
        // The settings intent comes back cancelled, as when the user returns without granting
        // anything.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        host.settle();
        // No activity starts, so the scanner never opens.
        assertNull(host.next());
    }
}
