/*
 * Tests the profile screen reached by tapping the avatar on the mine tab after logging in; setUp
 * leaves both main and info open for each test. One test renames the user through the nickname
 * screen and checks the new name on the profile and on the mine tab after returning. Two tests
 * change the avatar, from the album and from the camera: each answers the permission prompts,
 * takes the intent the screen started, returns a picture, passes through the crop step, and waits
 * until the cached user info holds an uploaded photo URL.
 */
package cn.nortetro.ota.entry.mine.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.mine.MineTab;
import cn.nortetro.ota.entry.mine.extra.ModifyNickNameActivity;
import cn.nortetro.ota.widget.dialog.ModifyPhotoDialog;

import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private Host host;
    private MainActivity main;
    private InfoActivity info;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        // Must log in before opening the tab, or the avatar tap would lead elsewhere than
        // InfoActivity.
        LoggedIn.as(host, "13800138000");
        main = MineTab.open(host);
        main.findViewById(R.id.me_head).performClick();
        info = (InfoActivity) host.next();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Parses the cached user JSON each call, so it reflects whatever the app saved last.
     */
    private UserInfo cached() {
        return JsonUtils.jsonToBean(SPUtils.getString("USER_INFO"), UserInfo.class);
    }

    @Test
    public void theNicknameChangesOnTheProfileAndTheMineTab() {
        assertEquals("小明", ((TextView) info.findViewById(R.id.info_nickname)).getText().toString());
        assertEquals("银卡会员", ((TextView) info.findViewById(R.id.info_vipname)).getText().toString());
        info.findViewById(R.id.info_nickname_root).performClick();
        Activity nick = host.next();
        assertTrue(nick instanceof ModifyNickNameActivity);
        ((EditText) nick.findViewById(R.id.input_text)).setText("大明");
        nick.findViewById(R.id.save_modify).performClick();
        host.settle();
        // Hands the edit screen's result back to info, which updates its nickname from it.
        host.returnResult(nick, info);

        assertEquals("大明", ((TextView) info.findViewById(R.id.info_nickname)).getText().toString());
        info.finish();
        // Returning to main must refresh its header with the new name.
        MineTab.backTo(host, main);
        assertEquals("大明", ((TextView) main.findViewById(R.id.me_username)).getText().toString());
    }

    /** The crop app writes its square picture where the app asked and answers OK. */
    private void crop() throws IOException {
        // The crop intent's EXTRA_OUTPUT URI tells where the picture must be written.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 112 × 112 blue square saved as JPEG at quality 90 stands for the cropped result.
        Bitmap picture = Bitmap.createBitmap(112, 112, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The data is null because the picture was written to the path the app chose.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Settles at most five times, stopping early once the photo is set; if it is still empty,
        // the caller's check fails.
        for (int i = 0; i < 5 && cached().photo.isEmpty(); i++) {
            host.settle();
        }
    }

    private void choose(int button) {
        info.findViewById(R.id.info_head_root).performClick();
        // Opens the avatar dialog and taps the chosen source, the album or the camera.
        MineTab.showing(ModifyPhotoDialog.class).findViewById(button).performClick();
        host.settle();
    }

    @Test
    public void anAlbumPictureIsCroppedUploadedAndBecomesTheAvatar() throws IOException {
        choose(R.id.dialog_photo_album);
        // The permission prompt comes after the source is chosen, so it is answered only then.
        host.answerPermissions(info, true);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked picture's URI arrives as the result data, which leads to the crop request.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop();

        assertTrue(cached().photo, cached().photo.matches("http://img\\.booking\\.example/up/.+\\.jpg"));
    }

    @Test
    public void aCameraPictureGoesThroughTheFileProviderToTheCrop() throws IOException {
        choose(R.id.dialog_photo_camera);
        host.answerPermissions(info, true);
        // The camera path raises two prompts, each answered in turn.
        host.answerPermissions(info, true);
        ShadowActivity.IntentForResult take = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The regex drops the last path segment, so "…/Camera/IMG.jpg" becomes "…/Camera/", and
        // only the provider authority and folder are compared.
        assertEquals("content://cn.nortetro.ota.provider/external/DCIM/Camera/", photo.toString().replaceAll("[^/]+$", ""));
        // Null data, since the camera writes to the URI it was given.
        shadowOf(info).receiveResult(take.intent, Activity.RESULT_OK, null);
        crop();
        assertTrue(cached().photo.startsWith("http://img.booking.example/up/"));
    }
}
