/*
 * ImageView that hands zooming to a PhotoViewAttacher created in its constructor. Each image
 * setter refits the new image through update. getScale and the listener setters forward to the
 * attacher. canScrollHorizontally asks the attacher whether the zoomed photo still extends past
 * the view, so an enclosing pager pages only once an edge is reached.
 */
package com.nortetro.library.widget.photo.widget.zoomview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose photo fits the view and zooms on pinch and double tap (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attacher = new PhotoViewAttacher(this);
        // The view has no size yet, so this only resets the zoom; onLayoutChange fits the image
        // once a size is known.
        attacher.update();
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setOnViewDragListener(PhotoViewAttacher.OnViewDragListener listener) {
        attacher.setOnViewDragListener(listener);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can set a drawable from its attributes before attacher is
        // assigned, so null must be tolerated in these setters.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // No drawable gives false in both directions.
        return attacher.canScrollHorizontally(direction);
    }
}
