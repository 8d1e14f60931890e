/*
 * Declares the Retrofit calls behind the home screen and app setup: location init, banners, ads,
 * keyword search, the city list, position lookup, filter options, sights, recommendations,
 * coupons, the upload token, file download and sharing. Most are POSTs to fixed Api constants.
 * getSubIndex and downFile instead take their whole URL at call time. Replies are wrapped in
 * BaseData, except downFile, which returns the raw body.
 */
package cn.nortetro.ota.api;

import cn.nortetro.ota.api.bean.AdsBean;
import cn.nortetro.ota.api.bean.BannerBean;
import cn.nortetro.ota.api.bean.CityListBean;
import cn.nortetro.ota.api.bean.FilterBean;
import cn.nortetro.ota.api.bean.HomeCoupon;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.IndexBean;
import cn.nortetro.ota.api.bean.InitBean;
import cn.nortetro.ota.api.bean.InitBean2;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.QiNiuData;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.SearchListBean;
import cn.nortetro.ota.api.bean.SearchResultItem;
import cn.nortetro.ota.api.bean.ShareBean;

import com.nortetro.library.bean.BaseData;
import com.nortetro.library.bean.ListData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface InitService {

    @FormUrlEncoded
    @POST(Api.INIT)
    Observable<BaseData<InitBean>> getLocation(@FieldMap Map<String,String> stringStringMap);

    /**
     * This POST has no body parameters, so Retrofit sends an empty request body.
     */
    @POST(Api.BANNER)
    Observable<BaseData<ListsBean<BannerBean>>> getBanner();

    @POST
    Observable<BaseData<ListsBean<IndexBean>>> getSubIndex(@Url String url);

    @FormUrlEncoded
    @POST(Api.KEY_SEARCH)
    Observable<BaseData<ListsBean<SearchResultItem>>> getKeySearch(@Field("key_words") String word);

    /**
     * The city list is the only GET in this interface, so it takes no form body.
     */
    @GET(Api.CITY_LIST)
    Observable<BaseData<CityListBean>> getCityList();

    @FormUrlEncoded
    @POST(Api.GET_POSITIONCITY)
    Observable<BaseData<InitBean2>> getPositionCity(@Field("lat") String lat, @Field("lng")String lng, @Field("pos_area_code")String code);

    @POST(Api.SELECT_OPTION)
    Observable<BaseData<FilterBean>> getSelectOption();

    @POST(Api.GET_VIEWSPOT)
    Observable<BaseData<ListsBean<SearchListBean>>> getViewSpot();

    @FormUrlEncoded
    @POST(Api.GUESS_RECOMMEND)
    Observable<BaseData<ListData<HotelItem>>> getRecommendList(@FieldMap Map<String,String> stringStringMap);

    @FormUrlEncoded
    @POST(Api.ADS)
    Observable<BaseData<ListData<AdsBean>>> getAds(@Field("position") String position);

    @POST(Api.HOME_COUPON)
    Observable<BaseData<HomeCoupon>> getCouponInfo();

    @FormUrlEncoded
    @POST(Api.GET_COUPON)
    Observable<BaseData<ResultBean>> getCoupon(@Field("c_id") String id);

    @POST(Api.GET_TOKEN)
    Observable<BaseData<QiNiuData>> getToken();

    @Streaming
    @POST
    Observable<ResponseBody> downFile(@Url String url);

    /**
     * Sends three separate fields, "id", "channel" and "model", to the Distribution share
     * endpoint.
     */
    @FormUrlEncoded
    @POST(Api.SHARE)
    Observable<BaseData<ShareBean>> share(@Field("id")String id , @Field("channel")String channel, @Field("model")String model);

}
