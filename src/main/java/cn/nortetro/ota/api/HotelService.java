/*
 * Declares the Retrofit calls for hotel data: lists, details, room types, room details, photo
 * albums, reviews, review counts and same-level hotels. Each call is a form-encoded POST to an Api
 * constant and returns an RxJava Observable of BaseData around the parsed body. Paged lists come
 * back as ListData and unpaged collections as ListsBean.
 */
package cn.nortetro.ota.api;

import cn.nortetro.ota.api.bean.AblumTypeBean;
import cn.nortetro.ota.api.bean.CommentItem;
import cn.nortetro.ota.api.bean.EvaluateHeadbean;
import cn.nortetro.ota.api.bean.HotelDetailBean;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.RoomDetailBean;
import cn.nortetro.ota.api.bean.RoomTypeOutBean;

import com.nortetro.library.bean.BaseData;
import com.nortetro.library.bean.ListData;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HotelService {

    /**
     * The map values are Object, so Retrofit converts each one to a form string through the
     * converter's string conversion (toString by default). Numbers such as a page index can
     * therefore go in without formatting.
     */
    @FormUrlEncoded
    @POST(Api.HOTEL_LIST)
    Observable<BaseData<ListData<HotelItem>>> getHotelList(@FieldMap HashMap<String,Object> stringHashMap);

    @FormUrlEncoded
    @POST(Api.HOTEL_DETAIL)
    Observable<BaseData<HotelDetailBean>> getHotelDetail(@FieldMap HashMap<String,String> stringHashMap);

    @FormUrlEncoded
    @POST(Api.ROOM_LIST)
    Observable<BaseData<RoomTypeOutBean>> getHotelRoomType(@FieldMap HashMap<String,String> stringHashMap);

    @FormUrlEncoded
    @POST(Api.ROOM_DETAIL)
    Observable<BaseData<RoomDetailBean>> getRoomDetail(@FieldMap HashMap<String,String> stringHashMap);

    /**
     * The album request sends only "hotel_id" and returns the photos grouped as AblumTypeBean
     * entries.
     */
    @FormUrlEncoded
    @POST(Api.HOTEL_PICS)
    Observable<BaseData<ListsBean<AblumTypeBean>>> getHotelAlbum(@Field("hotel_id") String hotelId);

    /**
     * This takes an Object-valued map like getHotelList, so paging values need no string
     * conversion by the caller.
     */
    @FormUrlEncoded
    @POST(Api.EVALUATE_LIST)
    Observable<BaseData<ListData<CommentItem>>> getEvaluateList(@FieldMap HashMap<String,Object> stringHashMap);

    @FormUrlEncoded
    @POST(Api.EVALUATE_COUNT)
    Observable<BaseData<EvaluateHeadbean>> getEvaluateSize(@Field("hotel_id") String hotelId);

    /**
     * The result has the same ListData<HotelItem> shape as getHotelList, so callers can handle
     * recommended hotels with the same item code.
     */
    @FormUrlEncoded
    @POST(Api.SAMELEVEL_HOTEL)
    Observable<BaseData<ListData<HotelItem>>> getRecommentHotelList(@FieldMap HashMap<String,String> stringHashMap);


}
