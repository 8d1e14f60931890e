/*
 * Loads the picker's data and finds the user's city. On attach it asks for location permission; if
 * granted it starts one AMap client whose callback stores the coordinates in SPUtils and passes
 * the located city to the view, while a refusal clears the stored coordinates and reports failure.
 * getCity fetches hot and open cities from the service and adds recent picks kept as JSON in
 * SPUtils, giving the view sections in the order recent, hot, open. The open cities are kept for
 * search, and picked cities reach the recent list through dealHistory.
 */
package cn.nortetro.ota.entry.home.city;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.CityList;
import cn.nortetro.ota.api.bean.CityListBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.widget.dialog.PermissionTipDialog;

import com.nortetro.library.permission.PermissionCallBack;
import com.nortetro.library.permission.PermissionHelper;
import com.nortetro.library.permission.RxPermissions;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.SPUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityPresenter extends ICityContract.Presenter {
    AMapLocationClient aMapLocationClient;
    RxPermissions rxPermissions;


    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            // The bound view is cast to BaseActivity, so this presenter has to be attached to an
            // activity; created on first use and cleared in detach.
            rxPermissions = new RxPermissions((BaseActivity) getBindView());
        }
        return rxPermissions;
    }


    @Override
    public void attach(ICityContract.IView view) {
        super.attach(view);
        // The location request starts as soon as a view is attached, apart from getCity, so
        // updateCurrentCity can arrive before or after loadData; the adapter's location section
        // handles either order.
        PermissionHelper.location(getRxPermissions(), new PermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                location();
            }

            @Override
            public void onRequestPermissionFailure(List<String> permissions) {
                // Empty coordinates are written so that no position from an earlier run stays
                // stored.
                SPUtils.put("lat", "");
                SPUtils.put("lng", "");

                CityBean cityBean = new CityBean();
                cityBean.setName("定位失败");
                getBindView().updateCurrentCity(cityBean);
            }

            @Override
            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                SPUtils.put("lat", "");
                SPUtils.put("lng", "");
                CityBean cityBean = new CityBean();
                cityBean.setName("定位失败");
                getBindView().updateCurrentCity(cityBean);

                // The last six characters are the quoted service name with both quote marks, which
                // is the range span.length() - 6 to span.length() picks out.
                SpannableString span = new SpannableString("为\"示例\"开启\"定位服务\"");
                // highlight the quoted service name at the end
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9645")), span.length() - 6, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                new PermissionTipDialog.Builder((BaseActivity) getBindView())
                        .setSelectListener(tipDialog -> getRxPermissions().toAppDetail(permissions.get(0), success -> {
                            if (tipDialog != null)
                                tipDialog.dismiss();
                            if (success)
                                onRequestPermissionSuccess();
                        }))
                        .setDesc("当前服务需使用定位功能\n请前往设置开启")
                        .setTilte(span)
                        .setIconRes(R.mipmap.shouye_dingwei_icon)
                        .create()
                        .show();
            }
        });
    }


    /**
     * 获取城市数据
     */
    @Override
    void getCity() {
        showLoading();
        // bindUntilLife ties the request to the view's lifetime, and in this observer the loading
        // indicator is hidden only when a result arrives.
        HttpHelper.convert(HttpHelper.getInitService().getCityList()).compose(bindUntilLife()).subscribe(new ApiObserver<CityListBean>() {
            @Override
            public void onNext(CityListBean cityListBean) {
                ArrayList<CityList> cityLists = new ArrayList<>();
                // Stored history is oldest first, so it is reversed to put the latest pick on top;
                // no stored history or unparsable JSON gives null and no section.
                List<CityBean> cityLists1 = getHistory();
                if (cityLists1 != null && cityLists1.size() > 0) {
                    CityList cityList = new CityList();
                    cityList.index = "最近访问";
                    cityList.type = CityListAdapter.HISTORY_TYPE;
                    Collections.reverse(cityLists1);
                    cityList.list = cityLists1;
                    cityLists.add(cityList);
                }

                List<CityBean> hotCity = cityListBean.hot;
                if (hotCity != null && hotCity.size() > 0) {
                    CityList cityList = new CityList();
                    cityList.index = "热门城市";
                    cityList.type = CityListAdapter.HOTCITY_TYPE;
                    cityList.list = hotCity;
                    cityLists.add(cityList);
                }


                // Kept in the field so search works on the latest list; until this response
                // arrives, search finds nothing.
                openCity = cityListBean.open_city;
                if (openCity != null && openCity.size() > 0) {
                    CityList cityList = new CityList();
                    cityList.index = "开通城市";
                    cityList.type = CityListAdapter.NORMAL_TYPE;
                    cityList.list = openCity;
                    cityLists.add(cityList);
                }

                // Both calls get the same section list, so the letters in the index line up with
                // the sections in order.
                getBindView().loadData(cityLists);
                getBindView().loadIndex(cityLists);
                hideLoading();
            }
        });
    }

    public List<CityBean> getHistory() {
        // Any parse exception is swallowed and leaves null, which both callers handle.
        List<CityBean> cityLists = null;
        String json = SPUtils.getString("city_history");
        try {
            cityLists = JsonUtils.parseJsonToList(json, new TypeToken<List<CityBean>>() {
            }.getType());
        } catch (Exception e) {
        }
        return cityLists;
    }

    public void addHistory(CityBean cityBean) {
        // A city already present with the same area code is moved to the end instead of being
        // added twice; picking B with history [A, B, C] gives [A, C, B].
        List<CityBean> cityLists = getHistory();
        if (cityLists == null)
            cityLists = new ArrayList<>();
        for (int i = 0; i < cityLists.size(); i++) {
            if (TextUtils.equals(cityLists.get(i).getArea_code(), cityBean.getArea_code())) {
                cityLists.remove(i);
                break;
            }
        }
        cityLists.add(cityBean);
        // Once there are more than six entries the oldest, at index 0, is dropped.
        if (cityLists.size() > 6)
            cityLists.remove(0);
        SPUtils.put("city_history", JsonUtils.b2Json(cityLists));
    }


    /**
     * The open cities of the last loaded list; the search looks through their names.
     */
    private List<CityBean> openCity;

    @Override
    void search(String key) {
        List<CityBean> found = new ArrayList<>();
        if (openCity != null) {
            for (CityBean city : openCity) {
                // A plain substring test on the name with String.contains, so case counts and the
                // area code is not searched.
                if (city.getName() != null && city.getName().contains(key))
                    found.add(city);
            }
        }
        getBindView().searhResult(found);
    }


    @Override
    void dealHistory(CityBean bean) {
        // Located cities get an area code starting with "L" in onLocationChanged, so picking the
        // current location never enters history; nor does a city without an area code.
        if (bean != null && !TextUtils.isEmpty(bean.getArea_code()) && !bean.getArea_code().startsWith("L")) {
            addHistory(bean);
        }
    }

    @Override
    public void detach() {
        // Stops and destroys a client still waiting for a usable fix, and drops the permission
        // helper that refers to the activity.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        rxPermissions = null;
        super.detach();
    }

    @Override
    public void location() {
        // At most one client exists: while one is waiting, further calls do nothing;
        // onLocationChanged clears it after a usable result or a failure, so a later call starts a
        // new one.
        if (aMapLocationClient == null) {
            //初始化定位
            aMapLocationClient = new AMapLocationClient((BaseActivity) getBindView());
            //声明AMapLocationClientOption对象
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            aMapLocationClientOption.setNeedAddress(true);
            //给定位客户端对象设置定位参数
            aMapLocationClient.setLocationOption(aMapLocationClientOption);
            aMapLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix with neither a city nor a district returns here. The client keeps running and
        // waits for the next update; a failure goes on to the failure entry below.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            String city = aMapLocation.getCity();
            if (TextUtils.isEmpty(TextUtils.isEmpty(city) ? aMapLocation.getDistrict() : city))
                return;
        }
        // From here the client is finished, for success or failure, and the field is cleared.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        // A null location stops the client but sends nothing to the view, which keeps its previous
        // location row.
        if (aMapLocation != null) {
            CityBean cityBean = new CityBean();
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                LogUtils.d(TAG, aMapLocation.toStr());
                String cityName = aMapLocation.getCity();
                if (TextUtils.isEmpty(cityName)) {
                    //市辖区
                    cityName = aMapLocation.getDistrict();
                }

                cityBean.setAddress(aMapLocation.getAddress());
                cityBean.setName(cityName);
                // The "L" prefix marks a located city for dealHistory; the city code and area code
                // are joined with no separator.
                cityBean.setArea_code("L" + aMapLocation.getCityCode() + aMapLocation.getAdCode());
                // Coordinates are stored as text, and set to empty strings on failure.
                SPUtils.put("lat", aMapLocation.getLatitude() + "");
                SPUtils.put("lng", aMapLocation.getLongitude() + "");
            } else {
                String string = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtils.e(TAG, string);
                cityBean.setName("定位失败");
                SPUtils.put("lat", "");
                SPUtils.put("lng", "");
            }

            getBindView().updateCurrentCity(cityBean);
        }

    }
}
