/*
 * Draws a star rating as a row of copies of one bitmap, one per started star, left to right with a
 * fixed gap inside optional padding. The bitmap is decoded once in the constructor and its pixel
 * size sets every slot. getIntrinsicWidth and getIntrinsicHeight use the same count, gap and
 * padding as draw, so a host can size the drawable to the row.
 */
package cn.nortetro.ota.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.nortetro.ota.R;

public class StarDrawable extends Drawable {

    private RectF rect = new RectF();
    /**
     * Rating value; any fractional part rounds up to a whole icon.
     */
    private double mStar = 0d;
    private int mPaddingLeft = 0;
    private int mPaddingBottom;
    private int mPaddingTop;
    private int mPaddingRight;
    /**
     * Horizontal gap in pixels between adjacent icons.
     */
    private int mPerGap = 2;
    private int mPerWidth;
    private int mHeight;
    private Paint paint;
    private Bitmap bitmap;

    /**
     * Icon width and height come from the decoded bitmap, so its pixel size fixes each slot.
     */
    public StarDrawable(double star, int resId, Resources resources) {
        mStar = star;
        paint = new Paint();
        bitmap = BitmapFactory.decodeResource(resources, resId);
        mPerWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
    }

    public StarDrawable(double star, Resources resources) {
        this(star, R.mipmap.xingji_icon, resources);
    }

    public void setPerGap(int perGap) {
        mPerGap = perGap;
        invalidateSelf();
    }

    public void setPadding(int paddingL, int paddingT, int paddingR, int paddingB) {
        mPaddingLeft = paddingL;
        mPaddingTop = paddingT;
        mPaddingRight = paddingR;
        mPaddingBottom = paddingB;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int left = mPaddingLeft;
        int right = mPerWidth + left;
        int top = mPaddingTop;
        int bottom = mHeight + top;
        // E.g. 3.5 draws 4 icons; each pass sets the slot, then moves left by icon width plus gap.
        // Right and bottom padding only add to the intrinsic size.
        double starNum = Math.ceil(mStar);
        for (int i = 0; i < starNum; i++) {
            rect.set(left, top, right, bottom);
            left = right + mPerGap;
            right = mPerWidth + left;
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight + mPaddingTop + mPaddingBottom;
    }

    @Override
    public int getIntrinsicWidth() {
        double starNum = Math.ceil(mStar);
        // E.g. 4 icons 20px wide, gap 2, padding 3 on each side: 80 + 6 + 6 = 92.
        return (int) (mPerWidth * starNum + mPaddingLeft + mPaddingRight + mPerGap * (starNum - 1));
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }
}
