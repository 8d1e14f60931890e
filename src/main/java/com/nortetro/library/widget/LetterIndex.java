/*
 * Draws items as equal-height rows down the padded area and maps a touch's Y to a row index.
 * choose holds the highlighted row: onTouchEvent sets it, notifying the listener only when the row
 * changes, and clears it on release or cancel, and onDraw paints that row in the accent colour.
 * setIndexItems resets choose and redraws; a null array becomes empty, which draws nothing and
 * ignores touches.
 */
package com.nortetro.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical bar of index labels; touching it reports the label under the finger and its index.
 */
public class LetterIndex extends View {
    private String[] items = new String[0];
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;

    public LetterIndex(Context context) {
        this(context, null);
    }

    public LetterIndex(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sized in sp, so the labels follow the user's font scale.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexItems(String[] items) {
        this.items = items == null ? new String[0] : items;
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.length == 0) {
            return;
        }
        // A height of 540 px with no padding and 27 items gives rows 20 px high.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) items.length;
        float x = getWidth() / 2f, room = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < items.length; i++) {
            // A label wider than the bar is drawn smaller, so it fits.
            paint.setTextSize(textSize);
            float w = paint.measureText(items[i]);
            if (w > room) {
                // The size is scaled by room over text width: a label 30 px wide with 24 px of
                // room is drawn at 80% size.
                paint.setTextSize(textSize * room / w);
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            paint.setColor(i == choose ? Color.parseColor("#ff9645") : Color.parseColor("#666666"));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting the midpoint of ascent and descent centres the glyphs on the row's
            // centre line.
            canvas.drawText(items[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            return true;
        }
        if (items.length == 0) {
            return true;
        }
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Uses the same row arithmetic as onDraw: Y 105 in 540 px with 27 items gives 5.25,
        // truncated to index 5.
        int index = (int) ((event.getY() - getPaddingTop()) / h * items.length);
        // Clamped, so a finger dragged above or below the bar still selects the first or the last
        // label.
        index = Math.max(0, Math.min(items.length - 1, index));
        if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(items[index], index);
            }
            invalidate();
        }
        // Always consumed, so the move events of the gesture keep arriving.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int position);
    }
}
