/*
 * Contract for the hotel list screen: IView is what the presenter calls to render dates, labels,
 * lists, loading states and coupons, and Presenter is the abstract base it implements. The
 * abstract methods carry no access modifier, so only classes in this package can override them.
 */
package cn.nortetro.ota.entry.home.hotellist;

import android.view.View;

import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.ILoadView;

import java.util.List;

/**
 * 酒店列表页，contract
 */
public interface IHotellistContract {
    /**
     * Extends ILoadView, and the presenter's showLoading and hideLoading calls work alongside
     * these filter-specific states.
     */
    public interface IView extends ILoadView {
        void showFilterLoading();

        void errFilterLoading();

        /**
         * Receives styled text, so colour spans set by the presenter must be kept.
         */
        void setTime(CharSequence checkin, CharSequence out);

        void setLocation(String location);

        void setFilter(String filter);

        void setSort(String sort);

        void setPriceRangeAndLevel(String priceRange);

        /**
         * isNextPage is true for load-more, when items are appended rather than replacing the
         * list; isLastPage tells the view to stop asking for more.
         */
        void getlist(List<HotelItem> items, boolean isNextPage, boolean isLastPage);

        void setEnableScroll(boolean enableScroll);

        void hideFilterLoading();

        void addCouponTips(List<String> coupons);

        //优惠券回调
        void getCoupons(List<CouponBean2> coupons);
    }

    public static abstract class Presenter extends BasePresenter<IView> {
        //加载筛选信息
        abstract void loadFilter();

        //将该view设置为选中态,开启选项卡
        abstract void toggleFilter(int index, View view);

        //重新加载列表
        abstract void loadList(boolean isRefresh);

        //加载优惠券
        abstract void loadCoupon();

        //领取优惠券
        abstract void getCoupon(String couponId);
    }
}
