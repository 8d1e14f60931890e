// Small stand-in replacement of FlycoTabLayout's CommonTabLayout for this app, written from the
// app's calls.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs with a title and/or an icon under it (selected and unselected icons), which report taps
 * and, when given fragments, show the current tab's fragment in a container.
 */
public class CommonTabLayout extends TabStrip {
    private FragmentManager fragmentManager;
    private final List<Fragment> fragments = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconAboveTitle = false;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        setTabs(tabEntities);
    }

    /** Adds the fragments to the container (replacing those of an earlier call); tab i shows fragment i. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerViewId, ArrayList<Fragment> fragments) {
        fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment old : this.fragments) {
            transaction.remove(old);
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment);
        }
        transaction.commitAllowingStateLoss();
        setTabs(tabEntities);
    }

    @Override
    public void setCurrentTab(int position) {
        super.setCurrentTab(position);
        if (fragmentManager != null && !fragments.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == position) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
