/*
 * Drives a hotel list screen by keeping the whole search query in selectMap, a map from request
 * parameter name to a value or a comma-joined id list. Sort, location, price/level and extra
 * panels, the chip adapter, search events and date events each write into selectMap and then
 * reload page one. loadFilter fetches the option tree into bean, which must be non-null before
 * toggleFilter opens a panel or updateSelects rebuilds labels. Panels are built fresh on each open
 * and shown in the shared SpinnerView, while currentIndex and mCacheFilterView track the open tab
 * until the view's dismiss listener resets them. mLoactaionMap and mFilterMap keep the selected
 * option objects, so a reopened panel shows its earlier picks.
 */
package cn.nortetro.ota.entry.home.hotellist;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.api.bean.FilterBean;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.HotelLevelBean;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.entry.adapter.ExtraFilterAdapter;
import cn.nortetro.ota.event.CheckTimeEvent;
import cn.nortetro.ota.event.StarPriceEvent;
import cn.nortetro.ota.widget.HotelListFilterView;
import cn.nortetro.ota.widget.filter.LevelFilter;
import cn.nortetro.ota.widget.filter.LocationFilter;
import cn.nortetro.ota.widget.filter.OnDismissListener;
import cn.nortetro.ota.widget.filter.SortFilter;
import cn.nortetro.ota.widget.filter.SpinnerView;

import com.nortetro.library.base.BActivity;
import com.nortetro.library.bean.ListData;
import com.nortetro.library.bean.ListSimpleData;
import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotellistPresenter extends IHotellistContract.Presenter implements OnDismissListener {
    /**
     * Set by bindFilterView and cleared in detach; toggleFilter dereferences it without a null
     * check, so bindFilterView must run before any tab tap.
     */
    SpinnerView spinnerView;
    /**
     * -1 means no panel is open; toggleFilter compares it with the tapped index so a second tap on
     * the same tab only closes the panel.
     */
    private int currentIndex = -1;
    /**
     * Option tree from loadFilter; it stays null until the first successful response, and several
     * methods return early or load the filters while it is null.
     */
    private FilterBean bean;

    /**
     * Values are ids joined by commas, e.g. "5,9", or plain strings such as check_in or
     * price_range; this map is sent as-is in every list request.
     */
    private HashMap<String, String> selectMap = new HashMap<>();
    /**
     * Location selections per parameter key, handed to LocationFilter as preselection and
     * regenerated from selectMap by updateFilterStatus.
     */
    private HashMap<String, List<FilterKeyValue>> mLoactaionMap = new HashMap<>();
    /**
     * Extra-filter selections per key, built from bean.select the same way mLoactaionMap is built
     * from bean.location.
     */
    private HashMap<String, List<FilterKeyValue>> mFilterMap = new HashMap<>();

    private ExtraFilterAdapter mExtraFilterAdapter;
    /**
     * Tab whose temporary tag state toggleFilter set; the dismiss listener restores and clears it.
     */
    private HotelListFilterView mCacheFilterView;
    /**
     * Current list request; loadList calls forceComplete on it before starting another.
     */
    private ApiObserver listObserver;
    /**
     * Last page received; it only advances in onNext, so after a failed load-more the retry asks
     * for the same page again.
     */
    private int currentPage = 1;

    @Override
    public void attach(IHotellistContract.IView view) {
        super.attach(view);
        EventBus.getDefault().register(this);
        // Fills check_in/check_out and the date labels; on first attach bean is still null, so no
        // list request is made here.
        updateCheckTime(null);
    }

    /**
     * Entries overwrite equal keys, so whichever of initMap and attach's date fill runs later
     * decides check_in/check_out; a null map is ignored.
     */
    public void initMap(HashMap<String, String> map) {
        if (map != null)
            selectMap.putAll(map);
    }

    public void bindFilterView(SpinnerView spinnerView) {
        this.spinnerView = spinnerView;
        //设置spinnerview消失之后，会做的操作
        spinnerView.setOnDismissListener(() -> {
            // With no panel recorded as open, the next toggleFilter passes true to show().
            currentIndex = -1;
            if (mCacheFilterView != null) {
                //当前的tab未选中，才会进行复原
                mCacheFilterView.setSelectedState(mCacheFilterView.isSelected());
                mCacheFilterView = null;
            }
            // Undoes the scroll lock that toggleFilter sets while a panel is open.
            getBindView().setEnableScroll(true);
        });
    }

    public void bindFilterAdapter(ExtraFilterAdapter extraFilterAdapter) {
        this.mExtraFilterAdapter = extraFilterAdapter;
        mExtraFilterAdapter.setSelectedListener(new SelectedListener<HashMap<String, String>>() {
            @Override
            public void select(HashMap<String, String> map) {
                // The adapter's map replaces the whole query, which is why loadList keeps the
                // adapter's copy in step with selectMap.
                selectMap.clear();
                selectMap.putAll(map);
                // Passes 4 so the location and extra labels are rebuilt but the map is not pushed
                // back to the adapter that produced it.
                updateSelects(4);
                loadList(true);
            }
        });
    }

    @Override
    public void loadList(boolean isRefresh) {
        if (listObserver != null) {
            listObserver.forceComplete();
        }

        // A refresh asks for page 1 and shows the loading state; a load-more asks for the page
        // after the last one received.
        int pageNo;
        if (isRefresh) {
            pageNo = 1;
            showLoading();
        } else {
            pageNo = currentPage + 1;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.putAll(selectMap);
        // The chip row gets what is sent, so a chip tap later starts from the current sort, price,
        // level and dates rather than from those of its last refresh.
        if (mExtraFilterAdapter != null)
            mExtraFilterAdapter.updateSelectMap(selectMap);
        String areaCode = SPUtils.getString("area_code");
        String locationCityCode = SPUtils.getString("location_city_code");
        // Coordinates are sent only when the chosen area code is non-empty and equals the located
        // city code.
        if (!TextUtils.isEmpty(areaCode) && TextUtils.equals(areaCode, locationCityCode)) {
            String lng = SPUtils.getString("lng");
            String lat = SPUtils.getString("lat");
            map.put("lng", lng);
            map.put("lat", lat);
        }
        // Page size 10 must match the 10 used in the last-page test below.
        map.put("limit", 10);
        map.put("page", pageNo);
        HttpHelper.convert(HttpHelper.getHotelService().getHotelList(map))
                .compose(bindUntilLife())
                .subscribe(listObserver = new ApiObserver<ListData<HotelItem>>() {
                    @Override
                    public void onNext(ListData<HotelItem> datas) {
                        if (isRefresh) {
                            hideLoading();
                            currentPage = 1;
                        } else {
                            currentPage++;
                        }
                        // Last page when pages times 10 reaches total_num, e.g. total 25: page 2
                        // gives 20 < 25, page 3 gives 30 >= 25.
                        getBindView().getlist(datas.list, !isRefresh, currentPage * 10 >= datas.total_num);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // currentPage is left unchanged, so the view can retry the same page.
                        getBindView().loadFail(e, isRefresh);
                    }
                });
    }

    @Override
    void loadFilter() {
        getBindView().showFilterLoading();
        HttpHelper.convert(HttpHelper.getInitService().getSelectOption())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<FilterBean>() {
                    @Override
                    public void onNext(FilterBean filterBean) {
                        // On success the chips are fed, all labels and cached maps are rebuilt
                        // from selectMap (including values from initMap), coupon tips are shown,
                        // and page one loads even when filterBean is null.
                        getBindView().hideFilterLoading();
                        if (filterBean != null) {
                            bean = filterBean;
                            if (mExtraFilterAdapter != null)
                                mExtraFilterAdapter.setDatas(filterBean.extra);
                            updateSelects(-1);
                            getBindView().addCouponTips(filterBean.coupon);
                        }
                        loadList(true);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        // No list request follows a failed option load; the view shows its filter
                        // error state.
                        getBindView().errFilterLoading();
                    }
                });
    }

    @Override
    public synchronized void toggleFilter(int index, View view) {
        // Taps are ignored until the option tree has loaded.
        if (bean == null)
            return;
        if (index == currentIndex) {
            spinnerView.dismiss();
        } else {
            // Any open panel is closed before the new one is positioned, added and shown.
            spinnerView.dismiss();
            getBindView().setEnableScroll(false);
            if (view instanceof HotelListFilterView) {
                ((HotelListFilterView) view).setTempTagState(true);
                mCacheFilterView = (HotelListFilterView) view;
            }
            setViewLocation(spinnerView, view);
            spinnerView.addView(getFilterView(index));
            // The argument is true only when currentIndex shows no panel was open.
            spinnerView.show(this.currentIndex == -1);
            this.currentIndex = index;
        }
    }

    @Override
    void loadCoupon() {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().platformCoupon())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListSimpleData<CouponBean2>>() {
                    @Override
                    public void onNext(ListSimpleData<CouponBean2> data) {
                        // Hands the coupon list to the view, then clears the loading state.
                        getBindView().getCoupons(data.list);
                        hideLoading();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    @Override
    void getCoupon(String couponId) {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().getPlatformCoupon(couponId))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean result) {
                        // Shows the server's message; the list reload that follows shows the
                        // loading state again.
                        ToastUtils.show(result.message);
                        hideLoading();
                        //领取后重新获取优惠券列表
                        loadCoupon();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Sets the panel's top margin to the anchor's screen y plus its height, e.g. y 300 and height
     * 120 give 420. Outside full-screen mode the status bar height is taken off (420 - 60 = 360),
     * because screen coordinates include the status bar. With no margin params nothing changes,
     * and the bound view must be a BActivity.
     */
    private void setViewLocation(View filter, View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (filter.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) filter.getLayoutParams();
            int topmargin = location[1] + anchor.getMeasuredHeight();
            params.topMargin = ((BActivity) getBindView()).isFullScreenMode() ?
                    topmargin :
                    topmargin - DimensUtils.getStatusBarHeight(((BActivity) getBindView()).getResources());
            filter.setLayoutParams(params);
        }
    }

    /**
     * Index 0 sort, 1 location, 2 price/level, 3 extra filters; these must match the tab order the
     * view uses, and any other index yields an empty View.
     */
    private View getFilterView(int index) {
        View filter;
        switch (index) {
            case 0:
                filter = filterSort();
                break;
            case 1:
                filter = filterLocation();
                break;
            case 2:
                filter = filterLevel();
                break;
            case 3:
                filter = filterExtra();
                break;
            default:
                filter = new View((Activity) getBindView());
        }
        return filter;
    }

    private View filterExtra() {
        Preconditions.checkNotNull(bean);
        // Preselects from mFilterMap so the panel reopens with the previous picks.
        LocationFilter filter = new LocationFilter((Activity) getBindView(), bean.select, mFilterMap);
        filter.setOndismissListener(this);
        filter.setSelectLisener(new SelectedListener<HashMap<String, List<FilterKeyValue>>>() {
            @Override
            public void select(HashMap<String, List<FilterKeyValue>> map) {
                // Each key with picks is stored as comma-joined ids, and each key with an empty
                // list is removed. Keys the panel does not return stay in selectMap. Names from
                // all keys are joined into one label, e.g. ids 5 and 9 named A and B give "5,9"
                // and "A,B".
                StringBuffer display = new StringBuffer();
                if (map != null) {
                    Set<String> set = map.keySet();
                    for (String key : set) {
                        List<FilterKeyValue> keyValues = map.get(key);
                        if (keyValues != null && keyValues.size() != 0) {
                            StringBuffer selected = new StringBuffer();
                            for (FilterKeyValue kv :
                                    keyValues) {
                                if (selected.length() > 0)
                                    selected.append(",");
                                if (display.length() > 0)
                                    display.append(",");

                                selected.append(kv.id);
                                display.append(kv.name);
                            }
                            selectMap.put(key, selected.toString());
                        } else {
                            selectMap.remove(key);
                        }
                    }
                }
                mFilterMap.clear();
                // The panel's map is kept as-is; updateSelects(3) below skips rebuilding
                // mFilterMap and the extra label.
                mFilterMap.putAll(map);
                getBindView().setFilter(display.toString());
                // Still rebuilds the location label and pushes the new selectMap to the chips.
                updateSelects(3);
                loadList(true);
            }
        });
        return filter.getView();
    }

    private View filterLocation() {
        Preconditions.checkNotNull(bean);
        // Same flow as filterExtra, but over bean.location with mLoactaionMap and the location
        // label.
        LocationFilter filter = new LocationFilter((Activity) getBindView(), bean.location, mLoactaionMap);
        filter.setOndismissListener(this);
        filter.setSelectLisener(new SelectedListener<HashMap<String, List<FilterKeyValue>>>() {
            @Override
            public void select(HashMap<String, List<FilterKeyValue>> map) {
                StringBuffer display = new StringBuffer();
                if (map != null) {
                    Set<String> set = map.keySet();
                    for (String key : set) {
                        List<FilterKeyValue> keyValues = map.get(key);
                        if (keyValues != null && keyValues.size() != 0) {
                            StringBuffer selected = new StringBuffer();
                            for (FilterKeyValue kv :
                                    keyValues) {
                                if (selected.length() > 0)
                                    selected.append(",");
                                if (display.length() > 0)
                                    display.append(",");

                                selected.append(kv.id);
                                display.append(kv.name);
                            }
                            selectMap.put(key, selected.toString());
                        } else {
                            selectMap.remove(key);
                        }
                    }
                }
                mLoactaionMap.clear();
                mLoactaionMap.putAll(map);
                getBindView().setLocation(display.toString());
                // Skips the location label just set, but rebuilds the extra label and the chips.
                updateSelects(1);
                loadList(true);
            }
        });
        return filter.getView();
    }

    private View filterSort() {
        Preconditions.checkNotNull(bean);
        // The panel is preselected with the current "sort" id.
        SortFilter sortFilter = new SortFilter((Activity) getBindView(), bean.sort, selectMap.get("sort"));
        sortFilter.setOndismissListener(this);
        sortFilter.setSelectedListener(keyValue -> {
            // No updateSelects here; the chips receive the new sort through loadList's
            // updateSelectMap call.
            selectMap.put("sort", keyValue.id);
            getBindView().setSort(keyValue.name);
            //更新数据
            loadList(true);
        });
        return sortFilter.getView();
    }

    private View filterLevel() {
        Preconditions.checkNotNull(bean);
        // Starting prices come from the SelectedHelper singleton, so the panel opens with the
        // range last saved there.
        LevelFilter levelFilter = new LevelFilter((Activity) getBindView(), bean.price_level, SelectedHelper.getInstance().getMinPrice(), SelectedHelper.getInstance().getMaxPrice());
        levelFilter.setBackgroudColor(Color.WHITE);
        levelFilter.setOndismissListener(this);
        levelFilter.setListener(new LevelFilter.LevelSelectListener() {
            @Override
            public void getSelected(String minPrice, String maxPrice, SparseArray<HotelLevelBean> array) {
                //价格范围，如 100-300
                String priceRange = "";
                StringBuffer des = new StringBuffer();
                // Min only gives "100-" and "¥100以上"; both give "100-300" and "¥100-300"; max only
                // gives "-300" and "¥300以下"; neither gives "" and no text.
                if (!TextUtils.isEmpty(minPrice)) {
                    if (TextUtils.isEmpty(maxPrice)) {
                        des.append("¥" + minPrice + "以上");
                        priceRange = minPrice + "-";
                    } else {
                        priceRange = minPrice + "-" + maxPrice;
                        des.append("¥" + priceRange);
                    }
                } else {
                    if (!TextUtils.isEmpty(maxPrice)) {
                        priceRange = "-" + maxPrice;
                        des.append("¥" + maxPrice + "以下");
                    }
                }
                // An empty range is still stored, so an earlier range is replaced rather than
                // kept.
                selectMap.put("price_range", priceRange);
                StringBuffer sort = new StringBuffer();
                if (array != null) {
                    // Level names follow the price text after a comma, and ids are joined in
                    // SparseArray key order, e.g. "¥100-300,X,Y" with level "4,5".
                    if (array.size() > 0 && des.length() > 0) {
                        des.append(",");
                    }
                    for (int i = 0; i < array.size(); i++) {
                        // This local bean is the level entry, not the option-tree field.
                        HotelLevelBean bean = array.get(array.keyAt(i));
                        des.append(bean.level_name);
                        sort.append(bean.level_id);
                        if (i < array.size() - 1) {
                            des.append(",");
                            sort.append(",");
                        }
                    }
                }
                String levelIds = sort.toString();
                selectMap.put("level", levelIds);
                //首页UI展示
                String desc = des.toString();
                //存入单例
                SelectedHelper.getInstance().setStarAndPriceRange(levelIds, priceRange, desc);
                //发送eventbus刷新首页
                EventBus.getDefault().post(new StarPriceEvent(desc));
                //根据存入条件刷新页面
                loadList(true);
            }
        });
        return levelFilter.getView();
    }

    @Override
    public void detach() {
        // Drops view references and unregisters from EventBus before the base detach.
        spinnerView = null;
        mCacheFilterView = null;
        mExtraFilterAdapter = null;
        listObserver = null;
        EventBus.getDefault().unregister(this);

        super.detach();
    }

    @Override
    public void onDismiss() {
        // Panels call this on their own dismiss; the null check covers calls after detach.
        if (spinnerView != null) {
            spinnerView.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCheckTime(CheckTimeEvent event) {
        // The event is not read, which lets attach call this with null. Each label's colour span
        // starts at index 1, so only the first character stays uncoloured.
        SelectedHelper instance = SelectedHelper.getInstance();
        SpannableString start = new SpannableString("住 " + instance.getStartDate().getDate2());
        start.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), 1, start.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString end = new SpannableString("离 " + instance.getEndDate().getDate2());
        end.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), 1, end.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        getBindView().setTime(start, end);
        selectMap.put("check_in", instance.getStartDate().getDate3());
        selectMap.put("check_out", instance.getEndDate().getDate3());
        // Dates set before the options arrive only update the parameters; loadFilter's first load
        // then uses them.
        if (bean != null)
            loadList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItem searchItem) {
        // An empty name with a key clears that key, and empty name and key ignore the event. A
        // name with a key stores the id; a name with no key stores nothing but still reloads.
        if (TextUtils.isEmpty(searchItem.name)) {
            if (TextUtils.isEmpty(searchItem.key))
                return;
            else
                selectMap.remove(searchItem.key);
        } else {
            //将点选结果，存入map
            if (!TextUtils.isEmpty(searchItem.key))
                selectMap.put(searchItem.key, searchItem.id);
        }

        if (bean == null)
            loadFilter();
        else {
            updateSelects(-1);
            loadList(true);
        }
    }

    /**
     * 根据已选信息做修改
     */
    private final void updateSelects(int res) {
        // res names the part its caller already updated and that is skipped: 1 location label, 3
        // extra label, 4 chip adapter. Any other value, such as -1, refreshes all three. Nothing
        // happens until bean is loaded.
        LogUtils.d(TAG, "updateSelects...start...");
        if (bean == null)
            return;
        if (res != 1) {
            getBindView().setLocation(updateFilterStatus(bean.location, mLoactaionMap));
        }
        if (res != 3) {
            getBindView().setFilter(updateFilterStatus(bean.select, mFilterMap));
        }
        if (res != 4) {
            if (mExtraFilterAdapter != null)
                mExtraFilterAdapter.updateSelectMap(selectMap);
        }
        LogUtils.d(TAG, "updateSelects...end...");
    }

    /**
     * Clears the cache map and rebuilds it from selectMap, returning the matched names joined by
     * commas. For each key with a non-empty value whose key_name matches a category, the ids are
     * split on commas and searched for in each second-level list. An option equal in id and name
     * is added once. Keys that match nothing are left out of the cache but stay in selectMap, e.g.
     * "area"="12,15" yields the names of options 12 and 15 in that order.
     */
    private String updateFilterStatus(List<FilterBean.FilterInner> inners, HashMap<String, List<FilterKeyValue>> mCacheMap) {
        StringBuffer selectNames = new StringBuffer();
        mCacheMap.clear();
        if (inners != null) {
            Set<String> keys = selectMap.keySet();
            for (String key : keys) {
                String selectIds = selectMap.get(key);
                if (!TextUtils.isEmpty(selectIds)) {
                    ArrayList<FilterKeyValue> cacheSelect = new ArrayList<>();
                    for (FilterBean.FilterInner inner : inners) {
                        //找到分类
                        if (TextUtils.equals(key, inner.key_name)) {
                            String[] split = selectIds.split(",");
                            if (split != null && split.length > 0) {
                                List<FilterBean.FilterInner2> value = inner.value;
                                if (value != null && value.size() > 0) {
                                    for (String id : split) {
                                        //目前是两层
                                        for (FilterBean.FilterInner2 filterInner2 : value) {
                                            if (filterInner2 != null && filterInner2.list.size() > 0) {
                                                List<FilterKeyValue> filterKeyValues = filterInner2.list;
                                                for (FilterKeyValue kv : filterKeyValues) {
                                                    if (TextUtils.equals(kv.id, id)) {
                                                        if (!containsKeyValue(kv, cacheSelect)) {
                                                            if (selectNames.length() > 0)
                                                                selectNames.append(",");
                                                            cacheSelect.add(kv);
                                                            selectNames.append(kv.name);
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (cacheSelect.size() > 0)
                        mCacheMap.put(key, cacheSelect);
                }
            }
        }
        return selectNames.toString();
    }

    /**
     * Linear scan; a match needs both id and name to be equal.
     */
    private boolean containsKeyValue(FilterKeyValue kv, List<FilterKeyValue> cacheKvs) {
        for (FilterKeyValue cacheKv : cacheKvs) {
            if (TextUtils.equals(cacheKv.id, kv.id) && TextUtils.equals(cacheKv.name, kv.name)) {
                return true;
            }
        }
        return false;
    }
}
