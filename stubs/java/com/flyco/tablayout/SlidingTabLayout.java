// Small stand-in replacement of FlycoTabLayout's SlidingTabLayout for this app, written from the
// app's calls.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Title tabs with a line under the current one, over a ViewPager of the given fragments; a tap
 * turns the pager and a page change moves the current tab.
 */
public class SlidingTabLayout extends TabStrip {
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };
    private boolean snapOnTabClick;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = (int) (2 * density);
    }

    /** true: a tap jumps to the page without the scroll animation. */
    public void setSnapOnTabClick(boolean snapOnTabClick) {
        this.snapOnTabClick = snapOnTabClick;
    }

    /** Gives the pager a page per fragment, titled by the title of the same index. */
    public void setViewPager(ViewPager vp, ArrayList<CharSequence> titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        viewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        ArrayList<TabEntity> tabs = new ArrayList<>();
        for (CharSequence title : titles) {
            tabs.add(new TabEntity(String.valueOf(title)));
        }
        setTabs(tabs);
        setCurrentTab(vp.getCurrentItem());
    }

    @Override
    protected void onTabClick(int position) {
        viewPager.setCurrentItem(position, !snapOnTabClick);
    }
}
