/*
 * A square view that fills a pie wedge in circleColor and strokes a thin gray ring around it. The
 * wedge starts at the top and sweeps clockwise by progress, taken as degrees by drawArc, so 360 is
 * a full disk. onMeasure shrinks the view to a square, onSizeChanged works out the bounds and
 * paints, and onDraw uses them. setProgress calls postInvalidate, which may be called from a
 * thread other than the UI thread.
 */
package cn.nortetro.ota.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {


    //控件宽度
    private int layout_width = 0;
    private int layout_height = 0;

    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;


    private int circleColor = Color.WHITE;
    //内部实心圆的相关内容
    private Paint circlePaint = new Paint();
    //外环的画笔等内容
    private Paint outSidePaint = new Paint();


    private RectF rectBounds = new RectF();
    private RectF circleBounds = new RectF();
    int progress = 0;


    private float outSizeWidth = 2;//外环宽度

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        // The side of the square is the smaller of the inner width and inner height, and the
        // view's padding is added back around it.
        int size = (viewWidth - getPaddingLeft() - getPaddingRight()) > (viewHeight - getPaddingTop() - getPaddingBottom()) ? (viewHeight
                - getPaddingTop() - getPaddingBottom())
                : (viewWidth - getPaddingLeft() - getPaddingRight());

        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layout_width = w;
        layout_height = h;
        setupBounds();
        setupPaints();
        invalidate();
    }


    /**
     * Set the properties of the paints we're using to
     * draw the progress wheel
     */
    private void setupPaints() {
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);


        outSidePaint.setColor(Color.GRAY);
        outSidePaint.setStrokeWidth(outSizeWidth);
        outSidePaint.setAntiAlias(true);
        outSidePaint.setStyle(Paint.Style.STROKE);

    }


    /**
     * Set the bounds of the component
     */
    private void setupBounds() {
        // Width should equal to Height, find the min value to steup the circle
        int minValue = Math.min(layout_width, layout_height);

        // Calc the Offset if needed
        int xOffset = layout_width - minValue;
        // Example: a 100x80 view has minValue 80, xOffset 20 and yOffset 0, so 10px goes on each
        // side and the circle is centered horizontally.
        int yOffset = layout_height - minValue;

        // Add the offset
        paddingTop = this.getPaddingTop() + (yOffset / 2);
        paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        paddingRight = this.getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();


        // The ring and wedge are inset by the stroke width so the 2px stroke stays inside the
        // view.
        rectBounds = new RectF(paddingLeft + outSizeWidth,
                paddingTop + outSizeWidth,
                width - paddingRight - outSizeWidth,
                height - paddingBottom - outSizeWidth); //有margin的大圆


        circleBounds = new RectF(paddingLeft + outSizeWidth,
                paddingTop + outSizeWidth,
                width - paddingRight - outSizeWidth,
                height - paddingBottom - outSizeWidth);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With useCenter true, the sweep draws a filled wedge from the center, starting at -90
        // degrees (the top).
        canvas.drawArc(circleBounds, -90, progress, true, circlePaint);
        // The ring radius is half the bounds' height; the bounds are square because of the offsets
        // in setupBounds.
        canvas.drawCircle(rectBounds.centerX(), rectBounds.centerY(), rectBounds.height() / 2, outSidePaint);
    }


    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }


    public int getCircleColor() {
        return circleColor;
    }


    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        // setupPaints in onSizeChanged applies circleColor again, so a color set before the size
        // is known is kept.
        if (circlePaint != null)
            this.circlePaint.setColor(this.circleColor);
    }


}
