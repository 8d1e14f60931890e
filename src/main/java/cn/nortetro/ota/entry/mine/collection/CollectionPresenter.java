/*
 * Loads pages of the user's collected hotels for the view and deletes collected hotels by id,
 * reloading afterwards. The query map and currentPage persist across calls: each load rewrites
 * only the page number, and currentPage moves only when a response arrives.
 */
package cn.nortetro.ota.entry.mine.collection;

import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.bean.ListData;
import com.nortetro.library.utils.ToastUtils;

import java.util.HashMap;

public class CollectionPresenter extends ICollectionContract.Presenter {
    private int currentPage = 1;
    /**
     * Page size sent as limit; it is also used to decide when the last page has been reached.
     */
    private int max = 100;
    /**
     * The check-in and check-out dates are read from SelectedHelper once, when the presenter is
     * constructed.
     */
    private HashMap<String, Object> map = new HashMap<>();

    public CollectionPresenter() {
        SelectedHelper selectHelper = SelectedHelper.getInstance();
        map.put("check_in", selectHelper.getStartDate().getDate3());
        map.put("check_out", selectHelper.getEndDate().getDate3());
        map.put("limit",max);
    }

    @Override
    public void loadList(boolean refresh) {
        if (refresh) {
            showLoading();
        }
        // Because currentPage advances only on success, a failed load-more asks for the same page
        // again on retry.
        int page = refresh ? 1 : currentPage + 1;
        map.put("page", page);
        HttpHelper.convert(HttpHelper.getUserCenterService().getCollectList(map))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListData<HotelItem>>() {
                    @Override
                    public void onNext(ListData<HotelItem> listData) {
                        if (refresh) {
                            hideLoading();
                            currentPage = 1;
                        } else {
                            currentPage++;
                        }
                        getBindView().getlist(listData.list,!refresh);
                        // The list is complete once the pages loaded times the page size reaches
                        // total_num. With max 100 and total_num 250, page 2 gives 200 < 250, so
                        // more remains, and page 3 gives 300 >= 250, so it is complete.
                        getBindView().loadSuccess(currentPage *max >= listData.total_num);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // The refresh flag lets the view decide between a full error screen and a
                        // failed footer.
                        getBindView().loadFail(e,refresh);
                    }
                });
    }

    @Override
    void delectCollect(String ids) {
        showLoading();
        LoadingTrAnimDialog.showLoadingAnimDialog((BaseActivity) getBindView());
        HttpHelper.convert(HttpHelper.getUserCenterService().deleteCollect(ids))
                .compose(bindToLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        ToastUtils.show(resultBean.message);
                        hideLoading();
                        // After a delete the list is reloaded from page 1, so it and the total
                        // count match the server.
                        loadList(true);
                    }
                });
    }
}
