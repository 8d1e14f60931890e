/*
 * Defines the home screen's contract: the operations the presenter must offer, including location
 * callbacks through ILocation, and the view methods it calls with loaded data.
 */
package cn.nortetro.ota.entry.home;

import cn.nortetro.ota.api.bean.ActivityBean;
import cn.nortetro.ota.api.bean.BannerBean;
import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.HomeCarefulBean;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;
import cn.nortetro.ota.extra.ILocation;
import cn.nortetro.ota.widget.dialog.calender.DateInfo;

import java.util.List;

public interface IHomeContract {

    /**
     * Its abstract methods are package-private, so only classes in this package can implement or
     * call them.
     */
    abstract class Presenter extends BasePresenter<IView> implements ILocation {

        abstract void init();

        abstract void loadRecommend();

        abstract void getLocation();

        abstract void getBanner();

        abstract void showLevelPriceDialog();
    }

    interface IView extends IBaseView {
        void loadBanner(List<BannerBean> datas);

        void loadCareful(List<HomeCarefulBean> datas);

        void setSelectCalender(DateInfo checkInDate, DateInfo checkOutDate);

        void loadActivity(List<ActivityBean> dealActivitys);

        void loadrecommend(List<HotelItem> list);

        /**
         * Called after the init request either succeeds or fails, to end the refresh state.
         */
        void refreshComplete();

        /**
         * Receives a city restored from preferences, the server's position or default city, or one
         * the user confirmed switching to.
         */
        void updateCurrentCity(CityBean currentCity);
    }

}
