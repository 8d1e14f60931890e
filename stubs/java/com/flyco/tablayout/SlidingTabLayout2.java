// Small stand-in replacement of the SlidingTabLayout2 this app's FlycoTabLayout copy carried,
// written from the app's calls.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Tabs with an icon above the title (selected and unselected icons) over a ViewPager that already
 * has its pages; a tap turns the pager and a page change moves the current tab.
 */
public class SlidingTabLayout2 extends TabStrip {
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public SlidingTabLayout2(Context context) {
        this(context, null);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp, ArrayList<CustomTabEntity> tabEntities) {
        viewPager = vp;
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        setTabs(tabEntities);
        setCurrentTab(vp.getCurrentItem());
    }

    @Override
    protected void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }
}
