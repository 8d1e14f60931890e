/*
 * Shows a drawable through three matrices: baseMatrix fits it centred in the view, suppMatrix
 * holds the user's zoom and pan, and drawMatrix is their product handed to the ImageView. Touches
 * go to a ScaleGestureDetector, where a pinch calls setScale, and to a GestureDetector, where a
 * scroll calls onMove, a double tap calls animateScale and a confirmed single tap calls onTap.
 * Each zoom or pan change passes through apply, which keeps the photo positioned against the view
 * before showing it. getScale reads suppMatrix's x scale, so 1 means exactly fitted. update refits
 * and drops the zoom; it runs on every image change and on every change of view size.
 */
package com.nortetro.library.widget.photo.widget.zoomview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom engine of a PhotoView: fits the drawable to the view, zooms on pinch and double tap, pans
 * when zoomed, reports drags of the unzoomed photo and taps.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Scales are relative to the fitted photo, not to the bitmap's own pixels.
     */
    static final float MIN_SCALE = 1f, MID_SCALE = 2.5f, MAX_SCALE = 4f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewDragListener dragListener;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private boolean dragging;
    /**
     * Raw coordinates are screen-based, so the drag offset does not depend on where the view
     * itself currently sits.
     */
    private float downRawX, downRawY;
    private ValueAnimator zoomAnimator;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The ImageView applies the image matrix only in MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor multiplies the current scale: at 2 with a factor of 1.1 the
                // target becomes 2.2.
                setScale(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onMove(e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: below 2.5 it zooms to 2.5 around the tap; at 3 it returns to
                // 1.
                animateScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    void setOnViewDragListener(OnViewDragListener listener) {
        dragListener = listener;
    }

    void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Fits the current drawable to the view again and drops any zoom.
     */
    void update() {
        if (zoomAnimator != null) {
            // A running zoom animation would otherwise keep scaling the fresh fit on its later
            // frames.
            zoomAnimator.cancel();
        }
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = imageView.getDrawable();
        float vw = viewWidth(), vh = viewHeight();
        // Without a drawable of real size or a laid-out view, baseMatrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            // CENTER keeps the aspect ratio. A 2000x1000 image in a 1000x1000 view becomes
            // 1000x500, placed at y 250..750.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    boolean canScrollHorizontally(int direction) {
        RectF r = getDisplayRect();
        if (r == null) {
            return false;
        }
        // The half-pixel margin absorbs float rounding. For direction < 0 the photo must hide
        // content past the left edge; otherwise it must hide content past the right edge.
        return direction < 0 ? r.left < -0.5f : r.right > viewWidth() + 0.5f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger means a pinch, so the parent must stop intercepting before it takes
            // the move as a page swipe.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Up or cancel ends a drag that onMove began, and the listener is told once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (dragListener != null) {
                dragListener.onDragFinish();
            }
        }
        // Consuming the down keeps the rest of the gesture coming to this listener.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits; a move with the same size keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Unzoomed, a mostly vertical one-finger move becomes a drag reported as the finger's offset
     * from where it went down (a horizontal one is left to the parent pager); zoomed, it pans.
     */
    private void onMove(MotionEvent e, float distanceX, float distanceY) {
        float tx = e.getRawX() - downRawX, ty = e.getRawY() - downRawY;
        // A drag begins only on the fitted photo, with one finger, no pinch under way, and more
        // vertical than horizontal travel since the down.
        if (!dragging && getScale() <= MIN_SCALE && e.getPointerCount() == 1 && !scaleDetector.isInProgress()
                && Math.abs(ty) > Math.abs(tx)) {
            dragging = true;
            imageView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragging) {
            if (dragListener != null) {
                dragListener.onViewDrag(tx, ty);
            }
        } else if (getScale() > MIN_SCALE) {
            // The detector's distance is the previous point minus the current one, so it is
            // negated to follow the finger; apply then pulls the edges back.
            suppMatrix.postTranslate(-distanceX, -distanceY);
            apply();
        }
    }

    private void onTap(float x, float y) {
        if (viewTapListener != null) {
            // The view tap is reported on every confirmed tap, before the photo check.
            viewTapListener.onViewTap(imageView, x, y);
        }
        RectF r = getDisplayRect();
        if (r != null && r.contains(x, y)) {
            if (photoTapListener != null) {
                // Example: a display rect 1000 wide starting at 0, tapped at x = 250, gives 0.25.
                photoTapListener.onPhotoTap(imageView, (x - r.left) / r.width(), (y - r.top) / r.height());
            }
        } else if (imageView.getParent() instanceof View) {
            // a tap beside the photo counts as a click on the page holding it
            ((View) imageView.getParent()).performClick();
        }
    }

    private void animateScale(final float target, final float focusX, final float focusY) {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        final float start = getScale();
        zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
        zoomAnimator.setDuration(ZOOM_DURATION);
        zoomAnimator.addUpdateListener(animation -> {
            float f = animation.getAnimatedFraction();
            // Each frame passes an absolute target, and setScale turns it into a factor on the
            // current scale; the last frame lands exactly on target.
            setScale(f < 1 ? start + (target - start) * f : target, focusX, focusY);
        });
        zoomAnimator.start();
    }

    /**
     * Zooms to scale (kept within MIN_SCALE..MAX_SCALE) around the focus; the minimum is exactly
     * the fitted photo.
     */
    private void setScale(float scale, float focusX, float focusY) {
        // Only the upper bound is clamped. Any scale at or below 1 resets suppMatrix completely,
        // so pinching down to 0.8 snaps back to the fitted, unpanned photo.
        scale = Math.min(MAX_SCALE, scale);
        if (scale <= MIN_SCALE) {
            suppMatrix.reset();
        } else {
            // Example: current scale 2, wanted 3, gives a factor of 1.5 around the focus.
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
        }
        apply();
    }

    /**
     * Keeps the photo centred where it is smaller than the view and its edges outside the view
     * where it is larger, then shows it.
     */
    private void apply() {
        RectF r = getDisplayRect();
        if (r != null) {
            float vw = viewWidth(), vh = viewHeight();
            // The correction is added after the zoom or pan, so suppMatrix always ends in a
            // positioned state.
            suppMatrix.postTranslate(fit(r.left, r.right, vw), fit(r.top, r.bottom, vh));
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private static float fit(float start, float end, float size) {
        if (end - start <= size) {
            // Smaller than the view: the photo is centred. A 500 wide photo starting at 0 in a
            // 1000 wide view moves by 250, to 250..750.
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view: a gap at the start or end is closed. Start 100 and end 2100 in a
        // 1000 wide view gives -100; if neither edge leaves a gap, nothing moves.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The returned rect is the shared displayRect, so the next call overwrites it.
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private float viewWidth() {
        // Sizes exclude padding, matching the area the fitted image occupies.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    public interface OnViewDragListener {
        /**
         * x, y: the finger's offset from where the drag started.
         */
        void onViewDrag(float x, float y);

        void onDragFinish();
    }

    public interface OnPhotoTapListener {
        /**
         * x, y: the tap's position within the photo, as fractions 0..1 of its width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
