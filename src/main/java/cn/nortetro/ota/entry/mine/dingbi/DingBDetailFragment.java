/*
 * One tab of point records: the type string from the "data" argument and a page size of 10 are
 * sent to getIntegralRecord. lazyLoadData builds an empty adapter through getlist, then loads page
 * 1, and every response returns through getlist to replace or append rows. A refresh response also
 * passes the current balance to the IntegralListener the host set before loading. currentPage
 * advances only when a load-more page succeeds. The nested DingBAdapter renders each record.
 */
package cn.nortetro.ota.entry.mine.dingbi;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.DingbBean;
import cn.nortetro.ota.api.bean.IntegralRecordItem;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.ILoadView;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class DingBDetailFragment extends BaseLazyLoadFragment implements ILoadView{
    @BindView(R.id.lrecyclerview)
    LRecyclerView rlv;
    private DingBAdapter adapter;
    private int currentPage = 1;
    private String mType;
    private IntegralListener listener;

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
        // setPadding takes pixels, so this bottom padding is 80px, not dp.
        rlv.setPadding(0, 0, 0, 80);
        rlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 10dp of space above it, converted to pixels on each layout pass.
                outRect.top += (int) DimensUtils.dp2px(getContext(), 10);
            }
        });
        // Arguments must already be set with "data". DingBActivity supplies "1" or "2".
        mType = getArguments().getString("data");
        getlist(null, false, false);
        loadList(true);
        setNetErrListener(() -> {
            loadList(true);
        });
    }

    /**
     * The host must set this before the first page arrives, or the balance from that page is not
     * reported.
     */
    public void setDingBiRuleListener(IntegralListener l) {
        listener = l;
    }


    private void loadList(boolean isFresh) {
        int page;
        if (isFresh) {
            page = 1;
            showLoading();
        } else {
            // The counter is not advanced until the response arrives, so a failed load-more
            // retries the same page.
            page = currentPage + 1;
        }
        HttpHelper.convert(HttpHelper.getUserCenterService().getIntegralRecord(
                mType, 10, page))
                .compose(bindUntilLife()).subscribe(new ApiObserver<DingbBean<IntegralRecordItem>>() {
            @Override
            public void onNext(DingbBean<IntegralRecordItem> listData) {
                if (isFresh) {
                    hideLoading();
                    currentPage = 1;
                    // Only refreshes report the balance, since each fresh page-1 response carries
                    // the current total.
                    if (listener != null)
                        listener.integral(listData.integral);
                } else {
                    currentPage++;
                }
                // For example, with total_num 0 the first page gives 10 >= 0, which is true, so
                // load-more is off at once. With 15, page 1 gives 10 < 15, so one more page is
                // offered.
                boolean isEnd = currentPage * 10 >= listData.total_num;
                getlist(listData.list, !isFresh, isEnd);
                hideLoading();
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                loadFail(e, isFresh);
            }
        });
    }

    /**
     * Callers pass !isFresh as isLoadMore, so it is true for load-more pages.
     */
    public void getlist(List<IntegralRecordItem> records, boolean isLoadMore, boolean noMore) {
        if (adapter == null) {
            rlv.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new DingBAdapter(records);
            rlv.setAdapter(new LRecyclerViewAdapter(adapter));
            rlv.setPullRefreshEnabled(true);
            rlv.setLoadMoreEnabled(true);
            rlv.setOnRefreshListener(() -> loadList(true));
            rlv.setOnLoadMoreListener(() -> loadList(false));
            // The list's network-error retry loads the next page rather than refreshing.
            rlv.setOnNetWorkErrorListener(() -> loadList(false));
            bindRecyclerView(rlv);
        } else {
            adapter.updateList(records, isLoadMore);
        }
        rlv.refreshComplete(noMore);
    }

    @Override
    public void loadSuccess(boolean isEnd) {
        rlv.refreshComplete(isEnd);
    }

    @Override
    public void loadFail(Exception e, boolean isrefush) {
        // Only a failed refresh shows the full error state. A failed load-more only marks the list
        // footer.
        if (isrefush) {
            errLoading();
        }
        rlv.loadFail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next getlist rebuild it and rewire the listeners on the
        // new view.
        adapter = null;
    }

    /**
     * Implemented by the host activity to receive the balance string from a refresh response.
     */
    public interface IntegralListener {
        void integral(String total);
    }

    public class DingBAdapter extends BaseQuickAdapter<IntegralRecordItem, BaseViewHolder> {

        public DingBAdapter(@Nullable List<IntegralRecordItem> data) {
            super(R.layout.item_dingbdetail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IntegralRecordItem item) {
            // Joins the extra strings with newlines and no trailing newline, so ["a", "b"] becomes
            // "a\nb". A null list gives an empty description.
            StringBuffer extra = new StringBuffer();
            if (item.extra != null) {
                for (String s : item.extra) {
                    if (extra.length() > 0) {
                        extra.append("\n");
                    }
                    extra.append(s);
                }
            }
            helper.setText(R.id.item_dingb_title, item.channel)
                    .setText(R.id.item_dingb_desc, extra.toString())
                    .setText(R.id.item_dingb_create, item.create_time);
            int integral = StringUtils.toInt(item.integral);
            // A negative amount keeps its own minus sign and is shown red. Zero or a positive
            // amount gets a "+" prefix and is shown green, so "-5" shows as "-5" in red and "12"
            // shows as "+12" in green.
            if (integral < 0) {
                helper.setText(R.id.item_dingb, item.integral)
                        .setTextColor(R.id.item_dingb, Color.parseColor("#fb5b5b"));
            } else {
                helper.setText(R.id.item_dingb, "+" + item.integral)
                        .setTextColor(R.id.item_dingb, Color.parseColor("#50ae2c"));
            }

        }
    }
}
