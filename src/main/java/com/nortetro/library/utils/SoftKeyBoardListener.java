package com.nortetro.library.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard showing and hiding by watching the window's visible height.
 */
public class SoftKeyBoardListener {
    /**
     * A change of the visible height above this many pixels counts as the keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        default void keyBoardShow(int height) {
        }

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        int[] last = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int visible = r.height();
            if (last[0] == 0) {
                last[0] = visible;
            } else if (last[0] - visible > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardShow(last[0] - visible);
                last[0] = visible;
            } else if (visible - last[0] > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardHide(visible - last[0]);
                last[0] = visible;
            }
        });
    }
}
