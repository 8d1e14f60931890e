/*
 * Runs the search screen. It loads spot groups and local search history into one shared list for
 * the view, runs remote keyword searches as the user types, and records picked items as history in
 * a local database. attach must run first: it opens the DAO and subscribes the debounced key
 * stream that search feeds. dealSearch cancels the previous search observer before starting a new
 * request. Every result goes to the view through loadSearch, and on error an empty list and
 * errLoading are sent too.
 */
package cn.nortetro.ota.entry.home.search;

import android.text.TextUtils;

import cn.nortetro.ota.App;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.bean.SearchListBean;
import cn.nortetro.ota.api.bean.SearchResultItem;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.db.SearchItemDao;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchPresenter extends ISearchContract.Presenter {

    /**
     * Shared by loadHistory and loadData. loadHistory clears it, and loadData only appends, so
     * calling loadHistory before loadData puts the history group ahead of the spot groups.
     */
    private List<SearchListBean> lists = new ArrayList<>();
    SearchItemDao searchItemDao;
    //延迟搜索，输入停止200毫秒后执行
    PublishSubject<String> searchPublisher = PublishSubject.create();
    /**
     * Upper bound on stored history rows, enforced in dealHistory.
     */
    private final int maxHistorySize = 8;
    /**
     * Holds the in-flight search so the next dealSearch can force it complete and its late result
     * is dropped.
     */
    private ApiObserver searchObserver;

    @Override
    public void attach(ISearchContract.IView mvpView) {
        super.attach(mvpView);
        searchItemDao = App.getDaoSession().getSearchItemDao();
        // Each attach adds a new subscription. debounce delivers the last key after 200 ms of
        // quiet on RxJava's computation scheduler, so dealSearch starts off the main thread.
        searchPublisher
                .debounce(200, TimeUnit.MILLISECONDS)
                .subscribe(key -> dealSearch(key));
    }

    @Override
    void loadData() {
        showLoading();
        //加载搜索页的景点数据
        HttpHelper.convert(HttpHelper.getInitService().getViewSpot())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListsBean<SearchListBean>>() {
                    @Override
                    public void onNext(ListsBean<SearchListBean> searchRoot) {
                        hideLoading();
                        // A null response or list adds nothing, but the view is still given the
                        // current list.
                        if (searchRoot != null && searchRoot.list != null) {
                            lists.addAll(searchRoot.list);
                        }
                        getBindView().loadData(lists);
                    }
                });
    }

    //加载历史数据
    void loadHistory() {
        lists.clear();
        //加载最近搜索
        List<SearchItem> histories = searchItemDao.queryBuilder().list();
        // With no history rows the view gets no call here at all.
        if (histories != null && histories.size() > 0) {
            // The rows are reversed so that later rows come first in the history group.
            Collections.reverse(histories);
            SearchListBean bean = new SearchListBean();
            bean.list = histories;
            bean.itemType = 17;
            lists.add(bean);
            getBindView().loadData(lists);
        }
    }

    //输入改变搜索
    @Override
    void search(String key) {
        searchPublisher.onNext(key);
    }

    //执行搜索
    void dealSearch(final String keyWords) {
        //中断之前搜索
        if (searchObserver != null) {
            // Cuts off the earlier keyword's request, so only the latest keyword's result is
            // delivered.
            searchObserver.forceComplete();
        }
        //加载该关键字搜索的数据
        HttpHelper.convert(HttpHelper.getInitService().getKeySearch(keyWords))
                .compose(bindUntilLife())
                .subscribe(searchObserver = new ApiObserver<ListsBean<SearchResultItem>>() {
                    @Override
                    public void onNext(ListsBean<SearchResultItem> searchResults) {
                        hideLoading();
                        dealSearchResult(searchResults, keyWords);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // Sends an empty result list for the keyword before the error state, which
                        // clears the earlier results from the list.
                        dealSearchResult(null, keyWords);
                        getBindView().errLoading();
                    }
                });
    }

    //处理搜索返回的数据
    private void dealSearchResult(ListsBean<SearchResultItem> searchResults, String keyWords) {
        ArrayList<SearchResultItem> results = new ArrayList<>();
        if (searchResults != null && searchResults.list != null) {
            for (SearchResultItem searchResult : searchResults.list) {
                //处理key数据
                if (TextUtils.equals(searchResult.key, "hotel_id")) {
                    searchResult.style = SearchResultAdapter.STYLE2;
                } else {
                    searchResult.style = SearchResultAdapter.STYLE1;
                }
                results.add(searchResult);
            }
        }
        // Called even when the list is empty, so the view always gets the keyword that was
        // searched.
        getBindView().loadSearch(results, keyWords);
    }

    @Override
    void dealHistory(SearchItem history) {
        // dealHistory does nothing until attach has opened the DAO.
        if (searchItemDao == null) return;

        //包含记录删除之前记录
        if (searchItemDao.hasKey(history)) {
            searchItemDao.delete(history);
        }
        //数据库插入当前条目
        searchItemDao.insert(history);
        //最近搜索限制Size
        if (searchItemDao.queryBuilder().count() > maxHistorySize)
            searchItemDao.delete(searchItemDao.queryBuilder().build().list().get(0));
    }

    @Override
    public void detach() {
        // Drops the reference to the pending search, and the base class then detaches the view.
        searchObserver = null;
        super.detach();
    }
}
