/*
 * Shows a paged hotel list with check-in and check-out dates, a search label, four filter tabs and
 * a horizontal strip of extra filters. All loading and filter state lives in HotellistPresenter,
 * which reports back through the IHotellistContract.IView callbacks. initData seeds the
 * presenter's filter map from SelectedHelper and the launch intent, builds the list adapters
 * through an initial empty getlist call, then asks for the filters. Loading shows in the
 * full-screen empty layout until hideFilterLoading first makes outRootView visible, and in a
 * dialog after that. Search clearing and star/price changes arrive over EventBus, so registration
 * in onCreate is paired with unregistration in onDestroy.
 */
package cn.nortetro.ota.entry.home.hotellist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.entry.adapter.ExtraFilterAdapter;
import cn.nortetro.ota.entry.adapter.HotelListAdapter;
import cn.nortetro.ota.entry.home.search.SearchActivity;
import cn.nortetro.ota.event.StarPriceEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.EmptyLayout;
import cn.nortetro.ota.widget.HotelListFilterView;
import cn.nortetro.ota.widget.dialog.CouponDialog3;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;
import cn.nortetro.ota.widget.dialog.calender.SelectCalenderDialog;
import cn.nortetro.ota.widget.filter.SpinnerView;

import com.nortetro.library.utils.NetUtil;
import com.nortetro.library.widget.SwipeBackLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotellistActivity extends BaseActivity<HotellistPresenter> implements IHotellistContract.IView {
@BindView(R.id.hl_checkintime)
TextView hlCheckintime;
@BindView(R.id.hl_checkouttime)
TextView hlCheckouttime;
@BindView(R.id.hl_search)
TextView hlSearch;
@BindView(R.id.hl_search_clear)
View hlSearchClearView;
@BindView(R.id.hlf_tag1)
HotelListFilterView hlfTag1;
@BindView(R.id.hlf_tag2)
HotelListFilterView hlfTag2;
@BindView(R.id.hlf_tag3)
HotelListFilterView hlfTag3;
@BindView(R.id.hlf_tag4)
HotelListFilterView hlfTag4;
@BindView(R.id.hl_filter_rlv)
RecyclerView hlFilterRlv;
@BindView(R.id.lrecyclerview)
LRecyclerView hlRlv;
@BindView(R.id.filter_root)
SpinnerView filterRoot;
@BindView(R.id.home_list_outemptylayout)
EmptyLayout outEmptyLayout;
@BindView(R.id.home_list_out_rootview)
View outRootView;
/**
 * Null until the first getlist call, and getlist uses that null check to choose between building
 * the list and updating it.
 */
private HotelListAdapter hotelListAdapter;
/**
 * Wraps hotelListAdapter to add header support; addCouponTips does nothing while it is still null.
 */
private LRecyclerViewAdapter adapter;
/**
 * Created with no data and handed to the presenter through bindFilterAdapter.
 */
private ExtraFilterAdapter filterAdapter;
/**
 * The coupon-tip header last attached to the list; a new one is inflated whenever addCouponTips
 * receives tips.
 */
private View headView;

@Override
public void setEnableScroll(boolean enable) {
    // Skipped when the base activity provides no SwipeBackLayout.
    SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
    if (swipeBackLayout != null)
        swipeBackLayout.setEnableScroll(enable);
}

@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed for the SearchItem and StarPriceEvent subscribers below; the default bus holds a
    // strong reference, which is why onDestroy must unregister.
    EventBus.getDefault().register(this);
}

/**
 * Extra filters travel as a parcelable list under "data", which iniLabel reads back and merges
 * into the filter map.
 */
public static void start(Context context, ArrayList<FilterKeyValue> keyValues) {
    Intent intent = new Intent(context, HotellistActivity.class);
    intent.putExtra("data", keyValues);
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
    // startActivity throws.
    if (!(context instanceof Activity)) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
}

@Override
public void showFilterLoading() {
    // While outRootView is not yet visible, progress fills the screen through the empty layout;
    // once it is visible, a modal dialog is used so the list stays on screen.
    if (outEmptyLayout != null && outRootView.getVisibility() != View.VISIBLE) {
        outEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    } else {
        LoadingTrAnimDialog.showLoadingAnimDialog(this);
    }
}

@Override
public void hideFilterLoading() {
    if (outEmptyLayout != null && outRootView.getVisibility() != View.VISIBLE) {
        outEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_HIDE);
    } else {
        LoadingTrAnimDialog.dismissLoadingAnimDialog();
    }
    // Runs in both branches, so after the first call every later loading and error call takes the
    // dialog branch.
    outRootView.setVisibility(View.VISIBLE);
}

@Override
public void addCouponTips(List<String> tips) {
    if (adapter != null) {
        // The old header is removed first, so repeated calls leave at most one header, and a null
        // or empty list simply clears it.
        adapter.removeHeaderView();
        if (tips != null && tips.size() > 0) {
            headView = LayoutInflater.from(this).inflate(R.layout.hotellist_youhui_head,
                    null);
            adapter.addHeaderView(headView);
            TextView name = headView.findViewById(R.id.head_youhui1);
            name.setText(tips.get(0));
            // Only the first two tips are used; with three tips, head_youhui1 and head_youhui2 are
            // filled and the third is dropped.
            if (tips.size() > 1) {
                name = headView.findViewById(R.id.head_youhui2);
                name.setText(tips.get(1));
                name.setVisibility(View.VISIBLE);
            }

            // A tap asks the presenter for coupons only when Tool.isLogin is true; otherwise it
            // does nothing.
            headView.setOnClickListener(v -> {
                if (Tool.isLogin(this)) mPresenter.loadCoupon();
            });
        }
    }
}

@Override
public void errFilterLoading() {
    // outRootView stays hidden here, so a failed first load keeps the empty layout, whose retry
    // listener from initData calls loadFilter again; later failures only close the dialog.
    if (outEmptyLayout != null && outRootView.getVisibility() != View.VISIBLE) {
        if (NetUtil.isNetworkAvailable(this)) {
            outEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
        } else {
            outEmptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
        }
    } else {
        LoadingTrAnimDialog.dismissLoadingAnimDialog();
    }
}

@Override
public void getCoupons(List<CouponBean2> couponBean2s) {
    CouponDialog3.Builder builder = CouponDialog3.showCouponDialog(this);
    // When showCouponDialog returns null, the coupons are not loaded; a chosen coupon's id goes to
    // the presenter's getCoupon.
    if (builder != null) {
        builder.setListener(couponId->mPresenter.getCoupon(couponId)).loadData(couponBean2s);
    }
}

/**
 * Fills the map from three sources in this order: the selected search item, the saved star/price
 * range, then the intent's FilterKeyValue list. Later puts replace earlier ones, so if the saved
 * star value and an intent entry both use "level", the intent's id is what initMap receives.
 */
private void iniLabel() {
    hlSearch.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The visibility check means the layout changes only when the text switches between
            // empty and non-empty, not on every keystroke; INVISIBLE keeps the clear button's
            // space.
            if (editable == null || editable.length() <= 0) {
                if (hlSearchClearView.getVisibility() != View.INVISIBLE) {
                    hlSearchClearView.setVisibility(View.INVISIBLE);
                    ViewGroup.LayoutParams params = hlSearch.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    hlSearch.setLayoutParams(params);
                }
            } else {
                if (hlSearchClearView.getVisibility() != View.VISIBLE) {
                    hlSearchClearView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = hlSearch.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    hlSearch.setLayoutParams(params);
                }
            }
        }
    });

    SelectedHelper selectedHelper = SelectedHelper.getInstance();
    String keyword = selectedHelper.getKeywords();
    // The watcher is attached before this setText, so a restored keyword already shows the clear
    // button and the stretched label.
    hlSearch.setText(keyword);

    HashMap<String, String> filterMap = new HashMap<>();
    SearchItem searchItem = selectedHelper.getSearchItem();
    // An item with an empty key adds nothing to the map.
    if (searchItem != null && !TextUtils.isEmpty(searchItem.key)) {
        filterMap.put(searchItem.key, searchItem.id);
    }

    String starAndPriceRangeDesc = selectedHelper.getStarAndPriceRangeDesc();
    // The description only labels the tab; the raw range and star values go into the map under
    // price_range and level.
    if (!TextUtils.isEmpty(starAndPriceRangeDesc)) {
        setPriceRangeAndLevel(starAndPriceRangeDesc);
        filterMap.put("price_range", selectedHelper.getPriceRangeValue());
        filterMap.put("level", selectedHelper.getStarValue());
    }

    ArrayList<FilterKeyValue> filterKeyValues =
            getIntent().getParcelableArrayListExtra("data");
    if (filterKeyValues != null) {
        for (FilterKeyValue f : filterKeyValues) {
            filterMap.put(f.name, f.id);
        }
    }
    mPresenter.initMap(filterMap);
}

@Override
protected HotellistPresenter getPresenter() {
    return new HotellistPresenter();
}

@Override
protected void initData() {
    iniLabel();
    hlFilterRlv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL
            , false));
    filterAdapter = new ExtraFilterAdapter(this, null);
    hlFilterRlv.setAdapter(filterAdapter);

    mPresenter.bindFilterView(filterRoot);
    mPresenter.bindFilterAdapter(filterAdapter);

    setNoDataImageRes(R.mipmap.wusousuojieguo_icon);
    // Called with no items only to create the adapters and attach the refresh and load-more
    // listeners before any data arrives.
    getlist(null, false, false);

    // A network-error retry reloads the list as a refresh, while the empty layout's retry reloads
    // the filters.
    setNetErrListener(()->mPresenter.loadList(true));
    mPresenter.loadFilter();

    outEmptyLayout.setRetryListener(()->mPresenter.loadFilter());
}

@OnClick({R.id.hl_back, R.id.hl_checktime_root, R.id.hl_location, R.id.hl_search_root
        , R.id.hl_search_clear})
public void onViewClicked(View view) {
    switch (view.getId()) {
        case R.id.hl_back:
            finish();
            break;
        case R.id.hl_checktime_root:
            showCheckInDialog();
            break;
        case R.id.hl_location:
            break;
        case R.id.hl_search_root:
            toSearch();
            break;
        case R.id.hl_search_clear:
            // The posted item keeps only the old key, or none when nothing was selected;
            // SelectedHelper is cleared before posting, so any subscriber sees the selection
            // already gone.
            SearchItem cleanSearchItem = new SearchItem();
            SearchItem searchItem = SelectedHelper.getInstance().getSearchItem();
            if (searchItem != null) cleanSearchItem.key = searchItem.key;
            SelectedHelper.getInstance().setSearchItem(null);
            EventBus.getDefault().post(cleanSearchItem);
            break;
    }
}

/**
 * Runs on the main thread because it writes to the view; it also receives the clear event posted
 * in onViewClicked.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void onMessageEvent(SearchItem searchItem) {
    hlSearch.setText(searchItem.name);
}

@Subscribe(threadMode = ThreadMode.MAIN)
public void updateStarPirce(StarPriceEvent event) {
    setPriceRangeAndLevel(event.desc);
}

private void toSearch() {
    Intent intent = new Intent(this, SearchActivity.class);
    // Uses a plain startActivity, so nothing is read back here; a new choice can only come back
    // through the SearchItem subscriber.
    intent.putExtra("data", hlSearch.getText().toString());
    startActivity(intent);
    mPresenter.onDismiss();
}


@OnClick({R.id.hlf_tag1, R.id.hlf_tag2, R.id.hlf_tag3, R.id.hlf_tag4})
public void filterClick(View view) {
    // Tabs hlf_tag1 to hlf_tag4 map to presenter indices 0 to 3, and the clicked view is passed
    // along.
    switch (view.getId()) {
        case R.id.hlf_tag1:
            mPresenter.toggleFilter(0, view);
            break;
        case R.id.hlf_tag2:
            mPresenter.toggleFilter(1, view);
            break;
        case R.id.hlf_tag3:
            mPresenter.toggleFilter(2, view);
            break;
        case R.id.hlf_tag4:
            mPresenter.toggleFilter(3, view);
            break;
    }
}

private void showCheckInDialog() {
    SelectCalenderDialog.showSelectTimeDialog(this);
}

@Override
protected void onDestroy() {
    // Unregisters before super.onDestroy, so no event is delivered once teardown has started.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
}

@Override
protected int getLayoutRes() {
    return R.layout.activity_hotellist;
}

@Override
public void setTime(CharSequence checkinTime, CharSequence checkouttime) {
    hlCheckintime.setText(checkinTime);
    hlCheckouttime.setText(checkouttime);
}

@Override
public void setSort(String name) {
    hlfTag1.setTagName(name);
    // The tab counts as selected for any name other than the fixed default sort label.
    if (TextUtils.equals(name,"智能排序")) {
        hlfTag1.setSelectedState(false);
    } else {
        hlfTag1.setSelectedState(true);
    }
}

@Override
public void setLocation(String name) {
    // A null or empty name restores the default label and clears the selected state; the
    // star/price and filter tabs below follow the same rule.
    if (TextUtils.isEmpty(name)) {
        hlfTag2.setTagName("位置距离");
        hlfTag2.setSelectedState(false);
    } else {
        hlfTag2.setTagName(name);
        hlfTag2.setSelectedState(true);
    }
}

@Override
public void setPriceRangeAndLevel(String desc) {
    if (TextUtils.isEmpty(desc)) {
        hlfTag3.setTagName("星级价格");
        hlfTag3.setSelectedState(false);
    } else {
        hlfTag3.setTagName(desc);
        hlfTag3.setSelectedState(true);
    }
}

@Override
public void setFilter(String name) {
    if (TextUtils.isEmpty(name)) {
        hlfTag4.setTagName("筛选");
        hlfTag4.setSelectedState(false);
    } else {
        hlfTag4.setTagName(name);
        hlfTag4.setSelectedState(true);
    }
}

@Override
public void getlist(List<HotelItem> hotelBean, boolean isNextPage, boolean complete) {
    // On the first call the list goes straight into the adapter, and isNextPage is ignored.
    if (hotelListAdapter == null) {
        hlRlv.setLayoutManager(new LinearLayoutManager(this));
        hotelListAdapter = new HotelListAdapter(hotelBean);
        adapter = new LRecyclerViewAdapter(hotelListAdapter);
        hlRlv.setAdapter(adapter);
        hlRlv.setPullRefreshEnabled(true);
        hlRlv.setLoadMoreEnabled(true);
        // Pull-to-refresh calls loadList(true); load-more and the network-error footer both call
        // loadList(false).
        hlRlv.setOnRefreshListener(()->mPresenter.loadList(true));
        hlRlv.setOnLoadMoreListener(()->mPresenter.loadList(false));
        hlRlv.setOnNetWorkErrorListener(()->mPresenter.loadList(false));
        bindRecyclerView(hlRlv);
    } else {
        hotelListAdapter.updateList(hotelBean, isNextPage);
    }
    // Every call, including the first with null data, ends the refresh indicator with the given
    // complete flag.
    loadSuccess(complete);
}

@Override
public void loadSuccess(boolean complete) {
    hlRlv.refreshComplete(complete);
}

@Override
public void loadFail(Exception e, boolean isRefresh) {
    // Only a failed refresh calls errLoading; a failed load-more only reports the failure to the
    // list through loadFail.
    if (isRefresh) errLoading();
    hlRlv.loadFail();
}
}
