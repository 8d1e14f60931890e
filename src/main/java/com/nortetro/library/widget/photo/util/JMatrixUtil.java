package com.nortetro.library.widget.photo.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * On-screen rectangles of views and of the images they show.
 */
public class JMatrixUtil {

    public static Rect getViewRect(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    /**
     * Where the ImageView draws its drawable on screen; the view's own rectangle while it has none.
     */
    public static Rect getDrawableBoundsInView(ImageView view) {
        Drawable d = view.getDrawable();
        if (d == null) {
            return getViewRect(view);
        }
        RectF r = new RectF(d.getBounds());
        view.getImageMatrix().mapRect(r);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        r.offset(loc[0] + view.getPaddingLeft(), loc[1] + view.getPaddingTop());
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
