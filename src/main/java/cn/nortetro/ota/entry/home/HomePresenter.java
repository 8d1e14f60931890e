/*
 * Drives the home screen: it restores the last chosen city, asks for location permission, gets one
 * location fix, resolves it to a city on the server and then loads recommended hotels for that
 * city and the selected dates. A separate init request fills the featured, activity and banner
 * areas, stores version and config data, and may show an update prompt or a coupon dialog. Cities,
 * codes, coordinates and price levels are kept in SPUtils so they survive restarts and are shared
 * with other screens. The EventBus subscription and the location client are tied to attach and
 * detach.
 */
package cn.nortetro.ota.entry.home;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;

import cn.nortetro.ota.App;
import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ActivityBean;
import cn.nortetro.ota.api.bean.BannerBean;
import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.HomeCoupon;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.HotelLevelBean;
import cn.nortetro.ota.api.bean.InitBean;
import cn.nortetro.ota.api.bean.InitBean2;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.PriceLevelBean;
import cn.nortetro.ota.api.bean.VersionBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseFragment;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.mine.extra.VersionUpdateHelper;
import cn.nortetro.ota.event.CheckTimeEvent;
import cn.nortetro.ota.event.StarPriceEvent;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog;
import cn.nortetro.ota.widget.dialog.CouponDialog2;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;
import cn.nortetro.ota.widget.dialog.SelectLevelDialog;
import cn.nortetro.ota.widget.dialog.calender.DateInfo;
import cn.nortetro.ota.widget.filter.LevelFilter;

import com.nortetro.library.bean.ListData;
import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.widget.SelectedListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenter extends IHomeContract.Presenter {

    /**
     * Stays true until a coupon check has run once, so the coupon dialog is offered at most once
     * per presenter, and only on an init response that showed no update prompt.
     */
    private boolean isFirst = true;

    @Override
    public void attach(IHomeContract.IView view) {
        // The EventBus registration here is what lets updateCheckTime receive CheckTimeEvent;
        // detach removes it.
        super.attach(view);
        EventBus.getDefault().register(this);
        // The restored city is shown right away, before any location result, and is what
        // equalsLastCity later compares against.
        lastCityBean = JsonUtils.jsonToBean(SPUtils.getString("last_city"), CityBean.class);
        if (lastCityBean != null) {
            getBindView().updateCurrentCity(lastCityBean);
        }
    }

    RxPermissions rxPermissions;

    /**
     * Created on first use from the bound view, so the view must be a BaseFragment and must
     * already be attached.
     */
    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions((BaseFragment) getBindView());
        }
        return rxPermissions;
    }

    @Override
    void init() {
        // Called with null to fill checkIn and checkOut from SelectedHelper before any recommend
        // request reads them.
        updateCheckTime(null);
        getLocation();
        location();
    }

    /**
     * Pull to refresh: once a city has been resolved, only the recommend list is reloaded;
     * otherwise the whole location flow is tried again.
     */
    void refresh() {
        getLocation();
        if (locationSuccess) {
            loadRecommend();
        } else {
            location();
        }
    }

    @Override
    void getBanner() {
        // Only requested after a successful init response in getLocation, so banners reload on
        // each refresh.
        HttpHelper.convert(HttpHelper.getInitService().getBanner())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListsBean<BannerBean>>() {

                    @Override
                    public void onNext(ListsBean<BannerBean> bean) {
                        getBindView().loadBanner(bean.list);
                    }
                });
    }

    /**
     * Set once a city has been resolved or a recommend load has started; it decides whether later
     * results may still change the current city.
     */
    private boolean locationSuccess;

    boolean locationSuccess() {
        return locationSuccess;
    }

    private String checkIn, checkOut;

    @Override
    void loadRecommend() {
        // Setting the flag here also counts a recommend load started from the switch-city dialog
        // as a finished location.
        locationSuccess = true;
        HashMap<String, String> map = new HashMap<>();
        String areaCode = SPUtils.getString("area_code");
        // Coordinates are sent only when the selected area is the city the device was located in,
        // so browsing another city never sends the user's position.
        if (!TextUtils.isEmpty(areaCode) && TextUtils.equals(areaCode, SPUtils.getString("location_city_code"))) {
            map.put("lng", SPUtils.getString("lng"));
            map.put("lat", SPUtils.getString("lat"));
        }
        // Dates go out only as a pair; if either is empty, neither is sent.
        if (!TextUtils.isEmpty(checkIn) && !TextUtils.isEmpty(checkOut)) {
            map.put("check_in", checkIn);
            map.put("check_out", checkOut);
        }
        HttpHelper.convert(HttpHelper.getInitService().getRecommendList(map))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListData<HotelItem>>() {

                    @Override
                    public void onNext(ListData<HotelItem> data) {
                        getBindView().loadrecommend(data.list);
                    }
                });
    }

    @Override
    void getLocation() {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map; retry(1) resubscribes once, so a failure reaches onError
        // only after two attempts.
        HttpHelper.convert(HttpHelper.getInitService().getLocation(map))
                .compose(bindUntilLife())
                .retry(1)
                .subscribe(new ApiObserver<InitBean>() {

                    @Override
                    public void onNext(InitBean bean) {
                        // The refresh indicator is stopped on success and in onError, so the list
                        // never stays stuck refreshing.
                        getBindView().refreshComplete();
                        getBindView().loadCareful(bean.recommend);
                        getBindView().loadActivity(dealActivitys(bean.activity));
                        //检查APP的新版本
                        VersionBean version = bean.version;
                        SPUtils.put("versionJson", JsonUtils.b2Json(version));
                        SPUtils.put("callcenter", bean.callcenter);
                        SPUtils.put("ald_config_json", JsonUtils.b2Json(bean));
                        // The coupon dialog is skipped whenever the update prompt is shown;
                        // isFirst is only cleared when the coupon check really runs.
                        if (!new VersionUpdateHelper(((Fragment) getBindView())).showVersionUpdateTips(version, false) && isFirst) {
                            showCoupon();
                            isFirst = false;
                        }
                        getBanner();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        getBindView().refreshComplete();
                    }
                });
    }

    /**
     * Sets each activity's layout type from the list size, changing the items in place: for
     * example four items become types 2, 1, 1, 2. Lists larger than five are returned unchanged,
     * and null or empty lists are returned as they are.
     */
    private List<ActivityBean> dealActivitys(List<ActivityBean> list) {
        if (list == null || list.size() == 0) {
            return list;
        }
        switch (list.size()) {
            case 1:
                list.get(0).type = 3;
                break;
            case 2:
                list.get(0).type = 2;
                list.get(1).type = 1;
                break;
            case 3:
                list.get(0).type = 1;
                list.get(1).type = 1;
                list.get(2).type = 1;
                break;
            case 4:
                list.get(0).type = 2;
                list.get(1).type = 1;
                list.get(2).type = 1;
                list.get(3).type = 2;
                break;
            case 5:
                list.get(0).type = 2;
                list.get(1).type = 1;
                list.get(2).type = 1;
                list.get(3).type = 1;
                list.get(4).type = 1;
                break;
        }
        return list;
    }

    void showCoupon() {
        HttpHelper.convert(HttpHelper.getInitService().getCouponInfo())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<HomeCoupon>() {
                    @Override
                    public void onNext(HomeCoupon coupon) {
                        if (coupon != null) {
                            // A have_grant of "1" shows the coupon list dialog; any other value,
                            // null included, falls back to the image dialog when an image URL is
                            // present.
                            if (TextUtils.equals("1", coupon.have_grant)) {
                                // Each dialog also has to pass its own canShow check, so showing
                                // one depends on state kept by the dialog class.
                                if (coupon.list != null && coupon.list.size() > 0 && CouponDialog.canShow()) {
                                    new CouponDialog.Builder(((Fragment) getBindView()).getActivity())
                                            .setData(coupon.list)
                                            .setNextListener(new SelectedListener<String>() {
                                                @Override
                                                public void select(String s) {
                                                    // Continuing from the coupon list opens the hotel
                                                    // list with a null argument.
                                                    HotellistActivity.start(((Fragment) getBindView()).getContext(), null);
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            } else {
                                if (coupon.img_info != null && !TextUtils.isEmpty(coupon.img_info.url) && CouponDialog2.canShow()) {
                                    new CouponDialog2.Builder(((Fragment) getBindView()).getActivity())
                                            .setData(coupon.img_info)
                                            .create()
                                            .show();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    void showLevelPriceDialog() {
        // Price levels arrive with the city response; before that they are read from the cached
        // JSON, and with neither the dialog just does not open.
        if (mPriceLevel == null) {
            String priceLevelJson = SPUtils.getString("price_level_json");
            if (!TextUtils.isEmpty(priceLevelJson)) {
                mPriceLevel = JsonUtils.jsonToBean(priceLevelJson, PriceLevelBean.class);
            }
            if (mPriceLevel == null) {
                return;
            }
        }
        SelectLevelDialog
                .showSelectLevelDialog(((BaseFragment) getBindView()).getActivity(), mPriceLevel, SelectedHelper.getInstance().getMinPrice(), SelectedHelper.getInstance().getMaxPrice(), new LevelFilter.LevelSelectListener() {
                    @Override
                    public void getSelected(String minPrice, String maxPrice, SparseArray<HotelLevelBean> levels) {
                        StringBuffer buffer = new StringBuffer();
                        String priceRange = "";
                        // Builds a display text and a range key: min "100" with no max gives
                        // "100-", no min with max "500" gives "-500", and both give "100-500".
                        // With neither, the range and text stay empty.
                        if (!TextUtils.isEmpty(minPrice)) {
                            if (TextUtils.isEmpty(maxPrice)) {
                                buffer.append("¥" + minPrice + "以上");
                                priceRange = minPrice + "-";
                            } else {
                                priceRange = minPrice + "-" + maxPrice;
                                buffer.append("¥" + priceRange);
                            }
                        } else if (!TextUtils.isEmpty(maxPrice)) {
                            priceRange = "-" + maxPrice;
                            buffer.append("¥" + maxPrice + "以下");
                        }
                        StringBuffer levelIdBuffer = new StringBuffer();
                        if (levels != null) {
                            // The separating comma is added only when a price text already exists
                            // and at least one level was chosen.
                            if (levels.size() > 0 && buffer.length() > 0) buffer.append(",");
                            for (int i = 0; i < levels.size(); i++) {
                                // Values are read through keyAt, so the output follows the
                                // SparseArray's key order; for example levels with ids 3 and 4
                                // give "3,4".
                                HotelLevelBean bean = levels.get(levels.keyAt(i));
                                buffer.append(bean.level_name);
                                levelIdBuffer.append(bean.level_id);
                                if (i < levels.size() - 1) {
                                    buffer.append(",");
                                    levelIdBuffer.append(",");
                                }
                            }
                        }
                        String levelIds = levelIdBuffer.toString(), desc = buffer.toString();
                        // The chosen levels and range go into shared state first, then
                        // StarPriceEvent tells listeners the text changed.
                        SelectedHelper.getInstance().setStarAndPriceRange(levelIds, priceRange, desc);
                        EventBus.getDefault().post(new StarPriceEvent(desc));
                    }
                });
    }

    /**
     * Loaded only in attach from the saved "last_city" value; null when no city has been saved
     * yet.
     */
    private CityBean lastCityBean;

    /**
     * Empty lat and lng mean no fix was obtained; the server still answers with a position city
     * and a default city.
     */
    public void getLocationInfo(String lat, String lng) {
        showLoading();
        HttpHelper.convert(HttpHelper.getInitService().getPositionCity(lat, lng, SPUtils.getString("location_city_code")))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<InitBean2>() {

                    @Override
                    public void onNext(InitBean2 bean) {
                        hideLoading();
                        CityBean position_city = bean.position_city;
                        // Once a city is resolved, or when the located city matches the saved one,
                        // the result is used directly; otherwise the user is asked whether to
                        // switch. A null or codeless position city counts as a match, so the
                        // dialog only ever receives a city with a code.
                        if (locationSuccess || equalsLastCity(position_city)) {
                            // With no coordinates, an existing city is kept rather than replaced
                            // by the server's default.
                            if (TextUtils.isEmpty(lat) && (locationSuccess || lastCityBean != null)) {
                                //不进行操作
                            } else {
                                if (position_city == null || TextUtils.isEmpty(position_city.getName())) {
                                    // When no position city is named, the default city becomes the
                                    // current city but location_city_code is left unchanged.
                                    position_city = bean.default_city;
                                } else {
                                    SPUtils.put("location_city_code", position_city.getArea_code());
                                }
                                SPUtils.put("last_city", JsonUtils.b2Json(position_city));
                                SPUtils.put("area_code", position_city.getArea_code());
                                getBindView().updateCurrentCity(position_city);
                            }
                            loadRecommend();
                        } else {
                            showSwichCityDialog(position_city);
                        }
                        locationSuccess = true;
                        // Cached here so showLevelPriceDialog works even after a restart.
                        mPriceLevel = bean.price_level;
                        SPUtils.put("price_level_json", JsonUtils.b2Json(mPriceLevel));
                    }
                });
    }

    private void showSwichCityDialog(CityBean bean) {
        LogUtils.d(TAG, "currentCity " + bean.getName() + " " + bean.getArea_code());
        HomePresenter presenter = this;
        new ConfirmTipsDialog.Builder(((BaseFragment) getBindView()).getActivity())
                .setTitle("是否切换到当前位置" + bean.getName())
                .setListener(b -> {
                    if (b) {
                        SPUtils.put("last_city", JsonUtils.b2Json(bean));
                        SPUtils.put("area_code", bean.getArea_code());
                        presenter.getBindView().updateCurrentCity(bean);
                    }
                    SPUtils.put("location_city_code", bean.getArea_code());
                    loadRecommend();
                })
                .setClickXListener(b -> {
                    SPUtils.put("location_city_code", bean.getArea_code());
                    loadRecommend();
                })
                .build()
                .show();
    }

    private boolean equalsLastCity(CityBean bean) {
        // True when either side lacks a code; false only when both codes exist and differ.
        if (bean == null || lastCityBean == null ||
                TextUtils.isEmpty(bean.getArea_code()) ||
                TextUtils.isEmpty(lastCityBean.getArea_code()) ||
                TextUtils.equals(lastCityBean.getArea_code(), bean.getArea_code())) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread for CheckTimeEvent, and init also calls it directly; the event
     * itself is not read, because dates always come from SelectedHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCheckTime(CheckTimeEvent event) {
        DateInfo start = SelectedHelper.getInstance().getStartDate(), end = SelectedHelper.getInstance().getEndDate();
        // Stored so that the next loadRecommend sends the new dates.
        checkIn = start.getDate3();
        checkOut = end.getDate3();
        if (getBindView() != null) {
            getBindView().setSelectCalender(start, end);
        }
    }


    AMapLocationClient aMapLocationClient;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The client is destroyed on the first callback, so each location call yields a single fix
        // and a later location call can create a new client.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        if (aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                LogUtils.d(TAG, aMapLocation.toStr());
                // Coordinates are saved as strings; loadRecommend reads them back when the
                // selected city is the located one.
                SPUtils.put("lat", "" + aMapLocation.getLatitude());
                SPUtils.put("lng", "" + aMapLocation.getLongitude());
                getLocationInfo("" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude());
            } else {
                String errorMessage = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtils.e(TAG, errorMessage);
                // On failure the saved coordinates are cleared so no stale position is sent, and
                // the city is resolved without coordinates.
                SPUtils.put("lat", "");
                SPUtils.put("lng", "");
                getLocationInfo("", "");
            }
        }
    }

    @Override
    public void location() {
        PermissionHelper.location(getRxPermissions(), new PermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // A client that already exists means a fix is still pending, so a second request
                // does nothing.
                if (aMapLocationClient == null) {
                    showLoading();
                    aMapLocationClient = new AMapLocationClient(App.getApplication());
                    AMapLocationClientOption option = new AMapLocationClientOption();
                    // The presenter itself is the listener, as the ILocation contract requires.
                    aMapLocationClient.setLocationListener(HomePresenter.this);//地址变化监听
                    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    aMapLocationClient.setLocationOption(option);
                    aMapLocationClient.startLocation();
                }
            }

            @Override
            public void onRequestPermissionFailure(List<String> list) {
                // Denial still resolves a city, using empty coordinates, so the screen can load.
                SPUtils.put("lat", "");
                SPUtils.put("lng", "");
                getLocationInfo("", "");
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> list) {
                SPUtils.put("lat", "");
                SPUtils.put("lng", "");
                getLocationInfo("", "");
                SpannableString title = new SpannableString("为\"阿拉丁\"开启\"定位服务\"");
                // Colors the last six characters of the title.
                title.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), title.length() - 6, title.length(), Spannable
                        .SPAN_INCLUSIVE_INCLUSIVE);
                PermissionCallBack callback = this;
                new PermissionTipDialog.Builder(((BaseFragment) getBindView()).getActivity())
                        .setSelectListener(dialog -> {
                            // Opens the app's settings page for the first denied permission; the
                            // callback receives whether it was granted on return.
                            getRxPermissions().toAppDetail(list.get(0), b -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Starts locating once the settings page returns with the
                                // permission granted.
                                if (b) {
                                    callback.onRequestPermissionSuccess();
                                }
                            });
                        })
                        .setDesc("当前服务需使用定位功能\n请前往设置开启")
                        .setTilte(title)
                        .setIconRes(R.mipmap.shouye_dingwei_icon)
                        .create()
                        .show();
            }
        });
    }

    @Override
    public void detach() {
        // Stopped and destroyed before unregistering so no location callback arrives after the
        // view is gone.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    /**
     * Cached price level data, filled by getLocationInfo or lazily from preferences, used only by
     * the level dialog.
     */
    private PriceLevelBean mPriceLevel;
}
