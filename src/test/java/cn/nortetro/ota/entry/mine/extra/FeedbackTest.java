/*
 * Drives the feedback form opened from row 2 of the mine tab, answering its storage permission
 * prompt on open. The first test picks a type, writes text, moves the occurrence date one year
 * back with the wheel picker, adds two gallery pictures, removes one in the preview and submits,
 * then checks the server's record and that the uploaded image's bytes equal the red picture. The
 * second test denies storage and checks that a missing type or a bad phone is refused with a toast
 * and nothing sent, while empty text and no pictures are sent as "" and "[]" with today's date.
 * Each helper needs openFeedback to have set screen first.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.pickerphoto.PhotoActivity;
import cn.nortetro.ota.entry.pickerphoto.PhotoPickerActivity;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import apphost.Gallery;
import apphost.Host;

import static cn.nortetro.ota.entry.mine.MineSteps.PHONE;
import static cn.nortetro.ota.entry.mine.MineSteps.mineTab;
import static cn.nortetro.ota.entry.mine.MineSteps.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedbackTest {
    private Host host;
    private FeedbackActivity screen;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * With storage denied the grid shows no cells at all; with it granted, the grid has an add
     * cell.
     */
    private void openFeedback(boolean allowStorage) {
        MainActivity main = mineTab(host);
        screen = (FeedbackActivity) row(host, main, 2);
        host.answerPermissions(screen, allowStorage);
    }

    /**
     * Settling after each click lets toasts, requests and dialogs land before the next assertion.
     */
    private void tap(int id) {
        screen.findViewById(id).performClick();
        host.settle();
    }

    private GridView images() {
        return screen.findViewById(R.id.feedback_imagegv);
    }

    /**
     * The position doubles as the item id; returns the activity the tap started.
     */
    private Activity tapImageCell(int position) {
        images().performItemClick(images().getChildAt(position), position, position);
        return host.next();
    }

    @Test
    public void feedbackWithTypeTextDateAndPicturesIsUploadedAndSent() throws Exception {
        // Only the red picture's file is kept, since its bytes are compared with the upload at the
        // end.
        File red = Gallery.add("red.png", Color.RED);
        Gallery.add("green.png", Color.GREEN);
        openFeedback(true);
        host.shoot(screen);
        ((ViewGroup) screen.findViewById(R.id.feedback_gv)).getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.feedback_inputtext)).setText("预订时页面卡住");
        // The counter shows typed length over the limit: the entered text is seven characters.
        assertEquals("7/300", ((TextView) screen.findViewById(R.id.feedback_input_desc)).getText().toString());

        tap(R.id.feedback_createtime);
        // The picker's root has the top bar at child 0, whose child 2 confirms, and the wheels at
        // child 1, the year wheel first.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        WheelView year = (WheelView) ((ViewGroup) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).getChildAt(0);
        // A zero height would mean the wheel was never laid out and the scroll below would do
        // nothing; the fixed size and native graphics give it one.
        assertTrue(year.getHeight() > 0);
        year.scrollBy(0, year.getHeight() / 3);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // LocalDate.toString gives yyyy-MM-dd, the form both the field and the sent happen_time
        // use.
        String happened = LocalDate.now().minusYears(1).toString();
        assertEquals(happened, ((TextView) screen.findViewById(R.id.feedback_createtime)).getText().toString());

        PhotoPickerActivity gallery = (PhotoPickerActivity) tapImageCell(0);
        RecyclerView cells = gallery.findViewById(R.id.picker_rlv);
        cells.getChildAt(1).findViewById(R.id.item_picker_root).performClick();
        cells.getChildAt(2).findViewById(R.id.item_picker_root).performClick();
        gallery.findViewById(R.id.picker_done).performClick();
        host.returnResult(gallery, screen);
        // Three cells: the two chosen pictures plus the add cell.
        assertEquals(3, images().getCount());

        // Previewing cell 0 and deleting it leaves the other picture, which the end of the test
        // expects to be the red one.
        PhotoActivity preview = (PhotoActivity) tapImageCell(0);
        preview.findViewById(R.id.iv_delete).performClick();
        host.settle();
        preview.onBackPressed();
        host.returnResult(preview, screen);
        host.shoot(screen);
        // One picture plus the add cell.
        assertEquals(2, images().getCount());

        // Settles twice so both the picture upload and the feedback request finish.
        tap(R.id.feedback_commit);
        host.settle();
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        List<Map<String, Object>> sent = host.server.feedback(PHONE);
        assertEquals(1, sent.size());
        assertEquals("2", sent.get(0).get("type"));
        assertEquals("预订时页面卡住", sent.get(0).get("content"));
        assertEquals(PHONE, sent.get(0).get("phone"));
        assertEquals(happened, sent.get(0).get("happen_time"));
        String image = (String) sent.get(0).get("image");
        // The image field must be a JSON array with exactly one object holding an uploaded .jpg
        // URL.
        assertTrue(image, image.matches("\\[\\{\"image\":\"http://img\\.booking\\.example/up/[^\"]+\\.jpg\"}]"));
        // Cuts the 11 characters of [{"image":" at the front and the 3 of "}] at the end, leaving
        // only the URL.
        try (InputStream in = new URL(image.substring(11, image.length() - 3)).openStream()) {
            assertArrayEquals(Files.readAllBytes(red.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aMissingTypeOrPhoneIsRefusedWhileTextAndPicturesMayBeLeftOut() {
        openFeedback(false);
        // Storage was denied, so the grid has no add cell.
        assertEquals(0, images().getCount());
        tap(R.id.feedback_commit);
        // Submitting with no type chosen is refused first.
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) screen.findViewById(R.id.feedback_gv)).getChildAt(0).performClick();
        EditText phone = screen.findViewById(R.id.feedback_inputphone);
        phone.setText("1380013800");
        tap(R.id.feedback_commit);
        // Ten digits are refused.
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("12800138000");
        tap(R.id.feedback_commit);
        // Eleven digits with 2 as the second digit are refused too, so the check is more than
        // length.
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        // Refused submissions send nothing.
        assertEquals(0, host.server.feedback(PHONE).size());

        phone.setText("13900139000");
        tap(R.id.feedback_commit);
        // Records are looked up by the account's PHONE even though the form carries a different
        // number.
        List<Map<String, Object>> sent = host.server.feedback(PHONE);
        assertEquals(1, sent.size());
        assertEquals("1", sent.get(0).get("type"));
        assertEquals("13900139000", sent.get(0).get("phone"));
        assertEquals("", sent.get(0).get("content"));
        assertEquals("[]", sent.get(0).get("image"));
        // With no date picked, today's date is sent.
        assertEquals(LocalDate.now().toString(), sent.get(0).get("happen_time"));
    }
}
