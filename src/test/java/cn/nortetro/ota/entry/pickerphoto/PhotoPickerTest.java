/*
 * Robolectric tests for choosing pictures: the grid picker, with a maximum and an optional camera
 * cell, and the full-screen preview with delete. setUp starts a Host and adds three coloured
 * pictures to the gallery in the order red, green, blue, and their paths are what the results are
 * compared with. openPicker builds a multi-select picker intent, tapCell clicks a cell's root
 * view, and done reads the done button's count. result checks that the screen finished with
 * RESULT_OK and reads the paths under "PHOTO" for the preview or "select_result" for the picker. A
 * fixed 360x640dp xxhdpi screen keeps every cell laid out as a child, so child indexes can stand
 * for cells.
 */
package cn.nortetro.ota.entry.pickerphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.pickerphoto.intent.PhotoPickerIntent;
import cn.nortetro.ota.entry.pickerphoto.intent.PhotoPreviewIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import apphost.Gallery;
import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoPickerTest {
    private Host host;
    /**
     * The grid lists the newest first, so without the camera cell index 0 is blue, 1 is green and
     * 2 is red.
     */
    private String red, green, blue;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        red = Gallery.add("red.png", Color.RED).getPath();
        green = Gallery.add("green.png", Color.GREEN).getPath();
        blue = Gallery.add("blue.png", Color.BLUE).getPath();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The chosen paths arrive preselected; with camera true the camera takes cell 0 and the
     * pictures move up by one.
     */
    private PhotoPickerActivity openPicker(boolean camera, int max, String... chosen) {
        PhotoPickerIntent intent = new PhotoPickerIntent(RuntimeEnvironment.getApplication());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(camera);
        intent.setMaxTotal(max);
        intent.setSelectedPaths(new ArrayList<>(Arrays.asList(chosen)));
        return (PhotoPickerActivity) host.open(intent);
    }

    /**
     * The index is a laid-out child of the RecyclerView, not an adapter position, so it only works
     * for cells on screen.
     */
    private static void tapCell(Activity picker, int index) {
        RecyclerView cells = picker.findViewById(R.id.picker_rlv);
        cells.getChildAt(index).findViewById(R.id.item_picker_root).performClick();
    }

    private static String done(Activity picker) {
        return ((TextView) picker.findViewById(R.id.picker_done)).getText().toString();
    }

    /**
     * The finish and the RESULT_OK are checked before the extras are read, so a screen that never
     * finished fails here and not on a null list.
     */
    private static ArrayList<String> result(Activity finished) {
        assertTrue(finished.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        return shadowOf(finished).getResultIntent().getStringArrayListExtra(finished instanceof PhotoActivity ? "PHOTO" : "select_result");
    }

    @Test
    public void thePhonesPicturesAreListedNewestFirstAndChosenUpToTheMaximum() throws Exception {
        PhotoPickerActivity picker = openPicker(false, 2, red);
        host.shoot(picker);
        // Three pictures and no camera give exactly three cells; red counts as one of two already
        // chosen.
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.picker_rlv)).getChildCount());
        assertEquals("完成(1/2)", done(picker));

        // Trace: blue fills the choice to 2/2; green over the maximum only toasts; tapping red
        // removes it; green then fills the choice again to 2/2.
        tapCell(picker, 0);
        assertEquals("完成(2/2)", done(picker));
        tapCell(picker, 1);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        tapCell(picker, 2);
        tapCell(picker, 1);
        host.shoot(picker);
        assertEquals("完成(2/2)", done(picker));

        picker.findViewById(R.id.picker_done).performClick();
        // The paths come back in the order they were chosen, with red dropped: blue, then green.
        assertEquals(Arrays.asList(blue, green), result(picker));
    }

    @Test
    public void theCameraCellTakesAPhotoIntoTheChoice() throws Exception {
        PhotoPickerActivity picker = openPicker(true, 9);
        assertEquals(View.VISIBLE, ((RecyclerView) picker.findViewById(R.id.picker_rlv)).getChildAt(0).findViewById(R.id.item_picker_camera).getVisibility());
        tapCell(picker, 0);
        // The camera tap starts ACTION_IMAGE_CAPTURE with an output URI under the app's provider
        // authority, not a plain file URI.
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.nortetro.ota.provider", output.getAuthority());

        // The camera writes where the provider's "external" root (file_paths.xml) points.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // Red's bytes are copied in so a real image exists at the output; the result comes back
        // with null data, so the picker has to rely on the URI it handed out, and returns that one
        // photo.
        Files.write(photo.toPath(), Files.readAllBytes(new File(red).toPath()));
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(photo.getPath()), result(picker));
    }

    @Test
    public void thePreviewDeletesThePictureShownAndReturnsWhatIsLeft() throws Exception {
        // The preview opens on item 1 of three, so the counter reads 2/3.
        PhotoPreviewIntent intent = new PhotoPreviewIntent(RuntimeEnvironment.getApplication());
        intent.setPhotoPaths(new ArrayList<>(Arrays.asList(red, green, blue)));
        intent.setCurrentItem(1);
        PhotoActivity preview = (PhotoActivity) host.open(intent);
        host.shoot(preview);
        TextView count = preview.findViewById(R.id.tv_bigpic_count);
        assertEquals("2/3", count.getText().toString());

        // Deleting green leaves red and blue with blue shown as 2/2; the second delete removes
        // blue and leaves 1/1. settle lets the pager redraw before the counter is read.
        preview.findViewById(R.id.iv_delete).performClick();
        host.settle();
        host.shoot(preview);
        assertEquals("2/2", count.getText().toString());
        preview.findViewById(R.id.iv_delete).performClick();
        host.settle();
        assertEquals("1/1", count.getText().toString());
        preview.onBackPressed();
        assertEquals(Arrays.asList(red), result(preview));

        // Deleting the only picture finishes the preview at once with an empty list, without a
        // back press.
        intent.setPhotoPaths(new ArrayList<>(Arrays.asList(red)));
        intent.setCurrentItem(0);
        PhotoActivity last = (PhotoActivity) host.open(intent);
        last.findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList(), result(last));
    }
}
