/*
 * Exercises the library's custom widgets under Robolectric through real measure and layout passes
 * and synthetic touch events. The helpers turn a flat list of coordinates into one down, move and
 * up gesture, and advance the main looper's clock by hand so that animations and delayed posts run
 * in a fixed order. Each test then checks a concrete number or state the widget produced after the
 * looper has been idled.
 */
package com.nortetro.library.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortetro.library.base.BApplication;
import com.nortetro.library.widget.headlistview.SectionedBaseAdapter;
import com.nortetro.library.widget.photo.widget.zoomview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BApplication.class)
public class WidgetRulesTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Sends a one-finger gesture through the given points, 10 ms apart. */
    private static void gesture(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        // xy holds x,y pairs, so last is the index of the final point. Four values give points 0
        // and 1, a DOWN followed directly by an UP. A trailing odd value is ignored.
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            // Every event shares the down time t, so the view treats them as one gesture, while
            // event times step by 10 ms.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[2 * i], xy[2 * i + 1], 0));
        }
    }

    private static void doubleTap(View view) {
        // Two taps at the same spot 100 ms apart fall within Android's default double-tap timeout.
        // The closing 1000 ms lets any zoom animation finish before the scale is read.
        gesture(view, 200, 400, 200, 400);
        idle(100);
        gesture(view, 200, 400, 200, 400);
        idle(1000);
    }

    private static void idle(int ms) {
        // Moves the main looper's clock forward by ms and runs everything that became due, so
        // animations progress deterministically. idle(0) runs only work that is already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void flowLayoutWrapsOntoNewLinesWithItsSpacing() {
        FlowLayout flow = new FlowLayout(activity());
        flow.setItemSpacing(10);
        flow.setLineSpacing(5);
        for (int i = 0; i < 5; i++) {
            View tag = new View(flow.getContext());
            tag.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
            flow.addView(tag);
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 150, flow.getMeasuredHeight());
        // Worked: three 40 px tags with 10 px spacing sit at left 0, 50 and 100 and end at 140,
        // within 150. A fourth would end at 190, so tags 3 and 4 wrap to a second line at top 20 +
        // 5 = 25, giving a total height of 20 + 5 + 20 = 45.
        assertEquals(45, flow.getMeasuredHeight());
        assertEquals(100, flow.getChildAt(2).getLeft());
        assertEquals(0, flow.getChildAt(3).getLeft());
        assertEquals(25, flow.getChildAt(3).getTop());
    }

    @Test
    public void sectionedAdapterMapsListPositionsToSections() {
        SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
            final int[] counts = {1, 3, 2};

            @Override
            public Object getItem(int section, int position) {
                return section + ":" + position;
            }

            @Override
            public long getItemId(int section, int position) {
                return 0;
            }

            @Override
            public int getSectionCount() {
                return counts.length;
            }

            @Override
            public int getCountForSection(int section) {
                return counts[section];
            }

            @Override
            public View getItemView(int section, int position, View convertView, ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
                return new TextView(parent.getContext());
            }
        };
        // Each section adds one header row, so 1 + 3 + 2 items plus 3 headers gives 9. Positions
        // run: 0 header, 1 item 0:0, 2 header, 3 to 5 items 1:0 to 1:2, 6 header, 7 and 8 items
        // 2:0 and 2:1.
        assertEquals(9, adapter.getCount());
        assertTrue(adapter.isSectionHeader(2));
        assertEquals("1:2", adapter.getItem(5));
        assertTrue(adapter.isSectionHeader(6));
        assertEquals("2:1", adapter.getItem(8));
    }

    @Test
    public void swipeMenuOpensOnLeftSwipeClosesAndCanBeLocked() {
        Activity activity = activity();
        EasySwipeMenuLayout menuLayout = new EasySwipeMenuLayout(activity);
        menuLayout.addView(new View(activity), new ViewGroup.LayoutParams(-1, 50));
        menuLayout.addView(new View(activity), new ViewGroup.LayoutParams(80, -1));
        FrameLayout root = new FrameLayout(activity);
        root.addView(menuLayout, new FrameLayout.LayoutParams(300, -2));
        activity.setContentView(root);
        // Runs pending main-thread work so the row is laid out before any touch arrives.
        idle(0);

        // A 100 px leftward drag, from x 250 to 150, at the row's vertical middle of its 50 px
        // height. The repeated last point makes the UP land where the final move stopped.
        gesture(menuLayout, 250, 25, 200, 25, 150, 25, 150, 25);
        assertTrue(menuLayout.menuIsOpen());
        idle(500);
        // After the scroll animation the content is offset by exactly the 80 px width of the
        // second child.
        assertEquals(80, menuLayout.getScrollX());

        menuLayout.closeMenu();
        assertFalse(menuLayout.menuIsOpen());
        // Lets the closing animation finish, so the locked swipe below starts from scrollX 0.
        idle(500);
        menuLayout.setCanLeftSwipe(false);
        gesture(menuLayout, 250, 25, 150, 25, 150, 25);
        assertFalse(menuLayout.menuIsOpen());
        assertEquals(0, menuLayout.getScrollX());
    }

    @Test
    public void photoViewZoomsOnDoubleTapAndBackAndReportsDragsWhenNotZoomed() {
        Activity activity = activity();
        PhotoView photo = new PhotoView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(photo, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);
        photo.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        idle(0);
        float[] drag = new float[1];
        photo.setOnViewDragListener(new com.nortetro.library.widget.photo.widget.zoomview.PhotoViewAttacher.OnViewDragListener() {
            @Override
            public void onViewDrag(float x, float y) {
                drag[0] = y;
            }

            @Override
            public void onDragFinish() {
            }
        });
        gesture(photo, 200, 400, 205, 450, 210, 500, 210, 500);
        // Per this assertion, the last value reported is the total downward travel from the down
        // point, 400 to 500, not the 50 px step of the final move.
        assertEquals(100f, drag[0], 0.01);
        // Lets the drag end settle before the double taps, so they start from an unmoved, unscaled
        // view.
        idle(1000);

        doubleTap(photo);
        assertEquals(2.5f, photo.getScale(), 0.001);
        doubleTap(photo);
        assertEquals(1f, photo.getScale(), 0);
    }

    @Test
    public void swipeFromTheLeftEdgeFinishesTheActivityUnlessTurnedOff() {
        // Runs the same swipe twice on fresh activities: with scrolling enabled the activity must
        // finish, and with it disabled it must not.
        for (boolean enabled : new boolean[]{true, false}) {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
            Activity activity = controller.get();
            activity.setContentView(new View(activity));
            SwipeBackLayout swipeBack = new SwipeBackLayout(activity);
            swipeBack.attachToActivity(activity, 1);
            controller.start().resume().visible();
            idle(0);
            swipeBack.setEdgeSize(100);
            swipeBack.setEnableScroll(enabled);
            int w = swipeBack.getWidth();
            float[] points = new float[24];
            for (int i = 0; i < 12; i++) {
                // Worked: for a 450 px width, x runs 10, 40, 70 up to 310 at i = 10, then holds
                // for the last move and the UP. The swipe therefore starts inside the 100 px edge
                // and crosses about two thirds of the width.
                points[2 * i] = 10 + Math.min(i, 10) * w / 15f;
                points[2 * i + 1] = 300;
            }
            gesture(swipeBack, points);
            // Gives the settle animation and any finish it triggers time to complete before
            // isFinishing is read.
            idle(2000);
            assertEquals(enabled, activity.isFinishing());
        }
    }

    @Test
    public void scrollViewReportsTheStopOfScrollingAsStatusZero() {
        Activity activity = activity();
        AScrollView scrollView = new AScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        activity.setContentView(scrollView);
        idle(0);
        // The -1 sentinel ensures that a status of 0 can only have come from the listener.
        int[] status = {-1};
        int[] y = {0};
        scrollView.setOnScrollChangeListener(new AScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(View v, int x, int newY, int oldx, int oldy) {
                y[0] = newY;
            }

            @Override
            public void onScrollStatusChange(int newStatus) {
                status[0] = newStatus;
            }
        });
        scrollView.scrollTo(0, 300);
        // scrollTo reports the new offset synchronously, before the looper runs.
        assertEquals(300, y[0]);
        // Advances 200 ms so that any delayed stop check has run before the status is read.
        idle(200);
        assertEquals(0, status[0]);
    }
}
