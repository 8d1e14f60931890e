package com.nortetro.library.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Helps title bars that are drawn under a transparent status bar.
 */
public class StatusBarUtils {

    /**
     * Adds the status bar height to the view's top padding, and to its height when that is fixed.
     */
    public static void setTitlePadding(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int h = DimensUtils.getStatusBarHeight(view.getResources());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += h;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
    }
}
