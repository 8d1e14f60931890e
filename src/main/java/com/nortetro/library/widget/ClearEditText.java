/*
 * EditText that draws its own clear icon in the right compound-drawable slot and removes it when
 * it is not needed. updateIcon decides visibility from focus and text length, and runs after
 * construction, on every focus change and after every text change, which the view hears as its own
 * TextWatcher. onTouchEvent treats a release over the icon's strip as a clear; setText("") then
 * triggers afterTextChanged, which hides the icon again.
 */
package com.nortetro.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText showing a clear icon at its end while focused and not empty; tapping the icon empties it.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private final Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 dp converted to pixels gives the icon's square bounds; at density 2 the icon is 32 by
        // 32 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        clearIcon = new ClearDrawable();
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        boolean show = clearIcon != null && hasFocus() && length() > 0;
        // The left, top and bottom drawables are kept as the caller set them; only the right slot
        // is replaced.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hit needs the icon to be showing and the release to land at or right of the icon's
        // left edge, measured in from the right padding: width 300, padding 10 and icon 32 give a
        // hit for x >= 258. Only X is tested, so the whole height of that strip counts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            // Consuming the release keeps the superclass from handling it as an ordinary tap.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateIcon();
    }

    /**
     * Grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The radius is half the bound width, and the cross arms reach 40% of it from the
            // centre with a stroke a fifth of the radius; a 32 px icon gives r 16, arm 6.4 and
            // stroke 3.2.
            float r = b.width() / 2f, cx = b.exactCenterX(), cy = b.exactCenterY(), arm = r * 0.4f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#cccccc"));
            canvas.drawCircle(cx, cy, r, paint);
            // The cross reuses the FILL paint, which works because drawLine always strokes with
            // the stroke width.
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the disc leaves the corners of its square bounds uncovered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
