package com.nortetro.library.widget.photo.util;

import android.animation.Animator;
import android.util.DisplayMetrics;
import android.view.View;

import com.nortetro.library.widget.photo.JPhotosInfos;

/**
 * Scale animations of a full-window view between a thumbnail's rectangle and the whole window.
 */
public class JAnimationUtil {
    private static final long DURATION = 300;

    /**
     * Starts the view shrunk by scale onto the thumbnail's centre and grows it to fill the window.
     */
    public static void startEnterViewScaleAnim(View view, float scale, JPhotosInfos infos, Animator.AnimatorListener listener) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        view.setPivotX(dm.widthPixels / 2f);
        view.setPivotY(dm.heightPixels / 2f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setTranslationX((infos.left + infos.right) / 2f - dm.widthPixels / 2f);
        view.setTranslationY((infos.top + infos.bottom) / 2f - dm.heightPixels / 2f);
        view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                .setDuration(DURATION).setListener(listener).start();
    }

    /**
     * Shrinks the view from where it is now by scale onto the thumbnail's centre.
     */
    public static void startExitViewScaleAnim(View view, float scale, JPhotosInfos infos, Animator.AnimatorListener listener) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        view.setPivotX(dm.widthPixels / 2f);
        view.setPivotY(dm.heightPixels / 2f);
        view.animate().scaleX(scale).scaleY(scale)
                .translationX((infos.left + infos.right) / 2f - dm.widthPixels / 2f)
                .translationY((infos.top + infos.bottom) / 2f - dm.heightPixels / 2f)
                .setDuration(DURATION).setListener(listener).start();
    }
}
