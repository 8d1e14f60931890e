package com.nortetro.library.widget.photo;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * On-screen rectangle of a photo's thumbnail, kept as ints so it can travel in an Intent.
 */
public class JPhotosInfos implements Serializable {
    public int left, top, right, bottom;

    public JPhotosInfos build(Rect rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
        return this;
    }
}
