/*
 * Defines the view and presenter contract for a hotel detail screen. The presenter takes requests
 * such as loading detail by id, loading room types, collecting a shop, setting check-in times and
 * fetching coupons. It reports results back through the IView callbacks for detail, room lists,
 * promotions, collect status, recommendations, price and coupons.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import cn.nortetro.ota.api.bean.ActivityPromoteBean;
import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.api.bean.HotelDetailBean;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.RoomInnerType;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface IHoteldetailContract {
    interface IView extends IBaseView {
        void loadDetail(HotelDetailBean entity);

        void loadRoomTypList(List<MultiItemEntity> list);

        void loadRoomPromote(List<ActivityPromoteBean> list);

        void changeCollectStatus(boolean isCollected);

        void loadRecommentList(List<HotelItem> list);

        void goToOrder(RoomInnerType roomType);

        void updatePrice(String price);

        void getCoupons(List<CouponBean2> list);
    }

    /**
     * These abstract methods are package-private, so a concrete presenter must be declared in this
     * same package to implement them.
     */
    abstract class Presenter extends BasePresenter<IView> {

        abstract void loadDetail(String id);

        abstract void loadRoomType();

        abstract void loadRecommendList();

        abstract void loadCoupon();

        abstract void getCoupon(String id);

        abstract void collect(String shopId);

        abstract void setCheckTime(String time1, String time2);

        abstract void getRoomDetail(RoomInnerType roomType, boolean hasMoreDays, SelectedListener<Boolean> roomSub);
    }
}
