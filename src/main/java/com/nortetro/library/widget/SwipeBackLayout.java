/*
 * Takes over an activity's window content: attachToActivity moves the decor view's first child
 * into this layout and adds the layout to the decor. A ViewDragHelper then lets the user drag that
 * content to the right, but only for gestures whose down lands within edgeSize of the left edge
 * while scrolling is enabled. On release the settle runnable moves the content frame by frame
 * either off screen or back, and reaching the full width finishes the activity without an exit
 * animation.
 */
package com.nortetro.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's window content; a swipe from the left edge slides the content away and
 * finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private int edgeSize;
    private boolean enableScroll = true;
    private boolean downInEdge;
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // continueSettling moves the view one step, and reposting while it returns true
            // carries the settle to its end.
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        // The edge starts at 20 dp, which is 60 px at density 3.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the moved content can be captured, and only in a gesture that began inside
                // the edge.
                return child == content && enableScroll && downInEdge;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The content can move only to the right, at most one full width.
                return Math.max(0, Math.min(getWidth(), left));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // A fling faster than four times the helper's minimum velocity, or a drag past a
                // third of the width, sends the content away; on a 1080 px wide layout a slow
                // release at 361 px leaves and one at 360 returns.
                boolean away = xvel > dragHelper.getMinVelocity() * 4 || child.getLeft() > getWidth() / 3;
                if (dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0)) {
                    ViewCompat.postOnAnimation(SwipeBackLayout.this, settle);
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Finishing happens once the content reaches the full width, whether by drag or by
                // settle; the isFinishing check keeps later position changes from calling finish
                // again.
                if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                    activity.finish();
                    // No transition is played because the content has already slid away.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Moves the decor view's content into this layout, painted with the theme's window
     * background; only the left edge (1) is supported.
     */
    public void attachToActivity(Activity activity, int edgeFlag) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // 0 means the theme names no resource, and the content's background is then left
        // unchanged.
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The child is removed first because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Whether the gesture started in the edge is decided on the down event and held for
            // the rest of the gesture.
            downInEdge = ev.getX() <= edgeSize;
        }
        return downInEdge && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableScroll || !downInEdge) {
            // Gestures that began outside the edge get the plain FrameLayout handling.
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }
}
