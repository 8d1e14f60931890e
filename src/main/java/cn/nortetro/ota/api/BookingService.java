/*
 * Declares the Retrofit calls for the hotel-booking flow: booking info, usable coupons, room info,
 * order submission and the payment page. Each call posts a form-encoded body to an Api constant
 * and returns an RxJava Observable of the server's BaseData wrapper. All calls except initPaypage
 * take a caller-built field map; initPaypage needs only an order id.
 */
package cn.nortetro.ota.api;

import cn.nortetro.ota.api.bean.BookingInfo;
import cn.nortetro.ota.api.bean.BookingRoomInfo;
import cn.nortetro.ota.api.bean.CouponStatus;
import cn.nortetro.ota.api.bean.OrderCommitResult;
import cn.nortetro.ota.api.bean.PayPageBean;

import com.nortetro.library.bean.BaseData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BookingService {

    @FormUrlEncoded
    @POST(Api.BOOKING_INFO)
    Observable<BaseData<BookingInfo>> getBookingInfo(@FieldMap HashMap<String,String> stringHashMap);

    @FormUrlEncoded
    @POST(Api.BOOKING_COUPON)
    Observable<BaseData<CouponStatus>> getCoupons(@FieldMap HashMap<String,String> stringHashMap);

    @FormUrlEncoded
    @POST(Api.BOOKING_ROOMINFO)
    Observable<BaseData<BookingRoomInfo>> roomInfo(@FieldMap HashMap<String,String> stringHashMap);

    @FormUrlEncoded
    @POST(Api.BOOKING_COMMIT)
    Observable<BaseData<OrderCommitResult>> commitOrder(@FieldMap HashMap<String,String> stringHashMap);

    /**
     * Only the order id is sent, as the single form field "order_id".
     */
    @FormUrlEncoded
    @POST(Api.PAY_PAGE)
    Observable<BaseData<PayPageBean>> initPaypage(@Field("order_id") String orderId);

}
