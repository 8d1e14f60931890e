// Small stand-in replacement of FlycoTabLayout's OnTabSelectListener for this app, written from the
// app's calls.
package com.flyco.tablayout.listener;

/**
 * Told when a tap selects a tab, or taps the tab already selected.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
