/*
 * Scroll view that lets a header view be stretched by pulling down at the top of the scroll range,
 * and springs the header back when the finger lifts. onTouchEvent passes each event to
 * commOnTouchEvent, which follows one pointer and hands vertical deltas to isNeedMove. isNeedMove
 * damps the pull and resizes the header through its layout params. On release, resetHeaderHeight
 * starts the Scroller, and computeScroll steps the header height each frame until it is back at
 * mHeaderViewHeight. setHeadListenView must be called first; until then no header is resized.
 */
package com.nortetro.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import com.nortetro.library.utils.DimensUtils;

/**
 * @Description:视差ScrolllView
 */
public class ParallaxScrollView extends NestedScrollView {
    private static final float OFFSET_RADIO = 1.6f;
    private static final int SCROLL_DURATION = 300; // 滑动时长
    /**
     * When false, touches go straight to the normal scroll handling and the header is never
     * stretched.
     */
    private boolean canRemove = true;
    private View inner;// 孩子View
    /**
     * Y of the tracked pointer at the last applied move, or -1 between gestures. It only advances
     * once a move passes touchSlop, so small movements add up until they cross the threshold.
     */
    private float y = -1;// 手指按下的位置
    /**
     * Stays empty unless set elsewhere; animation() lays the child out at it, and
     * isNeedAnimation() reports whether it holds a position.
     */
    private Rect normal = new Rect();// 用于记录居中时孩子View的位置
    /**
     * Animates the header height rather than a scroll position, because computeScroll reads its Y
     * value as a height.
     */
    private Scroller mScroller;// 顶部View回弹用
    private OnScrollListener scrollViewListener = null;
    /**
     * Id of the pointer whose movement drives the stretch, or -1 between gestures. Ids are kept
     * rather than indices because indices shift as fingers go up and down.
     */
    private int currentPointId = -1;
    // 顶部的View
    private View mTargetView;
    // 顶部View的高度
    private int mHeaderViewHeight;
    private OnLayoutListener onLayoutListener;
    /**
     * Minimum travel in pixels before a move changes the header height.
     */
    private int touchSlop;

    @SuppressWarnings("unused")
    private Context ctx;

    public ParallaxScrollView(Context context) {
        this(context, null);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxScrollView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        this.ctx = ctx;
        // 去除滚动条
        setScrollBarSize(0);
        // 取消过度滚动
        setOverScrollMode(OVER_SCROLL_NEVER);
        mScroller = new Scroller(ctx);
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only the first child is kept. With no children, inner stays null and onTouchEvent falls
        // back entirely to NestedScrollView.
        if (getChildCount() > 0) {
            // 获取孩子View
            inner = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after every layout pass, including the one each header height change causes.
        if (onLayoutListener != null) {
            onLayoutListener.onLayout();
        }
    }

    /**
     * 监听布局变化
     */
    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    /**
     * 使用该控件时，一定要调用这个方法
     *
     * @param targetView       被拉伸的View
     * @param headerViewHeight 拉伸View的正常高度，为0时使用180dp
     */
    public void setHeadListenView(View targetView, int headerViewHeight) {
        this.mTargetView = targetView;
        this.mHeaderViewHeight = headerViewHeight;
        // Zero selects a 180dp default, converted to pixels for this context. The header is
        // resized to this height at once.
        if (mHeaderViewHeight == 0) {
            mHeaderViewHeight = (int) DimensUtils.dp2px(getContext(), 180f);
        }
        setVisiableHeight(mHeaderViewHeight);
    }

    /**
     * 是否可以拉伸顶部View ，默认可以
     */
    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null) {
            return super.onTouchEvent(ev);
        } else {
            // The stretch logic sees every event first, then the header height decides who
            // consumes it.
            if (canRemove) {
                commOnTouchEvent(ev);
                // 顶部View处于拉伸状态时自己消费事件
                if (mTargetView == null || mTargetView.getHeight() <= mHeaderViewHeight) {
                    return super.onTouchEvent(ev);
                } else {
                    return true;
                }
            }
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 触摸事件
     */
    private void commOnTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        final int pointerIndex = ev.getActionIndex();

        float newY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                y = ev.getY(pointerIndex);
                // For ACTION_DOWN the action index is 0, so this is the first pointer.
                currentPointId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 新的手指按下，切换为当前手指
                currentPointId = ev.getPointerId(pointerIndex);
                y = ev.getY(pointerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                // No DOWN was recorded for this gesture, so tracking starts at the current
                // position, which gives a zero delta.
                if (currentPointId == -1) {
                    y = ev.getY(pointerIndex);
                    currentPointId = ev.getPointerId(pointerIndex);
                }
                // For ACTION_MOVE the action index is always 0, so the tracked pointer is looked up
                // by its id.
                int activePointerIndex = ev.findPointerIndex(currentPointId);
                if (activePointerIndex < 0)
                    break;

                // 获取手指移动的Y坐标
                newY = ev.getY(activePointerIndex);
                // Positive means the finger moved down; for example, y=500 and newY=530 give
                // yy=30.
                int yy = (int) (newY - y);
                if (Math.abs(yy) < touchSlop) {// 小于触摸阈值不处理
                    break;
                }
                y = newY;
                // The return value is ignored here, because the header is resized inside
                // isNeedMove.
                isNeedMove(yy);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 当前手指抬起，切换到另一个手指
                if (currentPointId == ev.getPointerId(pointerIndex)) {
                    // Switches to the other of the first two pointers and rebases y on it, so the
                    // switch does not show up as a jump in the delta.
                    int i = pointerIndex == 0 ? 1 : 0;
                    currentPointId = ev.getPointerId(i);
                    y = ev.getY(i);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing both fields starts the next gesture fresh while the header animates
                // back.
                currentPointId = -1;
                y = -1;
                resetHeaderHeight();
                break;
            default:
                break;
        }
    }

    /*
     * 描述：重置View位置
     */
    public void animation() {
        // Needs inner to be set. The child slides from its current top to normal.top over 200 ms
        // and is then laid out at normal. Clearing normal afterwards makes isNeedAnimation()
        // return false.
        TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(),
                normal.top);
        ta.setDuration(200);
        inner.startAnimation(ta);
        // 设置回到正常的布局位置
        inner.layout(normal.left, normal.top, normal.right, normal.bottom);

        normal.setEmpty();
    }

    /**
     * 是否需要开启动画
     */
    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    /**
     * 每次调用invalidate()时调用
     */
    @Override
    public void computeScroll() {
        // Runs each frame while the reset animation is active, and postInvalidate schedules the
        // next frame. The last frame forces exactly mHeaderViewHeight.
        if (mScroller.computeScrollOffset()) {
            setVisiableHeight(mScroller.getCurrY());
            postInvalidate(); // 刷新界面
            // 结束的时候强制设置高度
            if (mScroller.isFinished()) {
                setVisiableHeight(mHeaderViewHeight);
            }
        }
        super.computeScroll();
    }

    /**
     * 设置顶部可视区域View
     *
     * @param height
     */
    private void setVisiableHeight(int height) {
        // Does nothing without a header. Width is always forced to MATCH_PARENT, and the requested
        // height replaces the current one.
        if (mTargetView != null) {
            ViewGroup.LayoutParams lp = mTargetView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTargetView.getHeight());
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = mTargetView.getHeight();
            }
            lp.height = height;
            mTargetView.setLayoutParams(lp);
        }
    }

    /**
     * 是否需要移动布局
     */
    public boolean isNeedMove(int yy) {
        // With no header there is nothing to stretch, so normal scrolling handles the move.
        if (mTargetView == null) {
            return true;
        }
        // 偏移量
        int offset = getScrollY();
        int headerHeight = mTargetView.getHeight();

        // Stretches only when pulling down at the very top, or while the header is already taller
        // than normal.
        if ((yy > 0 && offset == 0) || headerHeight > mHeaderViewHeight) {
            // 阻尼：拉伸越多，向下移动越慢
            float vHeight = headerHeight + yy - mHeaderViewHeight / 2;
            float headerViewHeight = mHeaderViewHeight;
            // 限制为HeaderViewHeight*2以内
            float moveFactory = Math.max(0, Math.min(vHeight, headerViewHeight * 2) / headerViewHeight);
            // v = m - (m/2)^2 goes from 0 at m=0 to 0.75 at m=1 and 1 at m=2, so downward moves
            // add less and less. For example, with normal 300, current 300 and yy=20: vHeight=170,
            // m≈0.567, v≈0.486, and the header grows by (int)(20*0.514)=10.
            float v = (float) (moveFactory - Math.pow(moveFactory / 2, 2));
            // Upward deltas are applied in full, without damping.
            updateTargetViewHeight(yy > 0 ? (int) (yy * (1 - v)) : yy);
            // false tells the caller the move went to the header.
            return false;
        }
        return true;
    }

    /**
     * 注册回调
     *
     * @param scrollListener the scrollViewListener
     */
    public void setOnScrollChangeListener(OnScrollListener scrollListener) {
        this.scrollViewListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // 顶部View拉伸时不回调
        if (scrollViewListener != null && (mTargetView == null || mTargetView.getHeight() <= mHeaderViewHeight)) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    // 按偏移量拉伸顶部View的高度
    private void updateTargetViewHeight(float delta) {
        if (mTargetView != null) {
            ViewGroup.LayoutParams lp = mTargetView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTargetView.getHeight());
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = mTargetView.getHeight();
            }
            // Adds the delta to the current height and rounds by adding 0.5 before truncating, so
            // 300 plus 10.0 gives 310.
            lp.height = (int) (lp.height + delta + 0.5F);
            mTargetView.setLayoutParams(lp);
        }
    }

    private void resetHeaderHeight() {
        if (mTargetView != null) {
            int height = mTargetView.getHeight();
            // Animates from the current height to mHeaderViewHeight over SCROLL_DURATION ms. A
            // height of 420 with normal 300 gives dy -120. invalidate() starts the computeScroll
            // loop.
            mScroller.startScroll(0, height, 0, mHeaderViewHeight - height, SCROLL_DURATION);
            invalidate();
        }
    }

    public interface OnLayoutListener {
        void onLayout();
    }
}
