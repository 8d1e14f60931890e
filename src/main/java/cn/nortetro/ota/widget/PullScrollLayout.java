/*
 * Vertical LinearLayout whose content the user can pull downward once no descendant can scroll
 * further toward its top. On release it either slides the content a full height down or springs it
 * back to rest. onInterceptTouchEvent decides when a pull starts, and onTouchEvent follows the
 * active pointer and shifts a negative scroll offset through performDragY. ACTION_UP/CANCEL hands
 * the rest to the Scroller, which computeScroll steps frame by frame, firing the dismiss listener
 * once. Every scrollTo, dragged or animated, reports a progress value; lastY, mIsBeingDragged and
 * the Scroller are shared by the touch and animation paths.
 */
package cn.nortetro.ota.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.nortetro.ota.R;

import com.nortetro.library.widget.SelectedListener;

public class PullScrollLayout extends LinearLayout {
    private Scroller mScroller;
    /**
     * Set when a downward pull is claimed and cleared only on ACTION_DOWN in
     * onInterceptTouchEvent; while set, moves shift this view instead of reaching children.
     */
    private boolean mIsBeingDragged;
    /**
     * Id of the pointer whose Y drives the pull; -1 after a release until the next move adopts a
     * pointer.
     */
    private int currentPointId;
    private float lastY;
    private int mTouchSlop;
    /**
     * Pulled distance in pixels at or beyond which a release slides the content off instead of
     * springing back.
     */
    private float dragDistance = 180;
    /**
     * How close, in pixels, to a full-height offset the animation must come before the dismiss
     * listener fires.
     */
    private float offsetFinishDistance = 180;
    /**
     * Receives true once the content is (nearly) fully pulled off, then is cleared, so it fires at
     * most once per set.
     */
    private SelectedListener<Boolean> listener;
    private SelectedListener<Float> progressListener;

    public PullScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public PullScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both distances fall back to 50dp, replacing the 180 field initialisers.
        float defaultDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context
                .getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullScrollLayout);
        // attribute 0: pull finish distance, attribute 1: offset finish distance
        dragDistance = ta.getDimension(0, defaultDistance);
        offsetFinishDistance = ta.getDimension(1, defaultDistance);
        ta.recycle();
    }

    /**
     * Sets the release threshold compared in ACTION_UP; the value is in pixels.
     */
    public void setPullFinishDistance(int pullFinishDistance) {
        this.dragDistance = pullFinishDistance;
    }

    public void setOffsetFinishDistance(float offsetFinishDistance) {
        this.offsetFinishDistance = offsetFinishDistance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastY = ev.getY();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mIsBeingDragged = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mIsBeingDragged) {
                    return true;
                }
                // lastY is not updated on moves here, so dy is the total travel since ACTION_DOWN;
                // positive means the finger moved down.
                float dy = ev.getY() - lastY;
                // Only a downward move beyond the touch slop can start a pull; upward moves and
                // small jitter stay with the children.
                if (dy > mTouchSlop) {
                    if (canScroll(this, (int) dy)) {
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        // Claiming the gesture keeps ancestors, such as an enclosing scroll
                        // container, from taking over the rest of it.
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        return mIsBeingDragged;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null && (!mScroller.isFinished())) {
                    mScroller.abortAnimation();
                }
                int actionIndex = event.getActionIndex();
                // On a fresh gesture the first pointer becomes the active one.
                currentPointId = event.getPointerId(0);
                lastY = event.getY(actionIndex);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mScroller != null && (!mScroller.isFinished())) {
                    mScroller.abortAnimation();
                }
                int index = event.getActionIndex();
                currentPointId = event.getPointerId(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the active pointer lifts, the other of the first two pointers takes over and
                // lastY is reset to it so the next delta does not jump.
                if (currentPointId == event.getPointerId(event.getActionIndex())) {
                    int pointerIndex = event.getActionIndex() == 0 ? 1 : 0;
                    currentPointId = event.getPointerId(pointerIndex);
                    lastY = event.getY(pointerIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // After a release the first move only adopts a pointer and skips its delta.
                if (currentPointId == -1) {
                    currentPointId = event.getPointerId(event.getActionIndex());
                    break;
                }
                int move = event.findPointerIndex(currentPointId);
                float pointY = event.getY(move);
                // Per-event delta, since lastY is overwritten just below.
                float dy = pointY - lastY;
                int scrollY = getScrollY();
                lastY = pointY;
                if (!mIsBeingDragged) {
                    // Returning false while a child can still scroll toward its top leaves that
                    // gesture unpulled.
                    if (canScroll(this, (int) dy)) {
                        return false;
                    }
                    if (dy > 0) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                    }
                } else {
                    if (mIsBeingDragged) {
                        // A downward finger (dy > 0) lowers scrollY and moves the content down;
                        // e.g. scrollY -40 and dy 15 give scrollTo(0, -55).
                        int newScrollY = (int) dy;
                        if (performDragY(newScrollY)) {
                            scrollTo(0, (scrollY - newScrollY));
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                lastY = event.getY();
                currentPointId = -1;
                int scrollY = getScrollY();
                // dy is the pulled distance as a positive number, e.g. 200 for scrollY -200.
                int dy = -scrollY;
                if (dy >= dragDistance) {
                    // The target becomes -getHeight(): with height 1000 and scrollY -200, dy is
                    // -800 and the duration (0.8 + 1) * 200 = 360 ms.
                    dy = -getHeight() - scrollY;
                    int duration = computeScrollDuration(dy, 0);
                    mScroller.startScroll(0, scrollY, 0, dy, duration);
                } else {
                    // Springs back to 0; scrollY -200 on height 1000 gives dy 200 and 240 ms.
                    int duration = computeScrollDuration(scrollY, 0);
                    mScroller.startScroll(0, scrollY, 0, dy, duration);
                }
                // Invalidation makes the framework call computeScroll, which runs the animation.
                invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * Checks children last to first, depth first, then the view itself; check is negated so a
     * downward finger (check > 0) asks whether content can still scroll toward its top, and any
     * view that can makes the pull yield.
     */
    protected boolean canScroll(View view, int check) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childNum = group.getChildCount();
            for (int i = childNum - 1; i >= 0; --i) {
                View child = group.getChildAt(i);
                if (canScroll(child, check)) {
                    return true;
                }
            }
        }
        return ViewCompat.canScrollVertically(view, -check);
    }

    /**
     * Both callers pass velocity 0, so the result is (|dy| / height + 1) * 200 ms, capped at 600;
     * a full-height move gives 400 ms.
     */
    private int computeScrollDuration(int dy, float velocity) {
        final int height = getHeight();
        final int halfHeight = height / 2;
        final float distanceRatio = (1.0f * Math.abs(dy)) / height;
        final float distanceInfluenceForSnapDuration = distanceInfluenceForSnapDuration(Math
                .min(1.f, distanceRatio));
        final float distance = halfHeight + halfHeight * distanceInfluenceForSnapDuration;

        final float absDistance = Math.abs(velocity);
        final int duration;
        if (absDistance > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / absDistance));
        } else {
            final float pageDelta = (float) Math.abs(dy) / height;
            duration = (int) ((pageDelta + 1) * 200);
        }
        return Math.min(duration, 600);
    }

    /**
     * Maps a ratio in [0, 1] to sin((f - 0.5) * 0.15π), between about -0.23 and 0.23; it only
     * affects the result when velocity is nonzero.
     */
    private float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f; // center the values about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * An upward move (newScrollY <= 0) is refused at rest, and one that would pass the rest
     * position snaps to 0 and is refused, so dragging never makes scrollY positive; e.g. scrollY
     * -30 and newScrollY -50 would give 20, so it snaps to 0.
     */
    private boolean performDragY(int newScrollY) {
        int scrollY = getScrollY();
        if (newScrollY <= 0) {
            if (scrollY >= 0) {
                return false;
            }
            if (scrollY - newScrollY > 0) {
                scrollTo(0, 0);
                return false;
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller != null) {
            // Each frame moves to the Scroller's position and schedules another; the listener
            // fires once scrollY reaches offsetFinishDistance short of -getHeight(), e.g. -850 for
            // height 1000 and distance 150.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                postInvalidate();
                if (listener != null && getScrollY() - offsetFinishDistance <= -getHeight()) {
                    if (listener != null) {
                        listener.select(true);
                        listener = null;
                    }
                }
            } else {
                // When no animation is running, the listener fires only if the content sits a full
                // height down.
                if (mScroller.isFinished() && getScrollY() <= -getHeight()) {
                    if (listener != null) {
                        listener.select(true);
                        listener = null;
                    }
                }
            }
        }
    }

    public void setProgressListener(SelectedListener<Float> progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        super.scrollTo(x, y);
        if (progressListener != null) {
            // Progress is 1 at rest and 0 at a full-height offset; scrollY -250 on height 1000
            // gives 0.75, sent for drag steps and animation frames alike.
            float progress = 1 + y * 1.0f / getHeight();
            progressListener.select(progress);
        }
    }

    public void setWillDismissListener(SelectedListener<Boolean> listener) {
        this.listener = listener;
    }
}
