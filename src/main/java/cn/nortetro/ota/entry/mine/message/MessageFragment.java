/*
 * One page of the message list, loading MessageItems ten at a time for the channel given in its
 * "data" argument. initData builds the list and adapter through getlist with no data, and
 * lazyLoadData reads the channel and requests page 1. Pull-to-refresh reloads page 1, and reaching
 * the end asks for currentPage + 1. Each successful response goes back through getlist, which
 * hands the rows to the adapter and tells the list whether more pages remain; failures go to
 * loadFail.
 */
package cn.nortetro.ota.entry.mine.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.MessageItem;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.ILoadView;

import com.nortetro.library.bean.ListData;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class MessageFragment extends BaseLazyLoadFragment implements ILoadView {
    @BindView(R.id.lrecyclerview)
    LRecyclerView rlv;
    /**
     * Number of the last page loaded successfully. It changes only in onNext.
     */
    private int currentPage = 1;
    private MessageAdapter messageAdapter;
    private String channel;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.refreshrlv_empty;
    }

    @Override
    protected void initData() {
        super.initData();

        setNoDataImageRes(R.mipmap.wuxiaoxi_icon);

        // A null list with noMore false creates the adapter empty and leaves paging enabled.
        getlist(null, false, false);
        // Retrying from the error view reloads the first page.
        setNetErrListener(() -> loadList(true));
    }

    @Override
    protected void lazyLoadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the channel stays null and is sent as is.
            channel = bundle.getString("data");
        }
        loadList(true);
    }

    public void loadList(boolean isRefresh) {
        int pageNum;
        if (isRefresh) {
            pageNum = 1;
            // Only a refresh shows the full loading view; a load-more relies on the list's own
            // footer.
            showLoading();
        } else {
            // currentPage moves only on success, so a failed load-more leaves it unchanged and the
            // retry asks for the same page again.
            pageNum = currentPage + 1;
        }

        // The page size of 10 must match the 10 used in the no-more check below.
        HttpHelper.convert(HttpHelper.getUserCenterService().getMessageList(channel, 10, pageNum))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListData<MessageItem>>() {
                    @Override
                    public void onNext(ListData<MessageItem> listData) {
                        if (isRefresh) {
                            hideLoading();
                            currentPage = 1;
                        } else {
                            currentPage++;
                        }
                        // For example, with total_num 25, after page 2 (20 < 25) more pages
                        // remain, and after page 3 (30 ≥ 25) noMore is true.
                        getlist(listData.list, !isRefresh, currentPage * 10 < listData.total_num ? false : true);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        loadFail(e, isRefresh);
                    }
                });
    }

    public void getlist(List<MessageItem> list, boolean isLoadMore, boolean noMore) {
        // The first call creates and wires the list; later calls only pass the new rows and the
        // isLoadMore flag to the existing adapter.
        if (messageAdapter == null) {
            rlv.setLayoutManager(new LinearLayoutManager(getContext()));
            messageAdapter = new MessageAdapter(list);
            rlv.setAdapter(new LRecyclerViewAdapter(messageAdapter));
            rlv.setPullRefreshEnabled(true);
            rlv.setLoadMoreEnabled(true);
            rlv.setOnRefreshListener(() -> loadList(true));
            rlv.setOnLoadMoreListener(() -> loadList(false));
            // The network-error footer retries the next page, not the first.
            rlv.setOnNetWorkErrorListener(() -> loadList(false));

            bindRecyclerView(rlv);
        } else {
            messageAdapter.updateList(list, isLoadMore);
        }

        // This runs on both paths, so even the setup call finishes the list's state with the given
        // noMore.
        rlv.refreshComplete(noMore);
    }

    @Override
    public void loadSuccess(boolean nomore) {
        rlv.refreshComplete(nomore);
    }

    @Override
    public void loadFail(Exception e, boolean isRefresh) {
        // Only a failed first page switches to the error view; a failed load-more just marks the
        // list footer.
        if (isRefresh) {
            errLoading();
        }
        rlv.loadFail();
    }
}
