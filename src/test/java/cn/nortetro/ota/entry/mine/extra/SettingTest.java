/*
 * Covers the settings screen's about page, cache clearing and update check. The first test writes
 * a 3 MiB file into the cache so the shown size is not zero, opens the about page in an H5 screen,
 * clears the cache down to (0.00M), then accepts the update prompt, waits for the download dialog
 * to reach 100 and close, and reads the install intent's content URI back through the app's file
 * provider. The second test stores version records under "versionJson", taps check, and sees no
 * prompt, a forced prompt or an optional one; it then shows that choosing not to be reminded
 * stores the skipped code, so later non-forced checks stay quiet.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.VersionBean;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.widget.dialog.DownloadDialog;
import cn.nortetro.ota.widget.dialog.UpdateDialog;

import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.widget.ProgressedWebView;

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

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apphost.Host;

import static cn.nortetro.ota.entry.mine.MineSteps.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutCacheAndTheUpdateDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity main = mineTab(host);
        // 3 << 20 is 3 × 1,048,576 = 3,145,728 bytes, enough that the size can't show as zero.
        Files.write(new File(main.getCacheDir(), "old.bin").toPath(), new byte[3 << 20]);
        main.findViewById(R.id.me_setting).performClick();
        SettingActivity setting = (SettingActivity) host.next();
        host.shoot(setting);
        // Only that the size is not zero is checked, since other cache files add to it.
        assertNotEquals("(0.00M)", text(setting.getWindow().getDecorView(), R.id.setting_cachesize));

        setting.findViewById(R.id.setting_aboutus).performClick();
        H5Activity about = (H5Activity) host.next();
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.h5_title));
        // The shadow's last loaded URL shows what the WebView was asked to open.
        assertEquals("http://h5.booking.example/page/aboutUs.html",
                shadowOf(((ProgressedWebView) about.findViewById(R.id.h5_content)).getWebView()).getLastLoadedUrl());

        setting.findViewById(R.id.setting_clearcache).performClick();
        host.settle();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The size reads zero again once old.bin and the rest are gone.
        assertEquals("(0.00M)", text(setting.getWindow().getDecorView(), R.id.setting_cachesize));

        setting.findViewById(R.id.setting_checkvertion).performClick();
        host.settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        assertEquals("阿拉丁v1.1.0诚邀您体验", text(update.getWindow().getDecorView(), R.id.tv_dialog_update_title));
        assertEquals("下次再说", text(update.getWindow().getDecorView(), R.id.dialog_update_no));
        update.findViewById(R.id.dialog_update_yes).performClick();
        // The latest dialog right after tapping yes is the download one; settling then runs the
        // download to its end.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        host.settle();
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.pb_dialog_download_progress)).getProgress());
        // The dialog closes by itself once the progress reaches 100.
        assertFalse(download.isShowing());

        // The install intent is a VIEW of the APK type with a content URI from the app's own
        // provider, and carries a read grant so the installer may open it.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.nortetro.ota.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Left open: closing a provider's descriptor needs java.io opened to Robolectric on this JDK.
        InputStream apk = setting.getContentResolver().openInputStream(install.getData());
        // The content must equal what the server returned for the APK path, proving the download
        // was saved where the provider reads.
        assertEquals("update package /app/ota-1.1.0.apk from stubserver", new String(apk.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Saves the version record as the home page does, taps "check for updates" and returns the prompt it shows, or null. */
    private UpdateDialog check(SettingActivity setting, String code, String minCode, String url) {
        // Dialogs shown so far; a larger count afterwards means this tap opened a new prompt, not
        // an older one still listed last.
        int shown = ShadowDialog.getShownDialogs().size();
        // The JSON is built by concatenation with nothing escaped, so code, minCode and url must
        // not contain quotes.
        SPUtils.put("versionJson", "{\"now_version\":\"1.1.0\",\"code\":\"" + code + "\",\"min_code\":\"" + minCode
                + "\",\"update_info\":\"新增自助选房\",\"url\":\"" + url + "\"}");
        setting.findViewById(R.id.setting_checkvertion).performClick();
        host.settle();
        // The cast assumes any new dialog is the update prompt.
        return ShadowDialog.getShownDialogs().size() > shown ? (UpdateDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void theUpdatePromptFollowsTheVersionRecordAgainstTheAppsVersionCode() {
        String apk = "http://dl.booking.example/app/ota-1.1.0.apk";
        // Opens settings directly, without the mine tab.
        SettingActivity setting = (SettingActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));

        // Code 1 gives no prompt and the up-to-date toast, which means the app's own code is at
        // least 1.
        assertEquals(null, check(setting, "1", "1", apk));
        assertEquals("已经更新到最新版本", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can't pass on the previous toast.
        ShadowToast.reset();
        // Code 2 with a URL naming no file also gives no prompt and the same toast.
        assertEquals(null, check(setting, "2", "1", "http://dl.booking.example/app/"));
        assertEquals("已经更新到最新版本", ShadowToast.getTextOfLatestToast());

        // With min_code 2 the prompt is forced: no dismiss button, and the accept button reads
        // download now.
        UpdateDialog forced = check(setting, "3", "2", apk);
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_update_no).getVisibility());
        assertEquals("立即下载", text(forced.getWindow().getDecorView(), R.id.dialog_update_yes));
        // Dismissed so it doesn't remain as the latest dialog.
        forced.dismiss();

        VersionBean optional = new VersionBean();
        optional.now_version = "1.1.0";
        optional.code = "2";
        optional.min_code = "1";
        optional.url = apk;
        // Called with false, the helper shows the optional prompt and returns true.
        assertTrue(new VersionUpdateHelper(setting).showVersionUpdateTips(optional, false));
        Dialog fromHome = ShadowDialog.getLatestDialog();
        // The optional prompt's no button carries the don't-remind text instead of the later text.
        assertEquals("不再提示", text(fromHome.getWindow().getDecorView(), R.id.dialog_update_no));
        fromHome.findViewById(R.id.dialog_update_no).performClick();
        assertFalse(fromHome.isShowing());
        // The skipped code 2 is stored; the -1 default tells a stored value from a missing one.
        assertEquals(2, SPUtils.getInt("dontTips_version", -1));
        assertFalse(new VersionUpdateHelper(setting).showVersionUpdateTips(optional, false));
        // Passing true shows the prompt again despite the stored skip.
        assertTrue(new VersionUpdateHelper(setting).showVersionUpdateTips(optional, true));
    }
}
