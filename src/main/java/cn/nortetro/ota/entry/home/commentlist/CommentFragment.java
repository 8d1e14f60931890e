/*
 * Shows one tab of hotel reviews as a paged list with pull-to-refresh and load-more. initData puts
 * the review type and hotel id from the arguments into a shared request map and builds the list
 * and adapter with no data, and lazyLoadData fetches page 1. Each response goes through getlist as
 * a refresh or as a further page. currentPage moves only after a page arrives, so a failed request
 * leaves it unchanged.
 */
package cn.nortetro.ota.entry.home.commentlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CommentItem;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseLazyLoadFragment;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.ILoadView;

import com.nortetro.library.bean.ListData;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;

public class CommentFragment extends BaseLazyLoadFragment implements ILoadView {

    @BindView(R.id.lrecyclerview)
    LRecyclerView commentRlv;
    /**
     * Request parameters reused by every request; type, hotel_id and limit are set once, and only
     * page is overwritten per request.
     */
    HashMap<String,Object> map=new HashMap<>();//请求参数
    private CommentAdapter commentAdapter;
    /**
     * Last page loaded successfully; a refresh resets it to 1.
     */
    private int currentPage = 1;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle=getArguments();
        // getArguments must return a Bundle holding data and hotel_id, as CommentlistActivity sets
        // them.
        String type = bundle.getString("data");
        String hotelId = bundle.getString("hotel_id");
        map.put("type",type);
        map.put("hotel_id",hotelId);
        // A page size of 10 must agree with the factor of 10 in the end-of-data check in onNext.
        map.put("limit",10);
        // A null list makes this first call only set up the RecyclerView and adapter; data comes
        // later through loadList.
        getlist(null,false);
    }

    @Override
    protected void lazyLoadData() {
        loadList(true);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.refreshrlv_empty;
    }

    //初始加载或刷新数据
    public void getlist(List<CommentItem> list,boolean isLoadmore){
        // The first call wires the layout manager, adapter and listeners; later calls hand the new
        // page and the isLoadmore flag to updateList.
        if (commentAdapter==null){
            commentRlv.setLayoutManager(new LinearLayoutManager(getContext()));
            commentAdapter=new CommentAdapter(list,getContext());
            commentRlv.setAdapter(new LRecyclerViewAdapter(commentAdapter));
            commentRlv.setPullRefreshEnabled(true);//允许下拉刷新
            commentRlv.setLoadMoreEnabled(true);//允许加载更多
            commentRlv.setOnRefreshListener(() -> loadList(true));
            commentRlv.setOnLoadMoreListener(() -> loadList(false));
            // A retry after a network error asks for the next page, not a refresh.
            commentRlv.setOnNetWorkErrorListener(() -> loadList(false));
            bindRecyclerView(commentRlv);
        }else{
            commentAdapter.updateList(list,isLoadmore);
        }
    }

    //数据请求
    public void loadList(boolean isRefresh){
        // A refresh asks for page 1 and shows the loading view; load more asks for currentPage +
        // 1, e.g. page 3 after two pages.
        int page = 1;
        if (isRefresh) {
            showLoading();
        }else{
            page = currentPage + 1;
        }
        map.put("page",page);
        HttpHelper.convert(HttpHelper.getHotelService().getEvaluateList(map))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListData<CommentItem>>() {
                    @Override
                    public void onNext(ListData<CommentItem> listData) {
                        if(isRefresh){
                            hideLoading();
                            currentPage=1;
                        }else{
                            currentPage+=1;
                        }
                        getlist(listData.list,!isRefresh);
                        // Example: with 23 reviews, page 2 gives 2 * 10 = 20 < 23 so more can
                        // load, and page 3 gives 30 >= 23 so loading ends.
                        loadSuccess(currentPage*10>=listData.total_num);
                    }
                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        loadFail(e, isRefresh);
                    }
                });
    }

    @Override
    public void loadSuccess(boolean loadOver) {
        if (loadOver) {//加载完毕
            commentRlv.refreshComplete(true);//设置没有了更多数据
        } else {//加载成功
            commentRlv.refreshComplete(false);
        }
    }

    @Override
    public void loadFail(Exception e, boolean isRefresh) {
        // Only a failed refresh switches to the error view; a failed load more just marks the
        // list's load as failed.
        if (isRefresh) errLoading();
        commentRlv.loadFail();
    }
}
