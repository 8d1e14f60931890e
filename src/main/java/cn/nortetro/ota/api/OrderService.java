/*
 * Declares the Retrofit calls for a user's orders. These cover listing, detail, delete, modify,
 * cancel, payment, reviews, reminders, resending the order message and choosing a room number.
 * Nearly every call is keyed by the form field "order_id"; checkPay is keyed by a trade number
 * instead. Each call is a form-encoded POST to an Api constant, and each returns an RxJava
 * Observable of BaseData. Action calls such as delete, cancel or submit return a ResultBean, while
 * page and detail calls return their own beans.
 */
package cn.nortetro.ota.api;

import cn.nortetro.ota.api.bean.AliPayBean;
import cn.nortetro.ota.api.bean.CancelOrderBean;
import cn.nortetro.ota.api.bean.Evaluate;
import cn.nortetro.ota.api.bean.EvaluatePage;
import cn.nortetro.ota.api.bean.ModifyOrderBean;
import cn.nortetro.ota.api.bean.OrderDetailBean;
import cn.nortetro.ota.api.bean.OrderListItem;
import cn.nortetro.ota.api.bean.PayResultBean;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.ZhiFangListData;
import cn.nortetro.ota.wxapi.UnifiedOrder;

import com.nortetro.library.bean.BaseData;
import com.nortetro.library.bean.ListData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderService {

    /**
     * Paging is explicit: the int page and limit are converted to their decimal strings, so page 2
     * with limit 10 sends "page=2&limit=10" alongside "type".
     */
    @FormUrlEncoded
    @POST(Api.ORDER_LIST)
    Observable<BaseData<ListData<OrderListItem>>> getOrderList(@Field("type") String type, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST(Api.ORDER_DETAIL)
    Observable<BaseData<OrderDetailBean>> getOrderDetail(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST(Api.DELETE_ORDER)
    Observable<BaseData<ResultBean>> getDeleteOrder(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST(Api.MODIFY_ORDERPAGE)
    Observable<BaseData<ModifyOrderBean>> getModifyOrderPage(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST(Api.CANCEL_ORDER_PAGE)
    Observable<BaseData<CancelOrderBean>> cancelOrderPage(@Field("order_id") String orderId);

    /**
     * All guest data travels in the single "guests" field. Its string format is chosen by the
     * caller, not by this interface.
     */
    @FormUrlEncoded
    @POST(Api.SUBMIT_MODIFY_ORDERPAGE)
    Observable<BaseData<ResultBean>> submitModifyOrder(@Field("order_id") String orderId, @Field("guests") String guests);

    @FormUrlEncoded
    @POST(Api.CANCEL_ORDER)
    Observable<BaseData<ResultBean>> cancelOrder(@Field("order_id") String orderId, @Field("reason") String reason);

    /**
     * Alipay ordering sends "pay_mode" alongside the order id, while wxPay sends the order id
     * alone.
     */
    @FormUrlEncoded
    @POST(Api.ALI_PAY)
    Observable<BaseData<AliPayBean>> aliPay(@Field("order_id") String orderId, @Field("pay_mode") String mode);

    /**
     * The WeChat reply is parsed into UnifiedOrder from the wxapi package rather than into a bean
     * from this package.
     */
    @FormUrlEncoded
    @POST(Api.WX_PAY)
    Observable<BaseData<UnifiedOrder>> wxPay(@Field("order_id") String orderId);

    /**
     * Payment status is looked up by "out_trade_no", not by order id, so the caller needs the
     * trade number from the payment step.
     */
    @FormUrlEncoded
    @POST(Api.CHECK_PAY)
    Observable<BaseData<PayResultBean>> checkPay(@Field("out_trade_no") String outTradeNo);

    @FormUrlEncoded
    @POST(Api.EVALUATE_PAGE)
    Observable<BaseData<EvaluatePage>> getEvaluatePage(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST(Api.SEE_EVALUATE)
    Observable<BaseData<Evaluate>> seeEvaluate(@Field("order_id") String orderId);

    /**
     * The review is sent as a caller-built field map, so its field names are set by the caller.
     */
    @FormUrlEncoded
    @POST(Api.SUBMIT_EVALUATE)
    Observable<BaseData<ResultBean>> submitEvaluate(@FieldMap HashMap<String,String> stringStringMap);

    @FormUrlEncoded
    @POST(Api.REMINDER)
    Observable<BaseData<ResultBean>> hurryOrder(@Field("order_id") String orderId);


    /**
     * The message is resent to the "phone" given here, sent together with the order id.
     */
    @FormUrlEncoded
    @POST(Api.SEND_MESSAGE)
    Observable<BaseData<ResultBean>> reSendMessage(@Field("order_id") String orderId,@Field("phone") String phone);

    /**
     * This returns the room-number choices for an order. choiceRoomNum then submits one pick with
     * the same "order_id" plus "room_id".
     */
    @FormUrlEncoded
    @POST(Api.ROOMNUMBER_LIST)
    Observable<BaseData<ZhiFangListData>> getRoomList(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST(Api.CHOICE_ROOMNUMBER)
    Observable<BaseData<ResultBean>> choiceRoomNum(@Field("order_id") String orderId,@Field("room_id") String roomId);

}
