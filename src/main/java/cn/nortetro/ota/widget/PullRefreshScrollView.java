/*
 * Adds pull-to-refresh to a scroll view: it shifts the first child down and draws a status text in
 * the gap. onInterceptTouchEvent takes over a downward drag that starts at scroll position 0, and
 * onTouchEvent turns finger travel into the pull distance. On release the view either settles at
 * the refresh height and calls the listener, or springs back to 0. The pull field is read by
 * setPull, animateTo and dispatchDraw. refreshing blocks new pulls until setRefreshCompleted.
 */
package cn.nortetro.ota.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.AScrollView;

/**
 * Scroll view that, pulled down at its top past a header, calls its refresh listener; the header
 * stays until setRefreshCompleted.
 */
public class PullRefreshScrollView extends AScrollView {
    /**
     * 50 dp converted to pixels; the text area shown while refreshing.
     */
    private final int headerHeight;
    /**
     * Finger travel in pixels that a downward drag must exceed before it counts as a pull rather
     * than a tap.
     */
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by setRefreshHeaderOff; nothing is drawn until the pull passes it.
     */
    private int headerOff;
    /**
     * Current pull in pixels, always equal to the child's translationY; 0 at rest.
     */
    private int pull;
    /**
     * Y of the down event, used for the slop check on intercept.
     */
    private float downY;
    /**
     * Y of the previous event, so each move adds only its own delta.
     */
    private float lastY;
    private boolean refreshing;
    private OnRefreshListener refreshListener;
    /**
     * Kept so a new settle animation can cancel a running one.
     */
    private ValueAnimator animator;

    public PullRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) DimensUtils.dp2px(context, 50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(DimensUtils.dp2px(context, 13));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Moves the header down by px, e.g. below a status bar the content is drawn under.
     */
    public void setRefreshHeaderOff(int px) {
        headerOff = px;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Hides the header after a refresh.
     */
    public void setRefreshCompleted() {
        refreshing = false;
        animateTo(0);
    }

    /**
     * Pull at which release triggers a refresh, e.g. offset 60 px plus header 150 px gives 210 px.
     */
    private int refreshPull() {
        return headerOff + headerHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only when not refreshing, at the top, and moved down past the slop.
                // lastY is reset so the first delta in onTouchEvent leaves out the slop distance.
                if (!refreshing && getScrollY() == 0 && ev.getY() - downY > touchSlop) {
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // pull > 0 lets an upward move shrink an existing pull before scrolling resumes,
                // e.g. pull 40 and a 100 px move up gives max(0, 40 - 50) = 0.
                if (!refreshing && getScrollY() == 0 && (pull > 0 || dy > 0)) {
                    // Half the finger's travel, for resistance.
                    setPull(Math.max(0, pull + (int) (dy / 2)));
                    // Keeps the scroll view's own drag start at the finger.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.onTouchEvent(down);
                    down.recycle();
                    // Consuming the move keeps the scroll view from scrolling while pulling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull > 0 && !refreshing) {
                    // A pull at or past the threshold with a listener set starts a refresh; a
                    // shorter pull, or no listener, springs back to 0.
                    if (pull >= refreshPull() && refreshListener != null) {
                        refreshing = true;
                        // Settles exactly at the threshold so the header stays fully in view while
                        // the listener works.
                        animateTo(refreshPull());
                        refreshListener.onRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void animateTo(int target) {
        // Cancelling first keeps two animations from writing pull at the same time.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current pull, so it also works from partway, over 200 ms.
        animator = ValueAnimator.ofInt(pull, target).setDuration(200);
        animator.addUpdateListener(a -> setPull((int) a.getAnimatedValue()));
        animator.start();
    }

    private void setPull(int value) {
        pull = value;
        View child = getChildAt(0);
        if (child != null) {
            // Moving the child instead of scrolling keeps scrollY at 0, which the touch checks
            // rely on.
            child.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No text while the pull is still within the offset.
        if (pull <= headerOff) {
            return;
        }
        // The text shows, in order of precedence: refreshing, past the threshold, or still
        // pulling.
        String text = refreshing ? "正在刷新..." : pull >= refreshPull() ? "松开刷新" : "下拉刷新";
        // Centres the text in the visible header below the offset, capped at the full header
        // height; e.g. offset 0, header 150, pull 100 gives 50 px. The ascent/descent term on the
        // next line moves the baseline so the glyphs are vertically centred.
        float centerY = getScrollY() + headerOff + Math.min(pull - headerOff, headerHeight) / 2f;
        canvas.drawText(text, getWidth() / 2f, centerY - (paint.descent() + paint.ascent()) / 2, paint);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
