/*
 * Declares the contract between the order-booking screen and its presenter. IView holds the
 * callbacks the presenter drives with room, booking, order-detail, price-change and pay results.
 * Presenter lists the actions the view may request. The Presenter methods are abstract with
 * package access, so only classes in this package can implement or call them.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

import cn.nortetro.ota.api.bean.BookingInfo;
import cn.nortetro.ota.api.bean.BookingRoomInfo;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.base.IBaseView;

import java.util.HashMap;

public interface IOrderGenerateContract {

    interface IView extends IBaseView {

        void getRoomInfo(BookingRoomInfo data);

        void loadBookingInfo(BookingInfo data);

        void goOrderDetail(String data);

        void showPayMoneyHasChangeTips(String data);

        void goPayPage(String data);

        void noRoomTips(String s);
    }

    abstract class Presenter extends BasePresenter<IView> {

        abstract void getBookingInfo();

        abstract void commitOrder(String couponUsed);

        abstract void updateBookingNum(String num);

        abstract void updateCoupon(String code);

        abstract void getRoomDetail(String room_id);

        abstract void loadRoomInfo(HashMap<String, String> params);

        abstract void updateIntegral();

        abstract void updateLinkMan();
    }
}
