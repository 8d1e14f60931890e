/*
 * Wrapping row layout in which one routine, place, handles both passes. onMeasure measures the
 * visible children and asks place for the space they use; onLayout runs place again with the final
 * inner width and positions the children. Because both passes use the same line-breaking rule, the
 * layout matches the measured size when the width is unchanged. The spacing setters request a new
 * layout.
 */
package com.nortetro.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup that places children left to right and wraps them onto new lines.
 */
public class FlowLayout extends ViewGroup {
    private int itemSpacing;
    private int lineSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        requestLayout();
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        // Without a width bound every child fits on a single line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - padH;
        // Children get an unspecified height, so each reports its natural height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, childHeightSpec);
            }
        }
        // With layout false, place only totals the sizes and moves no child.
        int[] size = place(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0] + padH, widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the measured children line by line; returns the used width and height, and lays
     * the children out when asked.
     */
    private int[] place(int maxWidth, boolean layout) {
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Only a child that is not first on its line can wrap, so an over-wide child still
            // gets a line of its own; with maxWidth 100, spacing 8, x 60 and w 40, 60 + 8 + 40 =
            // 108 wraps.
            if (x > 0 && x + itemSpacing + w > maxWidth) {
                y += lineHeight + lineSpacing;
                x = 0;
                lineHeight = 0;
            }
            if (x > 0) {
                x += itemSpacing;
            }
            if (layout) {
                int left = getPaddingLeft() + x, top = getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, x);
        }
        // The height is the top of the last line plus that line's tallest child; with no visible
        // children the result is 0 by 0.
        return new int[]{usedWidth, y + lineHeight};
    }
}
