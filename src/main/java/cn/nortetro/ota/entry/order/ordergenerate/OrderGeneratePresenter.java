/*
 * Drives the order-generation screen from one shared map of request parameters and sends every
 * result to the bound view. loadRoomInfo fetches room info and then chains getBookingInfo with the
 * same map. getBookingInfo stores the returned quote and writes the server's coupon, booking count
 * and points choice back into the shared map, so later requests start from the latest quote.
 * updateCoupon, updateBookingNum and updateIntegral change one key in a copy, so the shared map
 * changes only when that quote arrives. commitOrder builds its parameters from the last stored
 * BookingInfo, so it relies on an earlier successful quote.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

import android.text.TextUtils;

import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.BookingInfo;
import cn.nortetro.ota.api.bean.BookingRoomInfo;
import cn.nortetro.ota.api.bean.OrderCommitResult;
import cn.nortetro.ota.api.bean.RoomDetailBean;
import cn.nortetro.ota.api.http.ApiErrCode;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.widget.dialog.HotelRoomDetailDialog;

import java.util.HashMap;

public class OrderGeneratePresenter extends IOrderGenerateContract.Presenter {

    /**
     * Shared request parameters. They start with rc_id and booking_num "1", and later gain
     * check_in, check_out, coupon_id, use_integral and link_man.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    private BookingInfo bookingInfo;
    /**
     * Key for the contact string taken from the person adapter; quote refreshes and order
     * submission both send it.
     */
    private final String LINKMAN = "link_man";
    private OrderCheckInPersonAdapter orderPersonAdapter;

    public OrderGeneratePresenter(String rcId) {

        hashMap.put("rc_id", rcId);
        hashMap.put("booking_num", "1");
    }

    /**
     * Until this is called, getLinkMans returns "", so requests carry an empty link_man.
     */
    public void bindPersonAdapter(OrderCheckInPersonAdapter orderPersonAdapter) {
        this.orderPersonAdapter = orderPersonAdapter;
    }

    @Override
    void loadRoomInfo(final HashMap<String, String> hashMap) {
        // This success path does not hide the loading indicator; the chained getBookingInfo shows
        // it again and hides it on success.
        showLoading();
        HttpHelper.convert(HttpHelper.getBookingService().roomInfo(hashMap))
                .compose(this.<BookingRoomInfo>bindUntilLife())
                .subscribe(new ApiObserver<BookingRoomInfo>() {
                    @Override
                    public void onNext(BookingRoomInfo o) {
                        getBindView().getRoomInfo(o);
                        // Passes along the same map it received, so a copy made by
                        // updateBookingNum reaches the quote request with the new count.
                        getBookingInfo(hashMap);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        getBindView().errLoading();
                    }
                });
    }

    private String getLinkMans() {
        if (orderPersonAdapter == null) {
            return "";
        }
        return orderPersonAdapter.getPersons();
    }

    /**
     * Stores the dates directly in the shared map and clears coupon_id to "" before reloading room
     * info and then the quote.
     */
    public void updateCheckTime(String checkinDate, String checkoutDate) {
        hashMap.put("check_in", checkinDate);
        hashMap.put("check_out", checkoutDate);
        hashMap.put("coupon_id", "");
        loadRoomInfo(hashMap);
    }

    @Override
    void getRoomDetail(final String r_id) {
        showLoading();
        HttpHelper.convert(HttpHelper.getHotelService().getRoomDetail(hashMap))
                .compose(this.<RoomDetailBean>bindUntilLife())
                .subscribe(new ApiObserver<RoomDetailBean>() {
                    @Override
                    public void onNext(RoomDetailBean o) {
                        hideLoading();
                        // The dialog opens only when a body came back and canShow allows it. The
                        // bound view is cast to BaseActivity, so it must be one.
                        if (o != null && HotelRoomDetailDialog.canShow()) {
                            HotelRoomDetailDialog.Builder builder = new HotelRoomDetailDialog.Builder((BaseActivity) getBindView());
                            builder.setBookable(true).setRid(r_id).setData(o).onlyShow(true);
                            builder.build();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        getBindView().errLoading();
                    }
                });
    }

    @Override
    void getBookingInfo() {
        // Refreshes with the shared map itself, not a copy.
        getBookingInfo(hashMap);
    }

    private void getBookingInfo(final HashMap<String, String> hashMap) {
        showLoading();
        HttpHelper.convert(HttpHelper.getBookingService().getBookingInfo(hashMap))
                .compose(this.<BookingInfo>bindUntilLife())
                .subscribe(new ApiObserver<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo o) {
                        // Kept for commitOrder, which reads its price, ids and counts from this
                        // last quote.
                        bookingInfo = o;
                        BookingInfo.CouponBean coupon_info = o.coupon_info;
                        // Writes the coupon back: the server's coupon_id when present, otherwise
                        // "".
                        if (coupon_info != null && !TextUtils.isEmpty(coupon_info.coupon_id)) {
                            OrderGeneratePresenter.this.hashMap.put("coupon_id", coupon_info.coupon_id);
                        } else {
                            OrderGeneratePresenter.this.hashMap.put("coupon_id", "");
                        }
                        // A missing booking_num becomes "1" on the response object itself, so the
                        // view and commitOrder also see "1".
                        if (TextUtils.isEmpty(o.booking_num)) {
                            o.booking_num = "1";
                        }

                        OrderGeneratePresenter.this.hashMap.put("booking_num", o.booking_num);
                        // Stores the server's use_integral, or "1" when none is given;
                        // updateIntegral toggles from this stored value.
                        if (bookingInfo != null && bookingInfo.integral_info != null
                                && !TextUtils.isEmpty(bookingInfo.integral_info.use_integral)) {
                            OrderGeneratePresenter.this.hashMap.put("use_integral", bookingInfo.integral_info.use_integral);
                        } else {
                            OrderGeneratePresenter.this.hashMap.put("use_integral", "1");
                        }
                        hideLoading();
                        getBindView().loadBookingInfo(o);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The room-not-found, not-orderable and full codes go to noRoomTips; every
                        // other code falls back to ApiObserver's default handling.
                        if (showTipAndBack(e.getCode())) {
                            getBindView().noRoomTips(e.getMsg());
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    @Override
    void updateCoupon(String couponId) {
        // Works on a copy with coupon_id set. An empty couponId sends "-1", which differs from the
        // "" that updateCheckTime stores.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.putAll(this.hashMap);
        hashMap.put("coupon_id", TextUtils.isEmpty(couponId) ? "-1" : couponId);
        hashMap.put(LINKMAN, getLinkMans());

        getBookingInfo(hashMap);
    }

    @Override
    void updateLinkMan() {
        // Updates only the shared map; no request is sent.
        hashMap.put(LINKMAN, getLinkMans());
    }

    @Override
    void updateBookingNum(String bookingNums) {
        // An empty count falls back to "1". The change goes through loadRoomInfo, so room info
        // refreshes before the quote.
        final String num = TextUtils.isEmpty(bookingNums) ? "1" : bookingNums;
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.putAll(this.hashMap);
        hashMap.put("booking_num", num);
        hashMap.put(LINKMAN, getLinkMans());

        loadRoomInfo(hashMap);
    }

    @Override
    void updateIntegral() {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.putAll(this.hashMap);
        hashMap.put(LINKMAN, getLinkMans());
        // Toggles the points flag: a stored "1" sends "-1", and anything else, including a missing
        // value, sends "1".
        hashMap.put("use_integral", TextUtils.equals("1", this.hashMap.get("use_integral")) ? "-1" : "1");

        getBookingInfo(hashMap);
    }

    @Override
    void commitOrder(String remark) {
        showLoading();
        // When no quote has arrived yet, bookingInfo is null and the order is posted with an empty
        // map.
        final HashMap hashMap = new HashMap();
        if (bookingInfo != null) {
            // Only the dates come from the shared map; every other parameter comes from the last
            // quote.
            hashMap.put("check_in", this.hashMap.get("check_in"));
            hashMap.put("check_out", this.hashMap.get("check_out"));
            hashMap.put("rc_id", bookingInfo.rc_id);
            hashMap.put("booking_num", bookingInfo.booking_num);
            if (bookingInfo.integral_info != null) {
                // integral_num is sent only when the quote has a non-empty integral_num and
                // use_integral is "1".
                if (!TextUtils.isEmpty(bookingInfo.integral_info.integral_num)
                        && TextUtils.equals(bookingInfo.integral_info.use_integral, "1")) {
                    hashMap.put("integral_num", bookingInfo.integral_info.integral_num);
                }
            }
            if (bookingInfo.coupon_info != null) {
                if (!TextUtils.isEmpty(bookingInfo.coupon_info.coupon_id)) {
                    hashMap.put("coupon_id", bookingInfo.coupon_info.coupon_id);
                }
            }
            hashMap.put("pay_money", bookingInfo.pay_money);
            hashMap.put("link_man", getLinkMans());
            hashMap.put("remark", remark);
            hashMap.put("after_promote_money", bookingInfo.after_promote_money);
            hashMap.put("ah_id", bookingInfo.ah_id);
        }

        HttpHelper.convert(HttpHelper.getBookingService().commitOrder(hashMap))
                .compose(this.<OrderCommitResult>bindUntilLife())
                .subscribe(new ApiObserver<OrderCommitResult>() {
                    @Override
                    public void onNext(OrderCommitResult payState) {
                        hideLoading();
                        // Status "1" opens the payment page; any other status opens the order
                        // detail, both for the returned order_id.
                        if (TextUtils.equals("1", payState.status)) {
                            getBindView().goPayPage(payState.order_id);
                        } else {
                            getBindView().goOrderDetail(payState.order_id);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (showTipAndBack(e.getCode())) {
                            getBindView().noRoomTips(e.getMsg());
                        } else if (e.getCode() == ApiErrCode.ORDER_HASCHANGE) {
                            getBindView().showPayMoneyHasChangeTips(e.getMsg());
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Drops the stored quote and the adapter before the base class detaches.
        bookingInfo = null;
        orderPersonAdapter = null;
        super.detach();
    }

    /**
     * Error codes for which the view shows the no-room tip instead of the default error handling.
     */
    private boolean showTipAndBack(int code) {
        return code == ApiErrCode.ROOM_NOT_FOUND
                || code == ApiErrCode.ROOM_NOT_ORDER
                || code == ApiErrCode.ROOM_FILL;
    }
}
