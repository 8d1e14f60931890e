/*
 * Loads one hotel's detail page data and forwards each result to the bound view. The calls share
 * one parameter map. loadDetail must run first: it stores the hotel id and location and, once the
 * detail arrives, adds the star level and starts the recommendation request. setCheckTime adds the
 * stay dates and triggers the room type request. Room detail, collecting and coupon calls build
 * their own parameters and open dialogs or toasts from the responses. Each request shows loading
 * first and is bound to the view's lifecycle.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.text.TextUtils;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CollectResult;
import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.api.bean.HotelDetailBean;
import cn.nortetro.ota.api.bean.HotelInfo;
import cn.nortetro.ota.api.bean.HotelItem;
import cn.nortetro.ota.api.bean.MoreRoomType;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.RoomDetailBean;
import cn.nortetro.ota.api.bean.RoomInnerType;
import cn.nortetro.ota.api.bean.RoomType;
import cn.nortetro.ota.api.bean.RoomTypeOutBean;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.widget.dialog.HotelRoomDetailDialog;
import cn.nortetro.ota.widget.dialog.TipsDialog;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nortetro.library.bean.ListData;
import com.nortetro.library.bean.ListSimpleData;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.SelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelDetailPresenter extends IHoteldetailContract.Presenter {
    /**
     * Shared request parameters: hotel_id, optional lng and lat, level, check_in and check_out;
     * recommendation and room type requests read from it, so the order of calls decides which keys
     * are present.
     */
    HashMap<String, String> map = new HashMap<>();

    /**
     * Hotel id kept for the coupon calls, which read it instead of the map; it stays null until
     * loadDetail has run.
     */
    private String mHotelId;

    @Override
    void loadDetail(String hotelId) {
        mHotelId = hotelId;
        showLoading();
        map.put("hotel_id", hotelId);
        String areaCode = SPUtils.getString("area_code");
        // Coordinates are sent only when the selected area matches the located city, so distances
        // are not computed from a device in another city; an empty area code skips them.
        if (!TextUtils.isEmpty(areaCode) && TextUtils.equals(areaCode, SPUtils.getString("location_city_code"))) {
            map.put("lng", SPUtils.getString("lng"));
            map.put("lat", SPUtils.getString("lat"));
        }
        HttpHelper.convert(HttpHelper.getHotelService().getHotelDetail(map))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<HotelDetailBean>() {
                    @Override
                    public void onNext(HotelDetailBean data) {
                        hideLoading();
                        HotelInfo info = data.hotel_info;
                        // The star level goes into the shared map so the following recommendation
                        // request carries it; hotel_id is written again alongside it.
                        if (info != null) {
                            map.put("level", info.star);
                            map.put("hotel_id", hotelId);
                        }
                        getBindView().loadDetail(data);
                        // Recommendations are requested only after a successful detail load, so
                        // the map already holds the level and any location or stay dates added
                        // earlier.
                        loadRecommendList();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        getBindView().errLoading();
                    }

                    @Override
                    public boolean dealResultException(ResultException e) {
                        // The error message is shown in a non-cancelable dialog whose finish
                        // action closes the activity and then runs the default handling; true is
                        // returned even when the dialog cannot be shown, so the default handling
                        // is skipped in that case.
                        if (TipsDialog.canShow())
                            new TipsDialog.Builder((BaseActivity) getBindView()).setFinishListener(dialog -> {
                                ((BaseActivity) getBindView()).finish();
                                super.dealResultException(e);
                            }).setCancelable(false).setTitle(e.getMessage()).build().show();
                        return true;
                    }
                });
    }

    @Override
    public void setCheckTime(String checkInTime, String checkOutTime) {
        // The dates stay in the shared map for later room detail and recommendation requests, and
        // the room types are reloaded at once for the new stay.
        map.put("check_in", checkInTime);
        map.put("check_out", checkOutTime);
        this.loadRoomType();
    }

    @Override
    void loadRecommendList() {
        // The whole shared map is sent, so this request carries whichever of location, level and
        // stay dates are set at the time it runs.
        HttpHelper.convert(HttpHelper.getHotelService().getRecommentHotelList(map))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<ListData<HotelItem>>() {
                    @Override
                    public void onNext(ListData<HotelItem> data) {
                        getBindView().loadRecommentList(data.list);
                    }
                });
    }

    @Override
    void loadRoomType() {
        // A separate map with only three keys keeps location and level out of this request;
        // check_in and check_out are null if setCheckTime has not run yet.
        HashMap item = new HashMap();
        item.put("hotel_id", map.get("hotel_id"));
        item.put("check_in", map.get("check_in"));
        item.put("check_out", map.get("check_out"));
        HttpHelper.convert(HttpHelper.getHotelService().getHotelRoomType(item))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<RoomTypeOutBean>() {
                    @Override
                    public void onNext(RoomTypeOutBean data) {
                        List<RoomType> list = data.list;
                        List<MultiItemEntity> result = new ArrayList<>();
                        if (list != null) {
                            // Only five room types are listed directly; with 8 types, indexes 0 to
                            // 4 go into the result, indexes 5 to 7 go into a trailing
                            // MoreRoomType, and its label carries the count 3.
                            if (list.size() > 5) {
                                MoreRoomType more = new MoreRoomType();
                                more.list = new ArrayList();
                                more.desc = String.format("查看剩余%s个房型", list.size() - 5);
                                for (int i = 0; i < list.size(); i++) {
                                    if (i > 4) more.list.add(list.get(i));
                                    else result.add(list.get(i));
                                }
                                result.add(more);
                            } else
                                result.addAll(list);
                        }
                        // The first room type's price is passed as the headline price; it is null
                        // when the list is null or empty.
                        String price = null;
                        if (list != null && list.size()>0) {
                            price = list.get(0).price;
                        }
                        getBindView().updatePrice(price);
                        getBindView().loadRoomTypList(result);
                        getBindView().loadRoomPromote(data.recommend_activity);
                    }
                });
    }

    @Override
    void getRoomDetail(RoomInnerType type, boolean hasMoreDays, SelectedListener<Boolean> listener) {
        showLoading();
        HashMap item = new HashMap();
        item.put("rc_id", type.rc_id);
        item.put("check_in", map.get("check_in"));
        item.put("check_out", map.get("check_out"));
        item.put("booking_num", "1");
        HttpHelper.convert(HttpHelper.getHotelService().getRoomDetail(item))
                .compose(this.bindUntilLife())
                .subscribe(new ApiObserver<RoomDetailBean>() {
                    @Override
                    public void onNext(RoomDetailBean data) {
                        hideLoading();
                        // The dialog's total is overwritten with the price of the room type the
                        // user tapped.
                        data.total_price = type.price;
                        if (data != null && HotelRoomDetailDialog.canShow()) {
                            HotelRoomDetailDialog.Builder builder = new HotelRoomDetailDialog.Builder((BaseActivity) getBindView());
                            // The room can be booked only when its room_num, read as an int, is
                            // above zero.
                            boolean bookable = StringUtils.toInt(type.room_num) > 0;
                            builder.setBookable(bookable).setRid(type.rc_id).setData(data).setHasMoreDays(hasMoreDays).setSelectListener(s -> {
                                // An empty selection result calls back with true to the caller's
                                // listener, if one was given; any other result opens the order
                                // page for this room type.
                                if (TextUtils.isEmpty(s)) {
                                    if (listener != null) listener.select(true);
                                } else getBindView().goToOrder(type);
                            });
                            if (type instanceof RoomType) {
                                RoomType roomType = (RoomType) type;
                                // A room type that has sub types has its go action turned off, and
                                // the dialog is told how many sub types it has.
                                if (roomType.hasSubItem()) {
                                    builder.setActionGo(false).setSubRoomTypeSize(roomType.getSubItems().size());
                                }
                            }
                            builder.build();

                        }
                    }
                });
    }

    @Override
    void collect(String hotelId) {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().addCollect(hotelId))
                .compose(bindToLife())
                .subscribe(new ApiObserver<CollectResult>() {
                    @Override
                    public void onNext(CollectResult data) {
                        hideLoading();
                        // The server's is_collect value decides both the toast and the new icon
                        // state; "1" means collected, and any other value is treated as not
                        // collected.
                        ToastUtils.show(TextUtils.equals("1", data.is_collect) ? "已收藏" : "取消收藏");
                        getBindView().changeCollectStatus(TextUtils.equals("1", data.is_collect));
                    }
                });
    }

    @Override
    void loadCoupon() {
        showLoading();
        // The hotel id comes from mHotelId, so this call relies on loadDetail having run before
        // it.
        HttpHelper.convert(HttpHelper.getUserCenterService().hotelCoupon(mHotelId))
                .compose(this.bindUntilLife()).subscribe(new ApiObserver<ListSimpleData<CouponBean2>>() {
            @Override
            public void onNext(ListSimpleData<CouponBean2> data) {
                getBindView().getCoupons(data.list);
                hideLoading();
            }
        });
    }

    @Override
    void getCoupon(String coupon) {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().getHotelCoupon(coupon, mHotelId))
                .compose(this.bindUntilLife()).subscribe(new ApiObserver<ResultBean>() {
            @Override
            public void onNext(ResultBean data) {
                ToastUtils.show(data.message);
                hideLoading();
                // After claiming a coupon, the list is fetched again so the view shows the updated
                // coupon state.
                loadCoupon();
            }
        });
    }
}
