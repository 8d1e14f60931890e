package com.nortetro.library.widget.photo.util;

import android.app.Activity;

import com.nortetro.library.widget.photo.JPhotosInfos;

/**
 * Scale between a photo shown to fit the window and its thumbnail.
 */
public class JBitmapUtils {

    /**
     * The thumbnail keeps the photo's aspect, so the photo fitted to the window shrinks onto it
     * by the larger of the width and height ratios.
     */
    public static float getCurrentPicOriginalScale(Activity activity, JPhotosInfos infos) {
        float w = (infos.right - infos.left) / (float) JWindowUtil.getWindowWidth(activity);
        float h = (infos.bottom - infos.top) / (float) JWindowUtil.getWindowHeight(activity);
        return Math.max(w, h);
    }
}
