/*
 * Reads the width and height in pixels from the display metrics of the activity's resources,
 * fetching them afresh on each call.
 */
package com.nortetro.library.widget.photo.util;

import android.app.Activity;

/**
 * Size of an activity's window in pixels.
 */
public class JWindowUtil {

    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
