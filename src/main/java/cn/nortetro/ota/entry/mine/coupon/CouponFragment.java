/*
 * Lazily loads a paged coupon list for the category string found under "data" in the fragment
 * arguments, and shows it in a pull-to-refresh list that can load more pages. lazyLoadData first
 * calls getlist with no data to build the adapter and wire the list listeners, then requests page
 * 1. Each response returns through getlist, which replaces or appends rows and tells the list
 * whether more pages remain. currentPage is the page counter the callbacks share: a refresh resets
 * it to 1, and a load-more page raises it only after that page arrives.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CouponBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.ILoadView;

import com.nortetro.library.bean.ListData;
import com.nortetro.library.utils.DimensUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class CouponFragment extends BaseLazyLoadFragment implements ILoadView {

    @BindView(R.id.lrecyclerview)
    LRecyclerView rlv;
    private CouponAdapter2 couponAdapter;
    private int currentPage = 1;
    private String tag;

    @Override
    protected int getLayoutRes() {
        return R.layout.refreshrlv_empty;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void lazyLoadData() {
        // The top padding is 10dp and the bottom padding is twice that, 20dp, both converted to
        // pixels.
        int top = (int) DimensUtils.dp2px(getContext(), 10);
        rlv.setPadding(0, top, 0, top * 2);
        Bundle bundle = getArguments();
        // With no arguments, nothing loads and the list never gets an adapter.
        if (bundle != null) {
            tag = bundle.getString("data");
            setNoDataImageRes(R.mipmap.wuyouhuiquan_icon);
            // This first call only creates the adapter and registers the refresh, load-more and
            // retry listeners. Later calls with real data take the update branch instead.
            getlist(null, false, false);
            setNetErrListener(() -> loadList(true));
            loadList(true);
        }
    }

    private void loadList(boolean isFresh) {
        int page;
        if (isFresh) {
            page = 1;
            showLoading();
        } else {
            // The next page is requested without advancing currentPage. After a failed load-more,
            // the counter is unchanged, so a retry asks for the same page again.
            page = currentPage + 1;
        }
        HttpHelper.convert(HttpHelper.getUserCenterService().getCouponList(tag, 10, page))
                .compose(bindUntilLife()).subscribe(new ApiObserver<ListData<CouponBean>>() {
            @Override
            public void onNext(ListData<CouponBean> listData) {
                if (isFresh) {
                    hideLoading();
                    currentPage = 1;
                } else {
                    currentPage++;
                }
                // The page size of 10 must match the size sent in the request. For example, with
                // total_num 25, page 2 gives 20 >= 25, which is false, and page 3 gives 30 >= 25,
                // which is true, so the list stops offering more.
                boolean noMore = currentPage * 10 >= listData.total_num;
                getlist(listData.list, !isFresh, noMore);
                hideLoading();
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                // A failed refresh also switches the screen to its error state. A failed load-more
                // only marks the list footer as failed.
                loadFail(e, isFresh);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter with the view makes the next getlist build a fresh adapter for the
        // new LRecyclerView and wire its listeners again.
        couponAdapter = null;
    }

    /**
     * Callers pass !isFresh as isLoadMore, so it is true for load-more pages. noMore is passed on to
     * refreshComplete.
     */
    public void getlist(List<CouponBean> couponBeans, boolean isLoadMore, boolean noMore) {
        if (couponAdapter == null) {
            rlv.setLayoutManager(new LinearLayoutManager(getContext()));
            couponAdapter = new CouponAdapter2(couponBeans);
            rlv.setAdapter(new LRecyclerViewAdapter(couponAdapter));
            rlv.setPullRefreshEnabled(true);
            rlv.setLoadMoreEnabled(true);
            rlv.setOnRefreshListener(() -> loadList(true));
            rlv.setOnLoadMoreListener(() -> loadList(false));
            // The list's own network-error retry loads the next page, not page 1.
            rlv.setOnNetWorkErrorListener(() -> loadList(false));
            bindRecyclerView(rlv);
        } else {
            couponAdapter.updateList(couponBeans, isLoadMore);
        }
        // This runs in both branches. On the first empty call, noMore is false, so loading more
        // stays enabled.
        rlv.refreshComplete(noMore);
    }


    @Override
    public void loadSuccess(boolean isEnd) {
        rlv.refreshComplete(isEnd);
    }

    @Override
    public void loadFail(Exception e, boolean isrefush) {
        if (isrefush) {
            errLoading();
        }
        rlv.loadFail();
    }
}
