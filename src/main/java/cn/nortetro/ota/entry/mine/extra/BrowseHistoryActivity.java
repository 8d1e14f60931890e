/*
 * Shows the user's hotel browse history, grouped by date, in a RecyclerView with pinned date
 * headers. The list is fetched from the user-centre service using the check-in and check-out dates
 * held in SelectedHelper. loadView turns each date group into one header item followed by that
 * date's hotels, creating the adapter on the first call and updating it on later calls. Deleting
 * one visit or all visits calls deleteVisit and then updates the list. The clear button is visible
 * only while the adapter holds items.
 */
package cn.nortetro.ota.entry.mine.extra;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.VisitHistroy;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.adapter.HotelListAdapter;
import cn.nortetro.ota.entry.extra.ShareActivity;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import com.nortetro.library.utils.ToastUtils;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 浏览记录
 *
 */
public class BrowseHistoryActivity extends ShareActivity implements HotelListAdapter.DealListener<HotelItem> {
    @BindView(R.id.browsehistory_clear)
    TextView browsehistoryClear;
    @BindView(R.id.recyclerview)
    RecyclerView browsehistoryRlv;

    private HotelListAdapter hotelListAdapter;

    @Override
    protected void initData() {
        // Stays hidden until loadView knows whether there is anything to clear.
        browsehistoryClear.setVisibility(View.INVISIBLE);
        browsehistoryRlv.setLayoutManager(new LinearLayoutManager(this));
        // 1092: view type of the pinned date header rows
        browsehistoryRlv.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1092).create());
        // A null list gives an empty adapter, so the RecyclerView has an adapter before the
        // request returns and the response only updates it.
        loadView(null);
        loadData();
    }

    public void loadData() {
        showLoading();
        // The request is filtered by the currently selected stay dates, each formatted by
        // getDate3.
        HashMap<String, Object> map = new HashMap<>();
        SelectedHelper selectedHelper = SelectedHelper.getInstance();
        map.put("check_in", selectedHelper.getStartDate().getDate3());
        map.put("check_out", selectedHelper.getEndDate().getDate3());
        HttpHelper.convert(HttpHelper.getUserCenterService().getVisitList(map))
                .compose(bindUntilLife()).
                subscribe(new ApiObserver<ListsBean<VisitHistroy>>() {
                    @Override
                    public void onNext(ListsBean<VisitHistroy> listsBean) {
                        // loadView accepts a null or empty list and shows an empty history.
                        loadView(listsBean.list);
                        hideLoading();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // On failure, errLoading shows the error state in place of the loading
                        // view.
                        errLoading();
                    }
                });
    }

    /**
     * Example: groups A with two hotels and B with none give [header A, hotel1, hotel2]. B is
     * dropped, and so is any group whose date is empty, so no header appears without rows.
     */
    private void loadView(List<VisitHistroy> show_list) {
        List<HotelItem> items = new ArrayList<>();
        if (show_list != null && show_list.size() > 0) {
            for (VisitHistroy visitHistroy : show_list) {
                if (!TextUtils.isEmpty(visitHistroy.date)) {
                    List<HotelItem> visit_list = visitHistroy.visit_list;
                    if (visit_list != null && visit_list.size() > 0) {
                        // A header is a HotelItem that carries only the date and has isHeader set,
                        // so it can share the list with hotel rows.
                        HotelItem hotel = new HotelItem();
                        hotel.date = visitHistroy.date;
                        hotel.isHeader = true;
                        items.add(hotel);
                        items.addAll(visit_list);
                    }
                }
            }
        }
        // Only the first call builds the adapter, registers this activity for delete and share
        // callbacks and calls bindRecyclerView. Later calls hand the new items to updateList.
        if (hotelListAdapter == null) {
            hotelListAdapter = new HotelListAdapter(items, 1);
            browsehistoryRlv.setAdapter(hotelListAdapter);
            hotelListAdapter.setOnDealListener(this);
            bindRecyclerView(browsehistoryRlv);
        } else {
            hotelListAdapter.updateList(items, false);
        }
        browsehistoryClear.setVisibility(hotelListAdapter.getData().size() <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_browsehistory;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @OnClick({R.id.browsehistory_back, R.id.browsehistory_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.browsehistory_back:
                finish();
                break;
            // Calls the clear endpoint and shows no confirmation first.
            case R.id.browsehistory_clear://清空浏览记录
                clearAll();
                break;
        }
    }

    private void clearAll() {
        LoadingTrAnimDialog.showLoadingAnimDialog(this);
        // Passing "all" in place of a hotel id removes the whole history. On success,
        // loadView(null) empties the list, which also hides the clear button.
        HttpHelper.convert(HttpHelper.getUserCenterService().deleteVisit("all"))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        ToastUtils.show(resultBean.message);
                        hideLoading();
                        loadView(null);
                    }
                });
    }

    @Override
    public void delete(HotelItem bean, int position) {
        LoadingTrAnimDialog.showLoadingAnimDialog(this);
        // Deletes only this hotel's visit, by its hotel_id.
        HttpHelper.convert(HttpHelper.getUserCenterService().deleteVisit(bean.hotel_id))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        ToastUtils.show(resultBean.message);
                        if (hotelListAdapter != null) {
                            // The row is removed locally at the adapter position given by the
                            // callback, with no reload. The clear button is then rechecked against
                            // the remaining items.
                            hotelListAdapter.deleteItem(position);
                            browsehistoryClear.setVisibility(hotelListAdapter.getData().size() <= 0 ? View.INVISIBLE : View.VISIBLE);
                        }
                        hideLoading();
                    }
                });
    }

    @Override
    public void share(HotelItem bean) {
        // Passes the hotel id and the literal "1" to the shared share dialog.
        Tool.showShareDialog(this, bean.hotel_id, "1");
    }
}
