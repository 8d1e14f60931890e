/*
 * Callbacks for coupon, coupon-list, hotel-list and hotel-detail actions. appLogin defaults to a
 * no-op, so implementers may skip it.
 */
package cn.nortetro.ota.extra;

import cn.nortetro.ota.api.bean.FilterKeyValue;

import java.util.ArrayList;

public interface DealUrlListener {
   void getCoupon(String couponId);

   void toCouponList();

   void toHotelList(ArrayList<FilterKeyValue> filters);

   void toHotelDetail(String hotelId);

   default void appLogin() {
   }
}
