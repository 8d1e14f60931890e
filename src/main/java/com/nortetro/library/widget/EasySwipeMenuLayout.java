/*
 * Swipeable row in which the parent sizes the content, the menu children sit to its right at the
 * content's height, and the row's own horizontal scroll offset reveals them. Both
 * onInterceptTouchEvent and onTouchEvent feed track, so a horizontal drag is taken from the
 * children once it passes the touch slop. On release or closeMenu, smoothTo animates scrollX to 0
 * or to menuWidth with a ValueAnimator. open records that target, not the position the animation
 * has reached.
 */
package com.nortetro.library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row whose first child is the content and whose later children form a menu on its right,
 * shown by swiping the row left.
 */
public class EasySwipeMenuLayout extends ViewGroup {
    private static final int DURATION = 250;
    private ValueAnimator settle;
    private final int touchSlop;
    private boolean canLeftSwipe = true;
    private boolean open;
    private boolean dragging;
    private float downX, downY, lastX;
    /**
     * Total width of the menu children, set in onLayout; scrolling is clamped to the range 0 to
     * this value.
     */
    private int menuWidth;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean menuIsOpen() {
        return open;
    }

    public void closeMenu() {
        smoothTo(0);
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe) {
            stopSettle();
            // Jumps shut at once, without animation.
            scrollTo(0, 0);
            open = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content is measured with the parent's specs, and its height then fixes the height of
        // every menu child.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int h = content.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menu widths come from their own layout params against an unspecified parent, so
            // wrap_content gives the child's natural width and a fixed width is kept.
            menu.measure(getChildMeasureSpec(unspecified, 0, menu.getLayoutParams().width), menuHeightSpec);
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content fills the row and the menus follow it end to end past the right edge; a
            // 360 px row with menus of 80 and 100 px places them at 360 and 440 and gives
            // menuWidth 180.
            int w = i == 0 ? getWidth() : child.getMeasuredWidth();
            child.layout(x, 0, x + w, child.getMeasuredHeight());
            x += w;
        }
        menuWidth = x - getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Intercepts only once track has begun a drag, so taps and vertical moves still reach the
        // children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Always consumes, so the row keeps receiving the gesture after a down that no child took.
        return true;
    }

    /**
     * Starts a drag on a mostly horizontal move past the touch slop, follows it, and on release
     * settles open when more than half the menu shows.
     */
    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                // A drag starts only when left swipes are allowed or the row is already partly
                // open and can still be closed, and only once the horizontal move exceeds both the
                // slop and the vertical move.
                if (!dragging && (canLeftSwipe || getScrollX() > 0) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Resetting lastX here makes the first scroll step start where the drag was
                    // recognised, so the row does not jump by the slop distance.
                    lastX = ev.getX();
                    stopSettle();
                    // Stops ancestors such as a scrolling list from taking the gesture over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    // The scroll moves opposite to the finger and is clamped to 0..menuWidth; at
                    // scrollX 50, a finger moving 30 px left gives 80.
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps open only past half the menu: with menuWidth 180, scrollX 91 opens and
                    // 90 closes.
                    smoothTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                }
                dragging = false;
                break;
        }
    }

    private void smoothTo(int x) {
        // open takes the target value at once, before the animation ends.
        open = x > 0;
        // Cancelling first keeps two animators from writing scrollX at the same time.
        stopSettle();
        settle = ValueAnimator.ofInt(getScrollX(), x).setDuration(DURATION);
        settle.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), 0));
        settle.start();
    }

    private void stopSettle() {
        if (settle != null) {
            settle.cancel();
        }
    }
}
