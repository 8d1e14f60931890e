/*
 * Lets the user pick one coupon, or explicitly none, for a booking, and hands the choice back to
 * the calling screen as a result. initData reads the current selection and the hotel, room, price
 * and activity parameters from the intent and stores the parameters in map. It then builds an
 * empty list and calls loadload to fetch coupons with those parameters. A row tap (through
 * CouponAdapter's select listener) and a tap on the no-coupon row both end in deal, which sets
 * RESULT_OK with the chosen id under "data" and finishes; the no-coupon row sends "-1".
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.CouponBean;
import cn.nortetro.ota.api.bean.CouponStatus;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class ChoiceCouponActivity extends BaseActivity {
    @BindView(R.id.choice_coupon_uncheck_root)
    View         choiceCouponRoot;
    @BindView(R.id.choice_coupon_flag)
    CheckBox     choiceCouponFlag;
    @BindView(R.id.choice_coupon_rlv)
    RecyclerView recyclerview;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choicecounpon;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The caller's current choice, kept so the adapter can mark that row; "-1" means no coupon
        // was chosen, so the no-coupon box starts checked.
        coupon_id = intent.getStringExtra("data");
        if (TextUtils.equals("-1", coupon_id)) {
            choiceCouponFlag.setChecked(true);
        }
        String rc_id       = intent.getStringExtra("rc_id");
        String hotel_id    = intent.getStringExtra("hotel_id");
        String total_price = intent.getStringExtra("total_price");
        String activity_id = intent.getStringExtra("activity_id");
        // Absent or empty extras become "", so every request parameter is sent as a non-null
        // string.
        rc_id = TextUtils.isEmpty(rc_id) ? "" : rc_id;
        hotel_id = TextUtils.isEmpty(hotel_id) ? "" : hotel_id;
        total_price = TextUtils.isEmpty(total_price) ? "" : total_price;
        activity_id = TextUtils.isEmpty(activity_id) ? "" : activity_id;
        map.put("hotel_id", hotel_id);
        map.put("rc_id", rc_id);
        map.put("total_price", total_price);
        map.put("activity_id", activity_id);
        setNoDataImageRes(R.mipmap.wuyouhuiquan_icon);
        // Builds the list and adapter before any data arrives, so the call made from loadload only
        // swaps the new list in.
        loadAdapter(null);
        loadload();
        // A retry after a network error reruns the same request with the same map.
        setNetErrListener(ChoiceCouponActivity.this::loadload);
    }

    /**
     * Requests coupons for the parameters in map, and bindUntilLife ties the subscription to this
     * screen's lifecycle. A null status hides the loader but leaves the list unchanged. An error
     * shows the error state, from which the retry listener set in initData can restart the
     * request.
     */
    private void loadload() {
        showLoading();
        HttpHelper.convert(HttpHelper.getBookingService().getCoupons(map)).compose(bindUntilLife())
                .subscribe(new ApiObserver<CouponStatus>() {
                    @Override
                    public void onNext(CouponStatus couponStatus) {
                        hideLoading();
                        if (couponStatus != null) {
                            loadAdapter(couponStatus.list);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        errLoading();
                    }
                });
    }

    private String        coupon_id;
    private CouponAdapter choiceCouponAdapter;

    /**
     * The first call creates the adapter with a linear layout, applies the saved selection and
     * wires row taps. Any later call reapplies coupon_id and replaces the data.
     */
    private void loadAdapter(List<CouponBean> datas) {
        if (null == choiceCouponAdapter) {
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            choiceCouponAdapter = new CouponAdapter(datas);
            recyclerview.setAdapter(choiceCouponAdapter);
            choiceCouponAdapter.setSelected(coupon_id);
            choiceCouponAdapter.setSelectListener(data -> {
                // Picking a coupon clears the no-coupon box before the id is returned.
                choiceCouponFlag.setChecked(false);
                deal(data);
            });
            bindRecyclerView(recyclerview);
        } else {
            choiceCouponAdapter.setSelected(coupon_id);
            choiceCouponAdapter.updateList(datas, false);
        }
    }

    public static final String ACTIVITY_ID     = "activity_id";
    public static final String TOTAL_PRICE     = "total_price";
    /**
     * Query parameters for getCoupons, filled in initData before the first request.
     */
    HashMap<String, String> map = new HashMap<>();

    private void deal(String data) {
        // Runs 20 ms later on the UI thread, after the tap that called it has been handled, then
        // returns the id and closes the screen.
        recyclerview.postDelayed(() -> {
            Intent d = new Intent();
            d.putExtra("data", data);
            setResult(RESULT_OK, d);
            finish();
        }, 20);
    }

    @OnClick({R.id.choice_coupon_back, R.id.choice_coupon_uncheck_root})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.choice_coupon_uncheck_root:
                // Made unclickable so that a second tap cannot send another result while the
                // delayed finish is pending.
                choiceCouponRoot.setClickable(false);
                choiceCouponFlag.setChecked(true);
                // The result is only sent once the adapter exists; initData creates it.
                if (null != choiceCouponAdapter) {
                    choiceCouponAdapter.clearSelect();
                    deal("-1");
                }
                break;
            case R.id.choice_coupon_back:
                finish();
                break;
            default:
                break;
        }
    }
}
