/*
 * Replaces whatever scroll duration is requested with mDuration, so a ViewPager driven by this
 * scroller always pages at one speed. setDuration changes that speed. The four-argument form,
 * which Scroller would otherwise run for its default time, gets the same duration.
 */
package com.nortetro.library.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll with one fixed duration; put into ViewPager.mScroller.
 */
public class ViewPagerScroller extends Scroller {
    private int mDuration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored here as well.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
