/*
 * Drives the full-screen photo viewer with touch events that are built by hand. Photos are opened
 * from a hotel's album or started directly with a list of URLs. The tests page between photos,
 * zoom with a double tap, save through a permission prompt, and end the screen with a drag or a
 * tap, while a short drag snaps back. swipe and doubleTap feed MotionEvents through touch and then
 * settle the host, and photo finds the PhotoView of the page now showing.
 */
package cn.nortetro.ota.entry.extra;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.home.hoteldetail.DetailScreens;
import cn.nortetro.ota.widget.ProgressWheel;

import com.nortetro.library.utils.FileUtils;
import com.nortetro.library.widget.photo.widget.zoomview.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import apphost.Host;

import static cn.nortetro.ota.entry.home.hoteldetail.DetailScreens.row;
import static cn.nortetro.ota.entry.home.hoteldetail.DetailScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each test gets a fresh Host from setUp, and tearDown stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class BigPhotoTest {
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
    public void anAlbumPhotoLoadsBigThenPagesZoomsSavesAndIsDraggedAway() throws Exception {
        // Opens the detail of hotel 1003 and taps its header picture to reach the album; the photo
        // in album row 4 then opens the viewer at 1/3.
        DetailScreens.open(host, "1003").findViewById(R.id.hd_head_bg).performClick();
        RecyclerView grid = host.next().findViewById(R.id.hotelalbum_rlv);
        row(grid, 4).findViewById(R.id.item_album_photo).performClick();
        BigPhotoActivity big = (BigPhotoActivity) host.next();
        assertEquals("1/3", text(big, R.id.photo_position));

        // A 300-pixel drag to the left turns to the next page, so the counter reads 2/3 and the
        // name changes to that photo's name.
        swipe(big.findViewById(R.id.gfviewpager), -300, 0);
        assertEquals("2/3", text(big, R.id.photo_position));
        assertEquals("豪华套房", text(big, R.id.photo_name));

        // Taken after paging, because the current page has changed.
        PhotoView photo = photo(big);
        doubleTap(photo);
        assertTrue(photo.getScale() > 1);
        // Zoomed, a drag moves the photo, not the page.
        swipe(photo, 0, photo.getHeight() / 3);
        // The pager's scale is how these tests see a drag-to-close in progress; a value of 1 means
        // the drag only moved the zoomed photo.
        assertEquals(1f, big.findViewById(R.id.gfviewpager).getScaleX(), 0f);
        doubleTap(photo);
        assertEquals(1f, photo.getScale(), 0f);

        big.findViewById(R.id.photo_down).performClick();
        host.answerPermissions(big, true);
        host.settle();
        String url = big.getIntent().getStringArrayListExtra(BigPhotoActivity.PARAMS_IMGS).get(1);
        // The saved file takes the last path segment of the second URL, so ".../img/x.png" is
        // saved as FileUtils.getFilePath() + "/pic/x.png".
        File saved = new File(FileUtils.getFilePath() + "/pic" + url.substring(url.lastIndexOf('/')));
        assertTrue(saved.length() > 0);
        assertTrue(toast().endsWith(saved.getPath()));

        // Back at scale 1, a drag down of a third of the height closes the viewer.
        swipe(photo, 0, photo.getHeight() / 3);
        assertTrue(big.isFinishing());
    }

    @Test
    public void aNewPhotoTurnsTheWheelAShortDragSnapsBackATapClosesAndRefusedStorageSavesNothing() throws Exception {
        // A single URL, so the viewer has one page and the wheel follows that one download.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://img.booking.example/img/room-3.png"));
        BigPhotoActivity.start(RuntimeEnvironment.getApplication(), urls, 0, null);
        BigPhotoActivity big = (BigPhotoActivity) host.next();
        // The wheel followed the download to the full circle, then went away.
        View wheel = ((View) photo(big).getParent()).findViewById(R.id.progress);
        assertEquals(View.GONE, wheel.getVisibility());
        // 360 is the wheel's full turn, and it is read from its private progress field.
        assertEquals(360, degrees(wheel));

        big.findViewById(R.id.photo_down).performClick();
        // When storage permission is refused, no file is written.
        host.answerPermissions(big, false);
        assertFalse(new File(FileUtils.getFilePath() + "/pic/room-3.png").exists());

        PhotoView photo = photo(big);
        // A drag of a twentieth of the height is too short: the pager stays at scale 1 and the
        // viewer stays open.
        swipe(photo, 0, photo.getHeight() / 20);
        assertEquals(1f, big.findViewById(R.id.gfviewpager).getScaleX(), 0f);
        assertFalse(big.isFinishing());
        // With no movement the gesture is a plain tap, and that closes the viewer.
        swipe(photo, 0, 0);
        assertTrue(big.isFinishing());
    }

    private static String text(BigPhotoActivity big, int id) {
        return ((TextView) big.findViewById(id)).getText().toString();
    }

    /** The photo of the current page. */
    private static PhotoView photo(BigPhotoActivity big) {
        ViewPager pager = big.findViewById(R.id.gfviewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child is matched by where it is laid out rather than by its index: page 1 on a
            // pager 1080 pixels wide sits at left 1080.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i).findViewById(R.id.photoview);
            }
        }
        // Reached only when no child is laid out at the current page.
        throw new AssertionError("no current page");
    }

    private static int degrees(View wheel) throws Exception {
        // Reflection reads the wheel's private progress value, in degrees.
        Field progress = ProgressWheel.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(wheel);
    }

    /** A finger drawn from the view's middle by (dx, dy) in ten steps, then lifted. */
    private void swipe(View view, int dx, int dy) {
        // Every event shares the down time t. The ten moves are 16 ms apart and the lift comes at
        // 200 ms, so a dx of -300 moves the finger 30 pixels per step.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, t, t + i * 16);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy, t, t + 200);
        // Settling lets any animation or work that the gesture started finish before the caller
        // checks anything.
        host.settle();
    }

    private void doubleTap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            // Each tap is its own gesture with its own down time; the second starts 150 ms after
            // the first, and each is lifted 50 ms after it goes down.
            touch(view, MotionEvent.ACTION_DOWN, x, y, t + i * 150, t + i * 150);
            touch(view, MotionEvent.ACTION_UP, x, y, t + i * 150, t + i * 150 + 50);
        }
        host.settle();
    }

    private static void touch(View view, int action, float x, float y, long down, long at) {
        // A meta state of 0 means no modifier keys are held.
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling hands the event back to MotionEvent's pool once dispatch returns.
        event.recycle();
    }
}
