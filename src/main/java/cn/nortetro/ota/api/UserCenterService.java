/*
 * Declares the user-center HTTP endpoints for Retrofit: phone login and SMS codes, logout,
 * profile, points records, messages, coupons, favourites, contacts, visit history, VIP info,
 * feedback and web page URLs. Every path is an absolute URL, which in Retrofit replaces the base
 * URL set in RetrofitService.init. All methods return Observable, so implementations from
 * obtainRetrofitService issue nothing until subscription. Because of addParam, each POST also
 * carries the stored token and device fields, and every request gets os=1 in its query.
 */
package cn.nortetro.ota.api;

import cn.nortetro.ota.api.bean.CollectResult;
import cn.nortetro.ota.api.bean.CouponBean;
import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.api.bean.DingbBean;
import cn.nortetro.ota.api.bean.FeedBackBean;
import cn.nortetro.ota.api.bean.HomeCoupon;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.IntegralRecordItem;
import cn.nortetro.ota.api.bean.LinkMan;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.MessageItem;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.UserInfo;
import cn.nortetro.ota.api.bean.VipCenterInfo;
import cn.nortetro.ota.api.bean.VisitHistroy;
import cn.nortetro.ota.api.bean.WebUrlBean;

import com.nortetro.library.bean.BaseData;
import com.nortetro.library.bean.ListData;
import com.nortetro.library.bean.ListSimpleData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods with form fields use FormUrlEncoded. The POSTs without parameters (user info, guest
 * list, VIP, feedback page, platform coupons) have no form annotation, so their body consists only
 * of the common fields that addParam appends. Int limit and page values are sent as their decimal
 * text. Map-based methods send each entry as a form field; an Object value is sent through its
 * toString. Results arrive wrapped in BaseData and are decoded by the Gson-backed converter in
 * RetrofitService.
 */
public interface UserCenterService {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/Login/loginWithPhone")
    Observable<BaseData<UserInfo>> login(@FieldMap HashMap<String, String> params);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/Login/sendMessage")
    Observable<BaseData<ResultBean>> getSmsMsg(@Field("phone") String phone, @Field("device") String device);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/loginOut")
    Observable<BaseData<ResultBean>> loginOut(@Field("os") String os);

    /**
     * 用户个人信息
     */
    @POST("https://api.ota-app.example/api_v2/UserCenter/userInfo")
    Observable<BaseData<UserInfo>> getUserInfo();

    /**
     * 积分记录
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/Integral/integralRecord")
    Observable<BaseData<DingbBean<IntegralRecordItem>>> getIntegralRecord(@Field("type") String type, @Field("limit") int limit, @Field("page") int page);

    /**
     * 消息列表
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/message")
    Observable<BaseData<ListData<MessageItem>>> getMessageList(@Field("channel") String channel, @Field("limit") int limit, @Field("page") int page);

    /**
     * 优惠券中心
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/coupon")
    Observable<BaseData<ListData<CouponBean>>> getCouponList(@Field("type") String type, @Field("limit") int limit, @Field("page") int page);

    /**
     * 我的收藏
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/collectList")
    Observable<BaseData<ListData<HotelItem>>> getCollectList(@FieldMap HashMap<String, Object> params);

    /**
     * 联系人列表
     */
    @POST("https://api.ota-app.example/api_v2/Linkman/guestList")
    Observable<BaseData<ListsBean<LinkMan>>> getGuestList();

    /**
     * 添加联系人
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/Linkman/addGuest")
    Observable<BaseData<ResultBean>> addGuest(@Field("full_name") String fullName, @Field("certificate") String certificate, @Field("phone") String phone);

    /**
     * 修改联系人
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/Linkman/alterGuest")
    Observable<BaseData<ResultBean>> alterGuest(@Field("id") String id, @Field("full_name") String fullName, @Field("certificate") String certificate, @Field("phone") String phone);

    /**
     * 删除联系人
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/Linkman/deleteGuest")
    Observable<BaseData<ResultBean>> deleteGuest(@Field("id") String id);

    /**
     * 更新用户个人信息
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/alterUserInfo")
    Observable<BaseData<ResultBean>> alterUserInfo(@FieldMap HashMap<String, String> params);

    /**
     * 加入收藏
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/addCollect")
    Observable<BaseData<CollectResult>> addCollect(@Field("hotel_id") String hotelId);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/deleteCollect")
    Observable<BaseData<ResultBean>> deleteCollect(@Field("hotel_id") String hotelId);

    /**
     * 旅行历史
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/visitList")
    Observable<BaseData<ListsBean<VisitHistroy>>> getVisitList(@FieldMap HashMap<String, Object> params);

    /**
     * 删除历史足记
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/deleteVisit")
    Observable<BaseData<ResultBean>> deleteVisit(@Field("hotel_id") String hotelId);

    /**
     * VIP中心
     */
    @POST("https://api.ota-app.example/api_v2/UserCenter/vip")
    Observable<BaseData<VipCenterInfo>> vip();

    /**
     * 用户意见反馈初始化
     */
    @POST("https://api.ota-app.example/api_v2/UserCenter/suggestionPage")
    Observable<BaseData<FeedBackBean>> initFeedBack();

    /**
     * 用户提交反馈信息
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/UserCenter/suggestion")
    Observable<BaseData<ResultBean>> commitFeedBack(@FieldMap HashMap<String, String> params);

    /**
     * 获取H5页面URL
     */
    @GET("https://api.ota-app.example/api_v2/UserCenter/webView")
    Observable<BaseData<WebUrlBean>> getWebUrl(@Query("pageName") String url);

    /**
     * 赠送券接口
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/Retail/giveCoupon")
    Observable<BaseData<HomeCoupon>> giveCoupon(@Field("retail_id") String retail_id);

    /**
     * 优惠券领取
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/CouponCenter/getHotelCoupon")
    Observable<BaseData<ResultBean>> getHotelCoupon(@Field("c_id") String couponId, @Field("hotel_id") String hotelId);

    /**
     * 平台优惠券领取
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/CouponCenter/getPlatformCoupon")
    Observable<BaseData<ResultBean>> getPlatformCoupon(@Field("c_id") String couponId);

    /**
     * 平台优惠券列表
     */
    @POST("https://api.ota-app.example/api_v2/CouponCenter/platformCoupon")
    Observable<BaseData<ListSimpleData<CouponBean2>>> platformCoupon();

    /**
     * 酒店优惠券列表
     */
    @FormUrlEncoded
    @POST("https://api.ota-app.example/api_v2/CouponCenter/hotelCoupon")
    Observable<BaseData<ListSimpleData<CouponBean2>>> hotelCoupon(@Field("hotel_id") String hotelId);
}
