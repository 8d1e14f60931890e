/*
 * Shows one filtered list of the user's orders in a pull-to-refresh, load-more list, ten orders a
 * page, and sends each per-order action from the adapter to another screen or to an order request.
 * The first updateList call, from initData, builds the list and adapter; later calls replace or
 * append items. Loading starts lazily, runs again when the tab becomes visible, and runs again
 * when an OrderEvent arrives over EventBus, which the fragment listens to while its view exists.
 * Scroll callbacks decide whether a back-to-top control should show and report changes to an
 * optional listener.
 */
package cn.nortetro.ota.entry.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.OrderListItem;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.ILoadView;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.entry.order.extra.CancelOrderActivity;
import cn.nortetro.ota.entry.order.extra.ModifyOrderActivity;
import cn.nortetro.ota.entry.order.extra.SeeEvaluateActivity;
import cn.nortetro.ota.entry.order.extra.WriteEvaluateActivity;
import cn.nortetro.ota.entry.pay.PayActivity;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;

import com.nortetro.library.bean.ListData;
import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SelectedListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单二级页面
 */
public class OrderSubFragment extends BaseLazyLoadFragment implements ILoadView, OrderDealListener, LRecyclerView.LScrollListener {

    @BindView(R.id.lrecyclerview)
    LRecyclerView recyclerview;

    /**
     * Order filter read from the "data" argument and sent as the type of every list request.
     */
    private String type;
    private OrderAdapter orderAdapter;
    /**
     * Last page that loaded successfully; it changes only in onNext, so a failed load-more retries
     * the same next page.
     */
    private int currentPage = 1;
    /**
     * Observer of the newest list request, kept so that a new request can end it first.
     */
    private ApiObserver apiObserver;

    @Override
    protected void initData() {
        super.initData();
        type = getArguments().getString("data");
        setNoDataImageRes(R.mipmap.wudingdan_icon);
        // Called while orderAdapter is still null, so this only builds the list, the adapter and
        // the listeners, and the adapter starts with no items.
        updateList(null, false);
        // A retry from the network-error view reloads from page one.
        setNetErrListener(() -> {
            loadList(true);
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.refreshrlv_empty;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoadData() {
        // The 10dp top and 5dp bottom padding lies inside the list because clipping to padding is
        // off, so items scroll under it.
        recyclerview.setClipChildren(false);
        recyclerview.setClipToPadding(false);
        int padding = (int) DimensUtils.dp2px(getContext(), 5);
        recyclerview.setPadding(0, 2 * padding, 0, padding);
        loadList(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reload each time the tab becomes visible, but only after the first lazy load has run and
        // while logged in; the first load itself comes from lazyLoadData.
        if (isVisibleToUser && isDataLoaded() && SPUtils.getBoolean("IS_LOGIN")) {
            loadList(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Same check as on becoming visible, but used for events: a hidden tab skips the reload and
     * gets fresh data when it is shown.
     */
    private void refresh() {
        if (isVisibleToUser() && isDataLoaded() && SPUtils.getBoolean("IS_LOGIN")) {
            loadList(true);
        }
    }

    private void loadList(boolean isRefresh) {
        //取消上一次请求
        if (apiObserver != null) {
            // Ending the previous request keeps a late result for an older page from overwriting
            // or appending to the newest one.
            apiObserver.forceComplete();
        }
        int page;
        if (isRefresh) {
            // A refresh shows the loading view and restarts at page one; a load-more asks for
            // currentPage + 1 without the loading view.
            showLoading();
            page = 1;
        } else {
            page = currentPage + 1;
        }
        // Ten orders per page; the same 10 is used below to judge the end of the list.
        HttpHelper.convert(HttpHelper.getOrderService().getOrderList(type, page, 10))
                .compose(bindUntilLife())
                .subscribe(apiObserver = new ApiObserver<ListData<OrderListItem>>() {
                    @Override
                    public void onNext(ListData<OrderListItem> orderListItemListData) {

                        hideLoading();

                        if (isRefresh) {
                            currentPage = 1;
                        } else {
                            currentPage++;
                        }
                        updateList(orderListItemListData.list, !isRefresh);

                        // For example, with total_num 25, after page 2 the check is 20 < 25, so
                        // more can load; after page 3 it is 30 >= 25, so the list reports no more.
                        // A total of 0 gives no more at once.
                        boolean isNoMore = currentPage * 10 >= orderListItemListData.total_num;
                        loadSuccess(isNoMore);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Only a failed refresh switches to the error view; a failed load-more
                        // keeps the items already shown and marks the footer as failed.
                        loadFail(e, isRefresh);
                    }
                });
    }

    private void updateList(List<OrderListItem> items, boolean isAppend) {
        if (orderAdapter == null) {
            // Smooth scrolling is overridden with a fixed 0.025 ms per pixel, so scrolling back
            // over 4000 px takes about 100 ms; goTop uses this scroller.
            recyclerview.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            //返回滑动一个pixel需要多少毫秒
                            return 0.025f;
                        }
                    };
                    smoothScroller.setTargetPosition(position);
                    startSmoothScroll(smoothScroller);
                }
            });
            orderAdapter = new OrderAdapter(items);
            orderAdapter.setDealListener(this);
            // The adapter is wrapped so that the LRecyclerView can add its refresh header and
            // load-more footer.
            recyclerview.setAdapter(new LRecyclerViewAdapter(orderAdapter));
            recyclerview.setPullRefreshEnabled(true);
            recyclerview.setLoadMoreEnabled(true);
            recyclerview.setOnRefreshListener(() -> {
                loadList(true);
            });
            recyclerview.setOnLoadMoreListener(() -> {
                loadList(false);
            });
            // A retry from the footer's network error repeats the load-more, not a refresh.
            recyclerview.setOnNetWorkErrorListener(() -> {
                loadList(false);
            });
            bindRecyclerView(recyclerview);
            recyclerview.setLScrollListener(this);
        } else {
            // Later results replace the items on refresh (isAppend false) or are added to them on
            // load-more.
            orderAdapter.updateList(items, isAppend);
        }
    }

    /**
     * Runs on the main thread for any OrderEvent, whatever order it names, including the one
     * deleteOrder posts after a delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrder(OrderEvent orderEvent) {
        refresh();
    }

    @Override
    public void loadSuccess(boolean isNoMore) {
        // Ends the header or footer loading state and, when isNoMore is true, tells the list that
        // no more pages exist.
        recyclerview.refreshComplete(isNoMore);
    }

    @Override
    public void loadFail(Exception e, boolean isRefresh) {
        if (isRefresh) errLoading();
        recyclerview.loadFail();
    }

    @Override
    public void goPay(String orderId) {
        PayActivity.start(getActivity(), orderId, true);
    }

    @Override
    public void cancelOrder(String orderId) {
        CancelOrderActivity.start(getActivity(), orderId);
    }

    /**
     * Cached screen height; 0 means it has not been read yet.
     */
    private int screenHeight;

    private int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = DimensUtils.getScreenHeight();
        }
        return screenHeight;
    }

    @Override
    public void hurryOrder(String orderId) {
        // The loading view is hidden when the request returns a result, and that result's message
        // is shown.
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().hurryOrder(orderId)).compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        hideLoading();
                        ToastUtils.show(resultBean.message);
                    }
                });
    }

    @Override
    public void modifyOrder(String orderId) {
        ModifyOrderActivity.start(getContext(), orderId);
    }

    @Override
    public void againOrder(String orderId) {
        HotelDetailActivity.start(getActivity(), orderId);
    }

    @Override
    public void seeComment(String orderId) {
        SeeEvaluateActivity.start(getActivity(), orderId);
    }

    @Override
    public void doComment(String orderId) {
        WriteEvaluateActivity.start(getActivity(), orderId);
    }

    @Override
    public void deleteOrder(String orderId) {
        // The confirm dialog is built only when ConfirmTipsDialog.canShow() allows it, and the
        // delete request is sent only after the user confirms.
        if (ConfirmTipsDialog.canShow()) {
            new ConfirmTipsDialog.Builder(getActivity())
                    .setTitle("删除后订单记录无法还原和查询，\n确认删除？")
                    .setListener((confirm) -> {
                        if (confirm) {
                            showLoading();
                            HttpHelper.convert(HttpHelper.getOrderService().getDeleteOrder(orderId)).compose(bindUntilLife())
                                    .subscribe(new ApiObserver<ResultBean>() {
                                        @Override
                                        public void onNext(ResultBean resultBean) {
                                            ToastUtils.show(resultBean.message);
                                            hideLoading();
                                            // Posting OrderEvent makes every registered order
                                            // list, this one included, reload if it is visible, so
                                            // the deleted order drops out.
                                            EventBus.getDefault().post(new OrderEvent(orderId));
                                        }
                                    });
                        }
                    })
                    .setNoText("点错了")
                    .setYesText("删除")
                    .build().show();
        }
    }

    @Override
    public void goDetail(String orderId) {
        OrderDetailActivity.start(getActivity(), orderId);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onViewCreated, so a destroyed view
        // gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    private boolean goTop;

    @Override
    public void onScrolled(int dx, int dy) {
        // goTop is true when the dy reported here is over 1.5 screen heights, e.g. more than 2880
        // px on a 1920 px screen.
        goTop = dy > 1.5f * getScreenHeight();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (showTopListener != null) {
            // The control may show only once scrolling has stopped; the listener is told only when
            // that answer changes, and beforeCanGoTop keeps the last value sent.
            boolean canGoTop = state == RecyclerView.SCROLL_STATE_IDLE && goTop;
            if (canGoTop != beforeCanGoTop) {
                showTopListener.select(canGoTop);
                beforeCanGoTop = canGoTop;
            }
        }
    }

    private SelectedListener<Boolean> showTopListener;
    private boolean beforeCanGoTop;

    public void setShowTopListener(SelectedListener<Boolean> showTopListener) {
        this.showTopListener = showTopListener;
    }

    /**
     * Returns the last value sent to showTopListener, or false if none has been sent.
     */
    public boolean showGoTop() {
        return beforeCanGoTop;
    }

    /**
     * Scrolls to the first item with the fast smooth scroller set up in updateList.
     */
    public void goTop() {
        try {
            recyclerview.smoothScrollToPosition(0);
        } catch (Exception e) {

        }
    }
}
