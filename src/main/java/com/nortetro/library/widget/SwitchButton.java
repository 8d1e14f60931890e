/*
 * Draws a two-state switch and flips it on each click. performClick toggles the checked flag and
 * invalidates the view. onDraw then repaints the track in one of two colours, with a white thumb
 * at the right end when checked and at the left end otherwise. onMeasure asks for 48 by 28 dp,
 * resolved against the parent's measure specs.
 */
package com.nortetro.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Two-state switch: a rounded track with a round thumb; a click flips it.
 */
public class SwitchButton extends View {
    /**
     * One paint serves both the track and the thumb, so its colour is set again before each shape
     * is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the view is not clickable, so its clicks would never reach performClick.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The flag flips before super.performClick runs, so a click listener already reads the new
        // state.
        checked = !checked;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // dp is the number of pixels in one dp. At density 2 the wanted size is 96 by 56 px;
        // resolveSize keeps it unless the parent's spec is exact or smaller.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize((int) (48 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + h);
        // A corner radius of half the inner height makes both ends of the track semicircles.
        float r = h / 2;
        paint.setColor(checked ? Color.parseColor("#ff9645") : Color.parseColor("#dddddd"));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from an end. With h = 56, r is 28 and the thumb
        // radius r - r/8 is 24.5, leaving a 3.5 px band of track colour around it.
        float cx = checked ? track.right - r : track.left + r;
        canvas.drawCircle(cx, track.centerY(), r - r / 8, paint);
    }
}
