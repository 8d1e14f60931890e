/*
 * Lists the user's collected hotels in a pull-to-refresh, load-more list. A single hotel can be
 * deleted or shared from its row, or the screen can switch to a choice mode for deleting several
 * at once. CollectionPresenter loads pages and reports back through getlist, loadSuccess and
 * loadFail. The adapter reports row delete, share and select-all changes through DealListener. The
 * adapter is built on the first getlist call and reused afterwards. The allCheck flag, the
 * select-all icon and the bottom bar's visibility must stay in step with the adapter's choice
 * status.
 */
package cn.nortetro.ota.entry.mine.collection;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.entry.adapter.HotelListAdapter;
import cn.nortetro.ota.entry.adapter.ListStatus;
import cn.nortetro.ota.entry.extra.ShareActivity;
import cn.nortetro.ota.utils.Tool;

import com.nortetro.library.utils.ToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

public class CollectionActivity extends ShareActivity<CollectionPresenter> implements ICollectionContract.IView, HotelListAdapter.DealListener<HotelItem> {
    @BindView(R.id.lrecyclerview)
    LRecyclerView recyclerView;
    @BindView(R.id.collection_deal)
    TextView dealView;
    @BindView(R.id.collection_bottom_bar)
    RelativeLayout collectionBottomBar;
    @BindView(R.id.collection_allchoice)
    ImageView collectionAllchoice;

    /**
     * True when every item is chosen. It is set both from the select-all button and by the adapter
     * through allChoice.
     */
    private boolean allCheck;
    private HotelListAdapter hotelListAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_collection;
    }

    @Override
    protected CollectionPresenter getPresenter() {
        return new CollectionPresenter();
    }

    @Override
    protected void initData() {
        setNoDataImageRes(R.mipmap.zanwushoucang_icon);
        // Retrying after a network error reloads from page 1.
        setNetErrListener(() -> {
            mPresenter.loadList(true);
        });
        // Calling getlist with no items creates the adapter and wires up the list before the first
        // response arrives.
        getlist(null, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, including the first time, so the list is
        // reloaded from page 1 whenever the user comes back to this screen.
        mPresenter.loadList(true);
    }

    @OnClick({R.id.collection_back, R.id.collection_allchoice, R.id.collection_delete, R.id.collection_deal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collection_back:
                finish();
                break;
            case R.id.collection_allchoice:
                //选中全部和取消全部
                setAllCheck(!allCheck);
                break;
            case R.id.collection_delete:
                // The adapter is null until getlist first runs.
                if (hotelListAdapter != null) {
                    String ids = hotelListAdapter.getChoiceHotelIds();
                    // An empty id string means nothing is chosen, so a toast is shown instead of
                    // sending a delete request.
                    if (TextUtils.isEmpty(ids)) {
                        ToastUtils.show("请选择酒店");
                    } else {
                        //删除选中项
                        mPresenter.delectCollect(ids);
                    }
                }
                break;
            case R.id.collection_deal:
                //管理和完成
                dealCollection();
                break;
        }
    }

    /**
     * Updates the flag, the icon and the adapter in one step so all three agree.
     */
    private void setAllCheck(boolean choiceAll) {
        allCheck = choiceAll;
        collectionAllchoice.setImageResource(allCheck ? R.mipmap.check : R.mipmap.uncheck);
        if (hotelListAdapter != null) {
            hotelListAdapter.setAllChoice(allCheck);
        }
    }


    /**
     * Uses the bottom bar's visibility to decide which mode is active. Entering choice mode
     * disables pull-refresh and load-more so the list cannot reload under a selection, and puts
     * items into CHOICE status. Leaving it restores both and puts items into SWIPE. Select-all is
     * cleared in both directions.
     */
    private void dealCollection() {
        //清除状态
        setAllCheck(false);
        if (collectionBottomBar.getVisibility() == View.GONE) {
            dealView.setText("完成");
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
            collectionBottomBar.setVisibility(View.VISIBLE);
            if (hotelListAdapter != null) {
                hotelListAdapter.setItemStatus(ListStatus.CHOICE);
            }
        } else {
            dealView.setText("管理");
            collectionBottomBar.setVisibility(View.GONE);
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadMoreEnabled(true);
            if (hotelListAdapter != null) {
                hotelListAdapter.setItemStatus(ListStatus.SWIPE);
            }
        }
    }

    @Override
    public void getlist(List<HotelItem> hotelItems, boolean loadmore) {
        // On the first call, refresh loads page 1, while load-more and network-error retry load
        // the next page.
        if (hotelListAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            hotelListAdapter = new HotelListAdapter(hotelItems, 1);
            hotelListAdapter.setOnDealListener(this);
            recyclerView.setAdapter(new LRecyclerViewAdapter(hotelListAdapter));
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setOnRefreshListener(() -> {
                mPresenter.loadList(true);
            });
            recyclerView.setOnLoadMoreListener(() -> {
                mPresenter.loadList(false);
            });
            recyclerView.setOnNetWorkErrorListener(() -> {
                mPresenter.loadList(false);
            });
            bindRecyclerView(recyclerView);
        } else {
            // On later calls, selections from the shown list are copied onto the incoming items
            // first. loadmore is true for next-page results and false for a first-page refresh.
            hotelListAdapter.updateList(updateChoiceId(hotelItems), loadmore);
        }

        // With an empty list, both the manage label and the bottom bar are hidden. Otherwise the
        // label and bar follow the adapter's choice status, so a refresh during choice mode keeps
        // that mode on screen.
        if (hotelListAdapter.getData().size() == 0) {

            dealView.setVisibility(View.GONE);
            collectionBottomBar.setVisibility(View.GONE);
        } else {
            if (hotelListAdapter.isChoiceStatus()) {
                collectionBottomBar.setVisibility(View.VISIBLE);
                dealView.setText("完成");
            } else {
                dealView.setText("管理");
                collectionBottomBar.setVisibility(View.GONE);
            }
            dealView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新选中状态
     */
    private List<HotelItem> updateChoiceId(List<HotelItem> hotelItems) {
        // In choice mode, every incoming non-header item whose hotel_id matches a chosen
        // non-header item already shown is marked chosen, so selections survive a reload. For
        // example, if hotel A is chosen and the new page contains A, that item's choice becomes
        // true. The incoming list is changed in place and returned. Outside choice mode it is
        // returned unchanged.
        if (hotelListAdapter.isChoiceStatus()) {
            List<HotelItem> data = hotelListAdapter.getData();
            if (hotelItems != null && data != null) {
                for (HotelItem item : data) {
                    if (!item.isHeader && item.choice) {
                        for (HotelItem hotelItem : hotelItems) {
                            if (!hotelItem.isHeader && TextUtils.equals(item.hotel_id, hotelItem.hotel_id)) {
                                hotelItem.choice = true;
                                break;
                            }
                        }
                    }
                }
            }
            return hotelItems;
        } else {
            return hotelItems;
        }
    }

    @Override
    public void loadSuccess(boolean complete) {
        // complete comes from the presenter and is true once every page has been loaded.
        recyclerView.refreshComplete(complete);
    }

    @Override
    public void loadFail(Exception e, boolean refresh) {
        // Only a failed refresh shows the error screen; a failed load-more is just reported to the
        // list.
        if (refresh) {
            errLoading();
        }
        recyclerView.loadFail();
    }

    @Override
    public void delete(HotelItem bean, int position) {
        // A single-row delete uses the same request as a batch delete, with one hotel id.
        mPresenter.delectCollect(bean.hotel_id);
    }

    @Override
    public void share(HotelItem bean) {
        //分享酒店
        Tool.showShareDialog(this,bean.hotel_id,"1");
    }

    @Override
    public void allChoice(boolean ischoiceAll) {
        // The adapter is the source of this change, so only the flag and icon are updated here,
        // not the adapter.
        this.allCheck = ischoiceAll;
        collectionAllchoice.setImageResource(allCheck ? R.mipmap.check : R.mipmap.uncheck);
    }
}
