/*
 * A horizontal price-range picker: a row of equal slots, one per label, with two draggable thumbs
 * on a track and the stretch between them filled with the select color. onMeasure sets the slot
 * width (perWidth) and puts the thumbs on slot centers, and onDraw paints the end labels, the
 * track, the thumbs and a tip bubble over the dragged thumb. onTouchEvent moves a thumb freely. On
 * release, adjust() animates it to the center of the slot it is in and then reports both labels to
 * the RangeListener. mLeftCenter, mRightCenter, perWidth and onTouchView are shared by all of
 * these, and drawing also refreshes the hit rectangles that touch handling reads.
 */
package cn.nortetro.ota.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.nortetro.ota.R;

import java.util.ArrayList;
import java.util.List;

public class PriceRangeView2 extends View {

    /**
     * Thumb hit areas, reset in every onDraw to the thumb bitmap's horizontal span and the full
     * view height, so a press can only grab a thumb after the view has been drawn once.
     */
    RectF mLeftRecF;
    RectF mRightRecF;
    private Paint mPaint;
    /**
     * 选中滑块
     */
    private Bitmap mSliderBitmap;

    float mSliderBitmapWidth;
    float mSliderBitmapHeight;

    float mTextSize = 12;


    private int mWidth = 0;
    private int mSelectColor = Color.parseColor("#ff9645");
    private int mTextUnSelectedColor = Color.parseColor("#999999");
    private int mTrackColor = Color.parseColor("#d0d0d0");
    /**
     * Thumb centers in view pixels, padding included; the center of slot i is padding + perWidth *
     * (i + 0.5).
     */
    private float mLeftCenter = 0;
    private float mRightCenter;

    ValueAnimator mleftAnimator;
    ValueAnimator mRightAnimator;

    /**
     * count is the number of labels and perWidth is mWidth / count, the width of one slot.
     */
    private int count;
    private float perWidth;
    private int padding;
    float space = dp2px(getContext(), 10);
    private float textHeight;

    /**
     * Id of the pointer that grabbed a thumb, so moves from other fingers are ignored.
     */
    private int currentPointId = -1;
    //1-点击左边，2-点击右边，-1-都不是
    private int onTouchView = -1;
    private float lastX = -1;
    // Slot indices from init(...), used by onMeasure when no slot width is known yet. -1 means the last slot.
    private int mInitLeft = 0;
    private int mInitRight = -1;

    private RangeListener listener;
    private String rmb=getResources().getString(R.string.rmb);

    public PriceRangeView2(Context context) {
        this(context, null);
    }

    public PriceRangeView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceRangeView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ArrayList<String> strings;

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true);
        mSliderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.huadong_anniu);
        mSliderBitmapWidth = mSliderBitmap.getWidth();
        mSliderBitmapHeight = mSliderBitmap.getHeight();
        padding = (int) dp2px(getContext(), 25);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        mLeftRecF = new RectF();
        mRightRecF = new RectF();
        strings = new ArrayList<>();
        strings.add("0");
        strings.add("100");
        strings.add("200");
        strings.add("300");
        strings.add("400");
        strings.add("500");
        strings.add("600");
        strings.add("700");
        strings.add("800");
        strings.add("900");
        strings.add("900+");
    }


    /**
     * Swaps the labels, recomputes count and perWidth, and puts both thumbs back at the ends.
     */
    public void setStrings(List<String> strs) {
        strings.clear();
        if (strs != null) {
            strings.addAll(strs);
        }
        // Before the first measure mWidth is 0, so perWidth is 0 here; onMeasure then places the
        // thumbs from mInitLeft and mInitRight instead of from these centers.
        count = getCount();
        perWidth = mWidth * 1.0f / count;
        mLeftCenter = perWidth / 2 + padding;
        mRightCenter = mWidth - perWidth / 2 + padding;
        mInitLeft = 0;
        mInitRight = -1;
        invalidate();
    }

    /**
     * 初始化 strings
     *
     * @param strs
     * @param max
     * @param min
     */
    public void init(List<String> strs, String max, String min) {
        strings.clear();
        if (strs != null) {
            strings.addAll(strs);
        }
        count = getCount();
        perWidth = mWidth * 1.0f / count;
        mLeftCenter = perWidth / 2 + padding;
        mRightCenter = mWidth - perWidth / 2 + padding;
        onTouchView = -1;

        // min and max are looked up with indexOf, so they are expected to be entries of strs.
        if (!TextUtils.isEmpty(min)) {
            mLeftCenter = perWidth / 2 + padding + perWidth * strings.indexOf(min);
        }
        if (!TextUtils.isEmpty(max)) {
            // With mWidth = count * perWidth this works out to padding + perWidth * (indexOf(max)
            // + 0.5), the center of max's slot.
            mRightCenter = mWidth - perWidth / 2 - perWidth * (strings.size() - strings.indexOf(max) - 1) + padding;
        }
        mInitLeft = TextUtils.isEmpty(min) ? 0 : strings.indexOf(min);
        mInitRight = TextUtils.isEmpty(max) ? -1 : strings.indexOf(max);

        onTouchView = -1;
        invalidate();
        // The listener is told at once, without waiting for a drag.
        if (listener != null) {
            listener.range(strings.get(getIndex(mLeftCenter)), strings.get(getIndex(mRightCenter)));
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mWidth is the track width without the padding on both sides. Every remeasure keeps both
        // thumbs on the slots they were on.
        int leftIndex = perWidth != 0 ? getIndex(mLeftCenter) : mInitLeft;
        int rightIndex = perWidth != 0 ? getIndex(mRightCenter) : (mInitRight < 0 ? getCount() - 1 : mInitRight);
        mWidth = getMeasuredWidth() - padding * 2;
        count = getCount();
        perWidth = mWidth * 1.0f / count;
        mLeftCenter = perWidth * leftIndex + perWidth / 2 + padding;
        mRightCenter = perWidth * rightIndex + perWidth / 2 + padding;
        onTouchView = -1;
    }

    /**
     * @return 可选段个数
     */
    private int getCount() {
        return strings.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Labels go in a row 20dp below the top: 10dp plus space.
        float textTop = dp2px(getContext(), 10) + space;
        for (int i = 0; i < count; i++) {
            // Only the first and last labels are drawn, each centered on its slot; the other
            // labels appear only in the drag tip.
            if (i == 0 || i == count - 1) {
                float x = i * perWidth + padding + perWidth / 2;
                String text = rmb+strings.get(i);
                x -= mPaint.measureText(text) / 2;
                int indexLeft = getIndex(mLeftCenter);
                int indexRight = getIndex(mRightCenter);
                if (indexLeft == i || indexRight == i)
                    mPaint.setColor(Color.parseColor("#000000"));
                else
                    mPaint.setColor(mTextUnSelectedColor);

                canvas.drawText(text, x, textTop + textHeight, mPaint);
            }
        }
        // The track sits under the label row and leaves room for half a thumb above it. It runs
        // from the first slot's center to the last slot's center, the same range that the thumbs
        // are held to.
        float barTop = textTop + mSliderBitmapHeight / 2 + space + textHeight;
        float barbottom = barTop + dp2px(getContext(), 3);
        RectF bar = new RectF(perWidth / 2 + padding, barTop, mWidth - perWidth / 2 + padding, barbottom);
        mPaint.setColor(mTrackColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bar, barbottom / 2, barbottom / 2, mPaint);

        RectF progressBar = new RectF(mLeftCenter, barTop, mRightCenter, barbottom);
        mPaint.setColor(mSelectColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(progressBar, 0, 0, mPaint);

        // draw both sliders
        float sliderTop = (barTop + barbottom) / 2 - mSliderBitmap.getHeight() / 2;
        int left = (int) (mLeftCenter - mSliderBitmapWidth / 2);
        int right = (int) (mRightCenter - mSliderBitmapWidth / 2);
        canvas.drawBitmap(mSliderBitmap, left, sliderTop, mPaint);
        mLeftRecF.set(left, 0, mSliderBitmapWidth + left, getHeight());
        canvas.drawBitmap(mSliderBitmap, right, sliderTop, mPaint);
        mRightRecF.set(right, 0, mSliderBitmapWidth + right, getHeight());
        float center = -1;
        if (onTouchView == 1) {
            center = mLeftCenter;
        } else if (onTouchView == 2) {
            center = mRightCenter;
        }
        // The tip bubble is drawn only while a thumb is being dragged: a downward triangle above
        // the thumb and a rounded label box over that.
        float tipBottom = sliderTop - space / 2;
        if (center != -1) {
            mPaint.setColor(Color.parseColor("#000000"));
            Path path = new Path();
            // This local padding shadows the field, so inside this block it is the 5dp inset of
            // the bubble, not the track's side padding.
            float padding = dp2px(getContext(), 5);
            float triangleR = dp2px(getContext(), 6);
            path.moveTo(center - triangleR, tipBottom - triangleR - 1);
            path.lineTo(center, tipBottom);
            path.lineTo(center + triangleR, tipBottom - triangleR - 1);
            canvas.drawPath(path, mPaint);

            String text = getTip();
            float w = mPaint.measureText(text) / 2;
            float x = center - w;
            float rectBottom = tipBottom - triangleR;
            float rectTop = rectBottom - textHeight - padding * 2;
            float radius = (rectBottom - rectTop) / 2;
            canvas.drawRoundRect(new RectF(x - padding * 2, rectTop, center + w + padding * 2, rectBottom), radius, radius, mPaint);
            mPaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawText(text, x, rectBottom - padding - mPaint.getFontMetrics().descent, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // No touch is taken while a snap animation runs; animating is cleared only on the
        // animation's last frame.
        if (animating)
            return false;

        boolean result = true;
        int actionMasked = event.getActionMasked();
        int actionIndex = event.getActionIndex();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // The left thumb is tested first, so where the two hit areas overlap, the left
                // thumb is grabbed.
                if (isLeftRect(event)) {
                    currentPointId = event.getPointerId(actionIndex);
                    lastX = event.getX(event.findPointerIndex(currentPointId));
                    onTouchView = 1;
                } else if (isRightRect(event)) {
                    currentPointId = event.getPointerId(actionIndex);
                    lastX = event.getX(event.findPointerIndex(currentPointId));
                    onTouchView = 2;
                } else {
                    currentPointId = -1;
                    onTouchView = -1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Only lifting the finger that holds a thumb ends the drag; any other lifted
                // pointer is ignored.
                if (currentPointId != event.getPointerId(actionIndex))
                    return result;
                // lifting the tracked pointer ends the drag like ACTION_UP
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onTouchView != -1) {
                    adjust();
                    onTouchView = -1;
                }
                currentPointId = -1;
                lastX = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPointId == event.getPointerId(actionIndex)) {
                    float x = event.getX(event.findPointerIndex(currentPointId));
                    float dx = x - lastX;
                    if (onTouchView == 1) {
                        float newCenter = mLeftCenter + dx;
                        // If a step would take the left thumb past the first slot's center, the
                        // whole step is dropped, so the thumb stays where it was instead of
                        // stopping at the bound.
                        if (newCenter >= perWidth / 2 + padding) {
                            // The thumbs are kept at least one slot apart; a step that comes too
                            // close puts the left thumb exactly one perWidth to the left of the
                            // right thumb.
                            if (mRightCenter >= perWidth + newCenter)
                                mLeftCenter = newCenter;
                            else
                                mLeftCenter = mRightCenter - perWidth;
                            invalidate();
                        }
                    } else if (onTouchView == 2) {
                        float newCenter = mRightCenter + dx;
                        if (newCenter <= mWidth - perWidth / 2 + padding) {
                            if (mLeftCenter <= newCenter - perWidth)
                                mRightCenter = newCenter;
                            else
                                mRightCenter = mLeftCenter + perWidth;
                            invalidate();
                        }
                    }
                    // lastX moves on even when the step was dropped, so the finger and thumb drift
                    // apart after hitting a bound.
                    lastX = x;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Snaps to the center of the slot that contains center. Example: padding 50, perWidth 100,
     * center 287 gives (287-50)/100 = 2.37, truncated to 2, and 2*100 + 50 + 50 = 300.
     */
    private float adjust(float center) {
        return (int) ((center - padding) / perWidth) * perWidth + perWidth / 2 + padding;
    }

    private synchronized void adjust() {
        animating = true;
        if (onTouchView == 1) {
            final float endX = adjust(mLeftCenter);
            float start = mLeftCenter;
            if (mleftAnimator != null)
                mleftAnimator.cancel();
            mleftAnimator = ValueAnimator.ofFloat(start, endX);
            mleftAnimator.setInterpolator(new DecelerateInterpolator());
            // The duration is about 2 ms per pixel of travel, so a thumb 13px off its slot center
            // animates for 26 ms.
            mleftAnimator.setDuration((long) Math.abs(start - endX) * 2L);
            mleftAnimator.start();

            mleftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mLeftCenter = (Float) animation.getAnimatedValue();
                    // The range is reported and animating cleared only when a frame lands exactly
                    // on endX, which the animator's final frame gives.
                    if (endX - mLeftCenter == 0) {
                        if (listener != null)
                            listener.range(strings.get(getIndex(mLeftCenter)), strings.get(getIndex(mRightCenter)));
                        animating = false;
                    }
                    invalidate();
                }
            });
        } else if (onTouchView == 2) {
            float start = mRightCenter;
            final float endX = adjust(mRightCenter);
            if (mRightAnimator != null)
                mRightAnimator.cancel();

            mRightAnimator = ValueAnimator.ofFloat(start, endX);
            mRightAnimator.setInterpolator(new DecelerateInterpolator());
            mRightAnimator.setDuration((long) Math.abs(start - endX) * 2L);
            mRightAnimator.start();
            mRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRightCenter = (Float) animation.getAnimatedValue();
                    if (endX - mRightCenter == 0) {
                        if (listener != null)
                            listener.range(strings.get(getIndex(mLeftCenter)), strings.get(getIndex(mRightCenter)));
                        animating = false;
                    }
                    invalidate();
                }
            });
        }

    }

    private boolean animating;

    /**
     * @param x 绝对位移
     * @return 位置
     */
    private int getIndex(float x) {
        // Maps an x in view pixels to a slot index by truncation; a slot center i + 0.5 gives i.
        return (int) ((x - padding) / perWidth);
    }

    public String getMinPrice() {
        int index = getIndex(mLeftCenter);
        // An empty string is returned when the left thumb is on the first slot; otherwise the
        // label of its slot is returned.
        if (index == 0)
            return "";
        return strings.get(index);
    }

    public String getMaxPrice() {
        int index = getIndex(mRightCenter);
        // An empty string is returned when the right thumb is on the last slot.
        if (index == getCount() - 1)
            return "";
        return strings.get(index);
    }

    private boolean isLeftRect(MotionEvent event) {
        return mLeftRecF.contains(event.getX(), event.getY());
    }

    private boolean isRightRect(MotionEvent event) {
        return mRightRecF.contains(event.getX(), event.getY());
    }

    /**
     * Puts both thumbs back on the end slots, clears the init(...) indices so a later first
     * measure also uses the ends, and reports the range.
     */
    public void reset() {
        mInitLeft = 0;
        mInitRight = -1;
        mLeftCenter = perWidth / 2 + padding;
        mRightCenter = mWidth - perWidth / 2 + padding;
        onTouchView = -1;
        invalidate();
        if (listener != null) {
            listener.range(strings.get(getIndex(mLeftCenter)), strings.get(getIndex(mRightCenter)));
        }
    }

    public void setRangeListener(RangeListener listener) {
        this.listener = listener;
    }

    public interface RangeListener {
        void range(String minPrice, String maxPrice);
    }


    public float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }


    /**
     * The text for the tip bubble: the rmb string plus the label under the thumb being dragged, or
     * empty when no thumb is dragged.
     */
    public String getTip() {
        if (onTouchView == 1) {
            int indexLeft = getIndex(mLeftCenter);
            return rmb+strings.get(indexLeft);
        } else if (onTouchView == 2) {
            int indexRight = getIndex(mRightCenter);
            return rmb+strings.get(indexRight);
        }

        return "";
    }

}
