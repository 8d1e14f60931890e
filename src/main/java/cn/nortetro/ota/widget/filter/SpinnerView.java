package cn.nortetro.ota.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Host of the hotel list's drop-down filter panels: shows one panel at its top over a dimmed
 * background, and closes when the background is tapped.
 */
public class SpinnerView extends FrameLayout {
    private OnDismissListener dismissListener;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#80000000"));
        setOnClickListener(v -> dismiss());
    }

    /**
     * Called once each time a showing panel closes.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Replaces the panel with view.
     */
    @Override
    public void addView(View view) {
        removeAllViews();
        // Clickable, so taps on the panel do not reach the background.
        view.setClickable(true);
        super.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the panel; it slides down when the host was closed before (firstOpen).
     */
    public void show(boolean firstOpen) {
        setVisibility(VISIBLE);
        if (firstOpen && getChildCount() > 0) {
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            slide.setDuration(200);
            getChildAt(0).startAnimation(slide);
        }
    }

    /**
     * Closes the panel; the listener hears of it at once, and only if a panel was showing.
     */
    public void dismiss() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        removeAllViews();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
