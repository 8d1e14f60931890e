// Small stand-in replacement of jdsjlzx LRecyclerView for this app, written from the app's calls.
package com.github.jdsjlzx.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A RecyclerView that refreshes when pulled down at the top, asks for the next page when its end
 * is reached, and shows in its footer whether more is loading, none is left, or loading failed (a
 * tap then retries).
 */
public class LRecyclerView extends RecyclerView {
    private static final int FOOTER_NORMAL = 0, FOOTER_LOADING = 1, FOOTER_NO_MORE = 2, FOOTER_ERROR = 3;

    private final LinearLayout refreshHeader;
    private final ProgressBar refreshProgress;
    private final TextView refreshText;
    private final TextView footer;
    private final int refreshHeight;
    private LRecyclerViewAdapter wrapAdapter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnNetWorkErrorListener netWorkErrorListener;
    private LScrollListener scrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int footerState = FOOTER_NORMAL;
    private float lastY = -1;
    private ValueAnimator headerAnimator;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        refreshProgress.setVisibility(GONE);
        refreshHeader.addView(refreshProgress);
        refreshText = newText(context);
        refreshText.setPadding((int) (8 * density), 0, 0, 0);
        refreshHeader.addView(refreshText);
        footer = newText(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        footer.setOnClickListener(v -> {
            if (footerState == FOOTER_ERROR && netWorkErrorListener != null) {
                loadingMore = true;
                setFooterState(FOOTER_LOADING);
                netWorkErrorListener.reload();
            }
        });
        setFooterState(FOOTER_NORMAL);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(13);
        return text;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshViews(refreshHeader, footer, loadMoreEnabled);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setFooterEnabled(enabled);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        netWorkErrorListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** Ends a refresh or a page load; noMore says the last page is shown, so loading stops. */
    public void refreshComplete(boolean noMore) {
        endRefresh();
        loadingMore = false;
        setFooterState(noMore ? FOOTER_NO_MORE : FOOTER_NORMAL);
    }

    /** Ends a refresh or a page load that failed; the footer then offers a retry. */
    public void loadFail() {
        endRefresh();
        loadingMore = false;
        setFooterState(FOOTER_ERROR);
    }

    private void endRefresh() {
        if (refreshing) {
            refreshing = false;
            refreshProgress.setVisibility(GONE);
            animateHeader(0);
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        String[] texts = {"上拉加载更多", "正在加载...", "没有更多了", "网络不给力，点击重试"};
        footer.setText(texts[state]);
    }

    private int headerHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        params.height = Math.max(0, height);
        refreshHeader.setLayoutParams(params);
        if (!refreshing) {
            refreshText.setText(params.height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    private void animateHeader(int to) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(headerHeight(), to).setDuration(200);
        headerAnimator.addUpdateListener(a -> setHeaderHeight((Integer) a.getAnimatedValue()));
        headerAnimator.start();
    }

    private boolean canPull() {
        // At the top the refresh row is laid out at the top edge; it is taken away once scrolled past.
        return pullRefreshEnabled && !refreshing && refreshListener != null
                && refreshHeader.getParent() == this && refreshHeader.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = (e.getRawY() - lastY) / 2;
                lastY = e.getRawY();
                if (canPull() && (delta > 0 || headerHeight() > 0)) {
                    setHeaderHeight(headerHeight() + (int) delta);
                    if (headerHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (canPull() && headerHeight() > 0) {
                    if (headerHeight() >= refreshHeight) {
                        refreshing = true;
                        refreshText.setText("正在刷新...");
                        refreshProgress.setVisibility(VISIBLE);
                        animateHeader(refreshHeight);
                        refreshListener.onRefresh();
                    } else {
                        animateHeader(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener != null) {
            scrollListener.onScrolled(computeHorizontalScrollOffset(), computeVerticalScrollOffset());
        }
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /** Asks for the next page once the footer is reached in a list longer than the screen. */
    private void checkLoadMore() {
        // Load-more runs only with a LinearLayoutManager or a subclass such as GridLayoutManager,
        // so a StaggeredGridLayoutManager never asks for a page in this stub, unlike
        // LRecyclerView, which also handles that manager.
        if (!loadMoreEnabled || loadingMore || refreshing || footerState == FOOTER_NO_MORE
                || footerState == FOOTER_ERROR || loadMoreListener == null || wrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int count = manager.getItemCount();
        if (manager.findLastVisibleItemPosition() >= count - 1 && count > manager.getChildCount()) {
            loadingMore = true;
            setFooterState(FOOTER_LOADING);
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNetWorkErrorListener {
        void reload();
    }

    /** distanceX and distanceY are how far the list is scrolled from its start. */
    public interface LScrollListener {
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }
}
