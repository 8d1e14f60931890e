/*
 * Size helpers: dp to pixel conversion, the status bar height from the system dimension resource,
 * screen size from the application's display metrics, and measuring a view's natural size.
 */
package com.nortetro.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.nortetro.library.base.BApplication;

/**
 * Unit conversion, screen and view sizes.
 */
public class DimensUtils {

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Reads the application stored by BApplication.onCreate, so it works only after that has run.
     */
    public static int getScreenWidth() {
        return BApplication.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BApplication.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width the view wants when unconstrained.
     */
    public static int measureWidth(View view) {
        measure(view);
        return view.getMeasuredWidth();
    }

    public static int measureHeight(View view) {
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        // UNSPECIFIED lets the view report the size its content asks for, with no limit from a
        // parent. The measured size stays on the view until its next layout pass.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
