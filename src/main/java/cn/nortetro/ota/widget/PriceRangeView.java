/*
 * Draws a two-thumb price range slider over labelled segments and reports the chosen labels. The
 * track width mWidth is the measured width minus padding on each side, split into count equal
 * segments of perWidth. Thumb centres are x coordinates that getIndex maps back to segment
 * indices. Touches pick a thumb by the hit rectangles that onDraw sets, so a drag only works after
 * a draw. A move drags the thumb with at least one segment between the two. Release snaps it to a
 * segment centre and calls the listener. getMinPrice and getMaxPrice return "" when a thumb sits
 * on the first or last segment.
 */
package cn.nortetro.ota.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.nortetro.ota.R;

import java.util.ArrayList;
import java.util.List;

/**
  * @description: 酒店筛选价格拉动条
  */
public class PriceRangeView extends View {

    private Paint mPaint;
    /**
     * The value is in sp and is converted to pixels for the paint in init.
     */
    float mTextSize = 12; //text size,12sp
    private Bitmap mSliderBitmap; // bitmap of slide
    float mSliderBitmapWidth; //w of bitmap
    float mSliderBitmapHeight; //h of bitmap
    private float mRightCenter; //center x of right circle

    RectF mRightRecF; //the rec region of right circle touch
    RectF mLeftRecF;  //the rec region of left circle touch

    private float mLeftCenter = 0; //center x of left circle
    private int mWidth = 0; //width

    private int mSelectColor = Color.parseColor("#ff9645"); //select color
    private int mSelectColor2 = Color.parseColor("#333333"); //select color
    private int mTrackColor = Color.parseColor("#d0d0d0"); //track color
    private int mLineColor = Color.parseColor("#dadada"); //line color

    /**
     * This is a 10dp gap, used both above the track and around the tick lines below it.
     */
    float space = dp2px(getContext(), 10f);

    private int onTouchView = -1; // 1:touch left,2:touch right,-1:touch none
    // Segment indices from init(...), used by onMeasure when no segment width is known yet. -1 means the last segment.
    private int mInitLeft = 0;
    private int mInitRight = -1;
    private RangeListener listener;
    private float perWidth;
    private int padding;
    private int count;
    private float textHeight;
    private ArrayList<String> strings;
    /**
     * This prefix is added to the price in getTip.
     */
    private String rmb = getResources().getString(R.string.rmb);

    public PriceRangeView(Context context) {
        this(context, null);
    }

    public PriceRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true);
        mSliderBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.huadong_anniu);
        mSliderBitmapWidth = mSliderBitmap.getWidth();
        mSliderBitmapHeight = mSliderBitmap.getHeight();
        // This inset of 15dp is kept on both sides, so every x position adds padding after the
        // segment arithmetic.
        padding = (int) dp2px(getContext(), 15f);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // This is the full line height, used to place each label below its tick line.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        mLeftRecF = new RectF();
        mRightRecF = new RectF();
        strings = new ArrayList<>();
        // The default is 11 labels, ending with the open-ended "900+".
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

    public void setStrings(List<String> strings) {
        this.strings.clear();
        if (strings != null) {
            this.strings.addAll(strings);
        }
        // Both thumbs go back to the outer segments. Before any measure mWidth is 0, so perWidth
        // is 0 and onMeasure uses the reset mInitLeft 0 and mInitRight -1 instead.
        count = getCount();
        perWidth = 1.0f * mWidth / count;
        mLeftCenter = perWidth / 2 + padding;
        mRightCenter = mWidth - perWidth / 2 + padding;
        mInitLeft = 0;
        mInitRight = -1;
        invalidate();
    }

    /**
     * Slider positions use mWidth from the last measure, and onMeasure keeps both sliders on their
     * segments. With mWidth 1000, 11 labels, padding 0 and maxPrice "500" at index 5: 1000 - 45.45
     * - 90.9 * 5 = 500, the center of segment 5.
     */
    public void init(List<String> strings, String maxPrice, String minPrice) {
        this.strings.clear();
        if (strings != null) {
            this.strings.addAll(strings);
        }
        count = getCount();
        perWidth = 1.0f * mWidth / count;
        mLeftCenter = perWidth / 2 + padding;
        mRightCenter = mWidth - perWidth / 2 + padding;
        onTouchView = -1;
        if (!TextUtils.isEmpty(minPrice)) {
            // The left thumb is placed at the centre of minPrice's segment. With mWidth 1000, 11
            // labels, padding 0 and "200": 45.45 + 90.9 * 2 = 227.3, and getIndex gives 2.
            mLeftCenter = perWidth / 2 + padding + perWidth * this.strings.indexOf(minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            mRightCenter = mWidth - perWidth / 2 - perWidth * (this.strings.size() - this.strings.indexOf(maxPrice) - 1) + padding;
        }
        // These indices are kept for when this runs before the first measure and perWidth is still
        // 0.
        mInitLeft = TextUtils.isEmpty(minPrice) ? 0 : this.strings.indexOf(minPrice);
        mInitRight = TextUtils.isEmpty(maxPrice) ? -1 : this.strings.indexOf(maxPrice);
        onTouchView = -1;
        invalidate();
    }


    /**
      * recompute the track width and keep both circles on their segments
      */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The indices are read with the old geometry before mWidth changes, so a resize keeps each
        // thumb on its segment. For example, the left thumb at 227.3 with perWidth 90.9 is index
        // 2, and on a 500-wide track it moves to 22.7 + 90.9 = 113.6.
        int leftIndex = perWidth != 0 ? getIndex(mLeftCenter) : mInitLeft;
        int rightIndex = perWidth != 0 ? getIndex(mRightCenter) : (mInitRight < 0 ? getCount() - 1 : mInitRight);
        mWidth = getMeasuredWidth() - padding * 2;
        count = getCount();
        perWidth = 1.0f * mWidth / count;
        mLeftCenter = perWidth * leftIndex + perWidth / 2 + padding;
        mRightCenter = perWidth * rightIndex + perWidth / 2 + padding;
        onTouchView = -1;
    }

    private int getCount() {
        return strings.size();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mBottom = 0;
        // The track starts half a thumb height plus space below the top of the view and is 3dp
        // thick.
        float top = mBottom + mSliderBitmapHeight / 2 + space;
        float bottom = top + dp2px(getContext(), 3f);
        // The grey track runs from the centre of the first segment to the centre of the last one.
        RectF trackRec = new RectF(perWidth / 2 + padding,
                top,
                mWidth - perWidth / 2 + padding,
                bottom);
        mPaint.setColor(mTrackColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(trackRec, bottom / 2, bottom / 2, mPaint);

        //right left circle
        RectF selectRec = new RectF(mLeftCenter,
                top,
                mRightCenter,
                bottom);
        mPaint.setColor(mSelectColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(selectRec, 0, 0, mPaint);

        // The thumb bitmap is centred vertically on the track.
        float slideY = (top + bottom) / 2 - mSliderBitmap.getHeight() / 2;

        //location left circle
        int slideX = (int) (mLeftCenter - mSliderBitmapWidth / 2);
        int rightX = (int) (mRightCenter - mSliderBitmapWidth / 2);
        canvas.drawBitmap(mSliderBitmap, slideX, slideY, mPaint);
        // A hit area is one thumb wide and the full view height, so a press anywhere in that
        // column picks the thumb.
        mLeftRecF.set(slideX, mBottom, slideX + mSliderBitmapWidth, mBottom + getHeight());

        //location right circle
        canvas.drawBitmap(mSliderBitmap, rightX, slideY, mPaint);
        mRightRecF.set(rightX, mBottom, rightX + mSliderBitmapWidth, mBottom + getHeight());

        // The tick lines start below the thumbs plus space and are each space long.
        float bottomLineTop = top + mSliderBitmapHeight / 2 + space;
        float bottomLineEnd = bottomLineTop + space;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(mLineColor);
            float x = i * perWidth + padding + perWidth / 2;
            canvas.drawLine(x, bottomLineTop, x, bottomLineEnd, mPaint);
            String s = strings.get(i);
            float textWidth = mPaint.measureText(s);
            float startX = x - textWidth / 2;
            int leftIndex = getIndex(mLeftCenter);
            int rightIndex = getIndex(mRightCenter);
            // Labels strictly between the thumbs are dark, labels under a thumb are orange, and
            // the rest keep mLineColor, which was set at the top of the loop.
            if (leftIndex < i && i < rightIndex) {
                mPaint.setColor(mSelectColor2);
            } else if (leftIndex == i || rightIndex == i) {
                mPaint.setColor(mSelectColor);
            }
            canvas.drawText(s, startX, bottomLineEnd + textHeight, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The left thumb is checked first, so when the two hit areas overlap the left one
                // wins.
                if (isLeftRect(event)) {
                    onTouchView = 1;
                    break;
                }
                if (isRightRect(event)) {
                    onTouchView = 2;
                    break;
                }
                onTouchView = -1;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Even a release that holds no thumb still reports the current range to the
                // listener.
                adjust();
                onTouchView = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (onTouchView == 1) {
                    // A move left of the first segment centre is ignored, so the thumb stays where
                    // it last was.
                    if (x < padding + perWidth / 2) {
                        return true;
                    }
                    // The left thumb is kept at least one segment left of the right thumb. With
                    // perWidth 90.9 and the right thumb at 500, a finger at 450 puts the left
                    // thumb at 409.1.
                    if (mRightCenter >= x + perWidth) {
                        mLeftCenter = x;
                    } else {
                        mLeftCenter = mRightCenter - perWidth;
                    }
                    invalidate();
                } else if (onTouchView == 2) {
                    // Moves past the last segment centre are ignored, and the right thumb is kept
                    // at least one segment right of the left thumb.
                    if (x > mWidth - perWidth / 2 + padding) {
                        return true;
                    }
                    if (mLeftCenter <= x - perWidth) {
                        mRightCenter = x;
                    } else {
                        mRightCenter = mLeftCenter + perWidth;
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
      * snap trackx to the center of the segment it lies in
      *
      * @param trackx float
      */
    private float adjust(float trackx) {
        // Truncation finds the segment the point lies in, and the point is moved to that segment's
        // centre. With perWidth 90.9 and padding 0, 300 is index 3, which gives 318.2.
        int index = (int) ((trackx - padding) / perWidth);
        return index * perWidth + perWidth / 2 + padding;
    }

    private void adjust() {
        if (onTouchView == 1) {
            // The int cast drops the fraction, for example 318.2 becomes 318, which still lies
            // inside the same segment.
            mLeftCenter = (int) adjust(mLeftCenter);
            invalidate();
        } else if (onTouchView == 2) {
            mRightCenter = (int) adjust(mRightCenter);
            invalidate();
        }
        if (listener != null) {
            // The listener gets the actual labels at both ends, and not the "" that getMinPrice
            // and getMaxPrice give for the outer segments.
            listener.range(strings.get(getIndex(mLeftCenter)), strings.get(getIndex(mRightCenter)));
        }
    }

    private int getIndex(float trackx) {
        // Centres set by this class lie inside their segment, so the truncated quotient is that
        // segment's index.
        return (int) ((trackx - padding) / perWidth);
    }

    public String getMinPrice() {
        int index = getIndex(mLeftCenter);
        // The first segment reads as no lower bound.
        if (index == 0) {
            return "";
        } else {
            return strings.get(index);
        }
    }

    public String getMaxPrice() {
        int index = getIndex(mRightCenter);
        // The last segment reads as no upper bound.
        if (index == getCount() - 1) {
            return "";
        } else {
            return strings.get(index);
        }
    }

    private boolean isLeftRect(MotionEvent event) {
        return mLeftRecF.contains(event.getX(), event.getY());
    }

    private boolean isRightRect(MotionEvent event) {
        return mRightRecF.contains(event.getX(), event.getY());
    }

    /**
     * The saved indices are cleared too, so a view that has not been measured yet also starts at
     * both ends.
     */
    public void reset() {
        mInitLeft = 0;
        mInitRight = -1;
        mLeftCenter = perWidth / 2 + padding;
        mRightCenter = mWidth - perWidth / 2 + padding;
        onTouchView = -1;
        invalidate();
    }

    public void setRangeListener(RangeListener listener) {
        this.listener = listener;
    }

    public float dp2px(Context context, float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public String getTip() {
        // onTouchView is only set between a press on a thumb and its release, so the tip is empty
        // at other times, and at an outer segment it is just the prefix.
        if (onTouchView == 1) {
            return rmb + getMinPrice();
        } else if (onTouchView == 2) {
            return rmb + getMaxPrice();
        } else {
            return "";
        }
    }

    /**
     * This is called on every release or cancel with the labels under the left and right thumbs.
     */
    public interface RangeListener {
        void range(String minPrice, String maxPrice);
    }

}
