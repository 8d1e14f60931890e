// Small stand-in replacement of FlycoTabLayout's SegmentTabLayout for this app, written from the
// app's calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * A segmented control of title tabs in a rounded frame, the current one filled; taps are reported
 * to the listener.
 */
public class SegmentTabLayout extends TabStrip {
    private final int segmentColor = Color.parseColor("#ff9645");

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSelectColor = Color.WHITE;
        textUnselectColor = segmentColor;
        tabsContainer.setBackground(rounded(Color.TRANSPARENT));
    }

    private GradientDrawable rounded(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(4 * density);
        drawable.setColor(fill);
        drawable.setStroke((int) density, segmentColor);
        return drawable;
    }

    public void setTabData(String[] titles) {
        ArrayList<TabEntity> tabs = new ArrayList<>();
        for (String title : titles) {
            tabs.add(new TabEntity(title));
        }
        setTabs(tabs);
    }

    @Override
    protected void styleTab(View tab, CustomTabEntity entity, boolean selected) {
        super.styleTab(tab, entity, selected);
        tab.setBackground(selected ? rounded(segmentColor) : null);
    }
}
