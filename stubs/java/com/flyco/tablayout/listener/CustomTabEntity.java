// Small stand-in replacement of FlycoTabLayout's CustomTabEntity for this app, written from the
// app's calls.
package com.flyco.tablayout.listener;

/**
 * A tab's title and its icons when selected and unselected (0 for none).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
