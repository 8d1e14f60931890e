/*
 * NestedScrollView that forwards every scroll change to an OnScrollListener and also reports when
 * scrolling starts and stops. Each scroll change sets status to 1, telling the listener only on
 * the switch, and re-arms the 100 ms stopCheck. stopCheck fires only after scrolling has been
 * quiet that long, and while a finger is still down it keeps postponing itself, so status 0 comes
 * after release. dispatchTouchEvent maintains the touching flag that stopCheck reads.
 */
package com.nortetro.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.support.v4.widget.NestedScrollView;

/**
 * NestedScrollView that reports scroll changes, and status 1 while scrolling, 0 once scrolling stops.
 */
public class AScrollView extends NestedScrollView {
    private static final int STOP_DELAY = 100;
    private OnScrollListener listener;
    private boolean touching;
    private int status;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (touching) {
                postDelayed(this, STOP_DELAY);
                return;
            }
            status = 0;
            if (listener != null) {
                listener.onScrollStatusChange(0);
            }
        }
    };

    public AScrollView(Context context) {
        super(context);
    }

    public AScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        // The flag is updated before the event is passed on, and the event is never consumed here.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener nothing is tracked: status keeps its value and no stop check is
        // posted.
        if (listener == null) {
            return;
        }
        listener.onScrollChanged(this, l, t, oldl, oldt);
        if (status != 1) {
            status = 1;
            listener.onScrollStatusChange(1);
        }
        // Removing before posting leaves a single pending check, so the stop fires 100 ms after
        // the last change; changes at 0, 40 and 80 ms with no finger down give status 0 at 180 ms.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }

    /**
     * Scroll callbacks; status 0 means scrolling has stopped, 1 that it is under way.
     */
    public interface OnScrollListener extends com.nortetro.library.widget.OnScrollListener {
        /**
         * Empty by default, so a caller that only wants positions implements onScrollChanged
         * alone.
         */
        default void onScrollStatusChange(int status) {
        }
    }
}
