/*
 * Page transformer for a ViewPager that shrinks pages and shifts them toward the middle by their
 * horizontal distance from the centered slot. The distance comes from the page's left edge, the
 * pager's scroll and the centering margin.
 */
package com.nortetro.library.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.7f;
    public float mTransX;

    public ScalePageTransformer(float transX) {
        this.mTransX = transX;
    }

    @Override
    public void transformPage(View view, float position) {
        // The page's parent must be the ViewPager, or this cast fails.
        ViewPager viewPager = (ViewPager) view.getParent();
        int scrollX = viewPager.getScrollX();
        float viewLeft = view.getLeft() - scrollX;
        float extraMargin = (viewPager.getMeasuredWidth() - view.getWidth()) / 2.0f;
        float viewScrollCenter = viewPager.getMeasuredWidth();

        // 相对居中位置的偏移，再除以ViewPager的宽度
        float ratio = (viewLeft - extraMargin) / viewScrollCenter;

        // Moves each page against its offset by mTransX pixels per pager width, pulling neighbours
        // inward.
        float percentage = -ratio * mTransX;
        view.setTranslationX(percentage);
        if (ratio < -1) {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (ratio <= 1) {
            // Linear from 1 at the center to MIN_SCALE one width away, so ratio 0.5 gives 0.7 +
            // 0.3 × 0.5 = 0.85. Beyond ±1 the scale stays at MIN_SCALE.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(ratio));
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
