package com.nortetro.library.widget.photo;

/**
 * Callbacks of the big-photo pages: a tap on the photo, a drag of the unzoomed photo and its end.
 */
public interface PhotoCallback {
    void onPhotoClick();

    void onDrag(float tranX, float tranY);

    void onDragFinish();
}
