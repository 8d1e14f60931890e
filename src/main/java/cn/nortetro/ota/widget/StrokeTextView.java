/*
 * Draws an optional rounded-rectangle fill and an optional rounded outline behind the view's
 * normal text. init chooses which layers to draw and their colours, then redraws the view. onDraw
 * paints the fill first, then the outline, then the text, all with one shared Paint whose style
 * and colour are reset before each use. The outline is one density-independent pixel wide, and the
 * default corner radius is three times that.
 */
package cn.nortetro.ota.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class StrokeTextView extends AppCompatTextView {

    private boolean mDrawStroke;
    private boolean mDrawSolid;

    /**
     * A value of -1 means "use the current text colour" when the outline is drawn, so the colour
     * int -1 (opaque white) always falls back to the text colour.
     */
    private int mStrokeColor = -1;
    private int mSolidColor = -1;

    Paint paint = new Paint();

    /**
     * This is one dp in pixels, used for the stroke width and inset; at density 3 it is 3px, which
     * makes the default radius 9px.
     */
    private float mLineWidth = getResources().getDisplayMetrics().density;
    private float radius;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        paint.setStrokeWidth(mLineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        radius = mLineWidth * 3;
    }

    public void setRadius(float r) {
        radius = r;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (mDrawSolid) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(mSolidColor);
            // When an outline is also drawn, the fill is inset by one line width on every side so
            // it sits inside the outline drawn next; otherwise it covers the whole view.
            canvas.drawRoundRect(mDrawStroke ?
                            new RectF(mLineWidth, mLineWidth, getWidth() - mLineWidth, getHeight()
                                    - mLineWidth)
                            : new RectF(0, 0, getWidth(), getHeight()),
                    radius, radius,
                    paint);
        }

        if (mDrawStroke) {
            paint.setStyle(Paint.Style.STROKE);
            // For example, init(true, true, -1, fill) gives an outline in whatever colour the text
            // currently has.
            paint.setColor(mStrokeColor != -1 ? mStrokeColor : getCurrentTextColor());
            canvas.drawRoundRect(
                    new RectF(0, 0, getWidth(), getHeight())
                    , radius, radius,
                    paint);
        }

        // The text is drawn last so it stays on top of both background layers.
        super.onDraw(canvas);
    }

    /**
     * @param drawStroke 是否绘制描边
     * @param drawSolid  是否绘制背景
     */
    public void init(boolean drawStroke, boolean drawSolid, int strokeColor, int solidColor) {
        mDrawStroke = drawStroke;
        mDrawSolid = drawSolid;

        mStrokeColor = strokeColor;
        mSolidColor = solidColor;

        invalidate();
    }
}
