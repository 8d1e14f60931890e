/*
 * Shows an existing order's hotel, dates, room, payment and guest details, and lets the user
 * change the check-in guests. initData sets up the keyboard and scroll listeners, reads the order
 * id from the "data" extra and calls loadData. loadData fetches the modify page and passes the
 * result to loadView, which fills the views, records the original guest ids and builds the guest
 * adapter. The guest picker returns its choice through onActivityResult into that adapter. On
 * submit, onViewClicked copies the original ids onto the edited guests by position, and
 * modifyOrder posts them as JSON, broadcasts an OrderEvent and closes.
 */
package cn.nortetro.ota.entry.order.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.LinkMan;
import cn.nortetro.ota.api.bean.ModifyOrderBean;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.bean.RoomDetailBean;
import cn.nortetro.ota.api.bean.SimpleLinkMan2;
import cn.nortetro.ota.api.http.ApiException;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.order.ordergenerate.OrderCheckInPersonAdapter;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.widget.dialog.HotelRoomDetailDialog;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SoftKeyBoardListener;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.AScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 预订 -》 修改入住人信息
 */
public class ModifyOrderActivity extends BaseActivity {


    /**
     * The views below are set by ModifyOrderActivity_ViewBinding and are null before binding and
     * after unbind.
     */
    @BindView(R.id.order_g_title)
    TextView orderGTitle;
    @BindView(R.id.order_modify_titleroot)
    View titleRootView;
    @BindView(R.id.order_g_roomdetail_root)
    View roomDetailRootView;

    @BindView(R.id.order_g_checkin_day)
    TextView orderGCheckinDay;
    @BindView(R.id.order_g_checktotalday)
    TextView orderGChecktotalday;
    @BindView(R.id.order_g_checkout_day)
    TextView orderGCheckoutDay;
    @BindView(R.id.order_g_roomdesc)
    TextView orderGRoomdesc;
    @BindView(R.id.order_g_tips)
    TextView orderGTips;
    @BindView(R.id.order_g_roomsize)
    TextView orderGRoomsize;
    @BindView(R.id.order_g_checkin_person_rlv)
    RecyclerView orderGCheckinPersonRlv;
    @BindView(R.id.order_g_tocontacts)
    View changeCheckinPersonView;

    @BindView(R.id.order_g_dingbi_worth)
    TextView orderGDingbiWorth;
    @BindView(R.id.order_g_dingbi_root)
    RelativeLayout orderGDingbiRoot;
    @BindView(R.id.order_g_youhui)
    TextView orderGYouhui;
    @BindView(R.id.order_g_youhui_root)
    RelativeLayout orderGYouhuiRoot;
    @BindView(R.id.order_g_youhui_desc)
    TextView orderGYouhuiDesc;
    @BindView(R.id.order_g_youhui_desc_root)
    RelativeLayout orderGYouhuiDescRoot;

    @BindView(R.id.order_g_note)
    TextView orderGNote;
    @BindView(R.id.order_g_note_root)
    RelativeLayout orderGNoteRoot;

    @BindView(R.id.order_modify_title)
    TextView orderModifyTitle;
    @BindView(R.id.order_modify_bottombar)
    RelativeLayout orderModifyBottombar;
    @BindView(R.id.modifyorder_scrollview)
    AScrollView scrollView;

    /**
     * Read from the "data" extra in initData and used by loadData, by modifyOrder and by the
     * OrderEvent posted after a successful change.
     */
    private String order_id;
    /**
     * Request code for the guest picker; onActivityResult updates the guests only for this code.
     */
    private final int ChoiceCheckInPerson = 2;
    /**
     * Created in loadView, so it stays null until the first page load succeeds; this is why both
     * click paths check it.
     */
    private OrderCheckInPersonAdapter orderPersonAdapter;

    /** 用户以前的入住人的id列表 */
    private List<String> origalLinkManIds = new ArrayList<>();


    /**
     * Opens the screen for the given order, passing the id as the "data" extra that initData
     * reads.
     */
    public static void start(Context context, String order_id) {
        Intent intent = new Intent(context, ModifyOrderActivity.class);
        intent.putExtra("data", order_id);
        // Android needs the new-task flag when an activity is started from a context that is not
        // an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modify_order;
    }

    @Override
    protected BasePresenter getPresenter() {
        // There is no presenter; all requests are made directly in this class.
        return null;
    }


    @Override
    protected void initData() {
        // The bottom bar is hidden while the soft keyboard is open. INVISIBLE keeps its layout
        // space, so the content above does not shift.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                orderModifyBottombar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                orderModifyBottombar.setVisibility(View.VISIBLE);
                // When the keyboard closes, focus is cleared, so no view stays focused.
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    focusView.clearFocus();
                }
            }
        });


        // Scroll distance over which the title bar fades from transparent to white.
        final float titleBarHeight = DimensUtils.dp2px(this, 66);

        scrollView.setOnScrollChangeListener(new AScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(View view, int x, int y, int oldx, int oldy) {
                // The vertical scroll offset drives the fade. For example, with a title height of
                // 198 px and y = 99, percent is 0.5 and the background alpha is (int)127.5 = 127.
                // Any y above the height shows the title text and a fully white bar.
                float velocity = y;
                if (velocity <= titleBarHeight) {
                    orderModifyTitle.setAlpha(0f);
                    float percent = velocity * 1.0f / titleBarHeight;
                    titleRootView.setBackgroundColor(Color.argb((int)(percent * 255), 255, 255, 255));
                } else {
                    orderModifyTitle.setAlpha(1f);
                    titleRootView.setBackgroundColor(Color.WHITE);
                }
            }
        });


        order_id = getIntent().getStringExtra("data");

        // Registers loadData as the retry action for network errors, then loads once.
        setNetErrListener(() -> loadData());
        loadData();
    }

    private void loadData() {
        showLoading();
        // The request is composed with bindUntilLife before subscribing. On success the loader is
        // hidden and the page is filled; on error errLoading shows the error state.
        HttpHelper.convert(HttpHelper.getOrderService().getModifyOrderPage(order_id))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ModifyOrderBean>() {
                    @Override
                    public void onNext(ModifyOrderBean bean) {
                        hideLoading();
                        loadView(bean);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        errLoading();
                    }
                });
    }

    @Override
    public boolean emptyLoading() {
        // Returns true until loadView first makes the scroll view visible, so the page counts as
        // empty before any data arrives.
        return scrollView.getVisibility() != View.VISIBLE;
    }


    /**
     * Fills every section from one bean. It runs on each successful loadData.
     */
    private void loadView(final ModifyOrderBean bean) {
        // The collapsed title starts hidden; the scroll listener shows it once the page scrolls
        // past the title bar height.
        orderModifyTitle.setAlpha(0f);
        scrollView.setVisibility(View.VISIBLE);
        orderModifyBottombar.setVisibility(View.VISIBLE);

        orderGTitle.setText(bean.full_name);
        orderModifyTitle.setText(bean.full_name);

        orderGCheckinDay.setText("入住 " + bean.check_in);
        orderGCheckoutDay.setText("离店 " + bean.check_out);
        orderGChecktotalday.setText(bean.check_in_day + "晚");
        orderGRoomdesc.setText(bean.room_info);
        orderGTips.setText(bean.alter_tip);
        orderGRoomsize.setText(bean.room_number + "间");

        // The points and coupon rows appear only when the parsed amount is above zero; otherwise
        // the row is gone.
        if (StringUtils.toFloat(bean.integral_pay_money) > 0) {
            orderGDingbiWorth.setText("¥" + bean.integral_pay_money);
            orderGDingbiRoot.setVisibility(View.VISIBLE);
        } else {
            orderGDingbiRoot.setVisibility(View.GONE);
        }

        if (StringUtils.toFloat(bean.coupon_pay_money) > 0) {
            orderGYouhui.setText("¥" + bean.coupon_pay_money);
            orderGYouhuiRoot.setVisibility(View.VISIBLE);
        } else {
            orderGYouhuiRoot.setVisibility(View.GONE);
        }

        // The bonus text and remark rows are hidden when their strings are null or empty.
        if (TextUtils.isEmpty(bean.give_integral)) {
            orderGYouhuiDescRoot.setVisibility(View.GONE);
        } else {
            orderGYouhuiDesc.setText(bean.give_integral);
            orderGYouhuiDescRoot.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(bean.remark)) {
            orderGNoteRoot.setVisibility(View.GONE);
        } else {
            orderGNoteRoot.setVisibility(View.VISIBLE);
            orderGNote.setText(bean.remark);
        }


        // Tapping the room detail reuses this bean's room id, check-in date and check-out date.
        roomDetailRootView.setOnClickListener(v -> loadRoomDetail(bean.rc_id, bean.check_in, bean.check_out));


        // Stores the server's guest ids in their original order, so onViewClicked can give them
        // back by position to the edited guests.
        for (LinkMan man: bean.guests) {
            origalLinkManIds.add(man.id);
        }
        orderPersonAdapter = new OrderCheckInPersonAdapter(this, bean.guests);
        orderPersonAdapter.setHasStableIds(true);
        orderGCheckinPersonRlv.setLayoutManager(new LinearLayoutManager(this));
        orderGCheckinPersonRlv.setAdapter(orderPersonAdapter);
        // Opens the guest picker with the current guests and passes the room count as the
        // "maxsize" extra.
        changeCheckinPersonView.setOnClickListener(v -> {
            Intent intent = new Intent(ModifyOrderActivity.this, ChoiceCheckInPersonActivity.class);
            if (orderPersonAdapter != null) {
                intent.putParcelableArrayListExtra("data", orderPersonAdapter.getPersonList());
            }
            intent.putExtra("maxsize", StringUtils.toInt(bean.room_number));
            startActivityForResult(intent, ChoiceCheckInPerson);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data replaces the guest list. A cancelled picker
        // leaves the current guests as they are.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == ChoiceCheckInPerson) {
                ArrayList list = data.getParcelableArrayListExtra("data");
                orderPersonAdapter.updateList(list, false);
            }
        }
    }


    /**
     * Fetches room detail for the given room and dates. When a bean arrives and canShow allows it,
     * builds the detail dialog in display-only mode.
     */
    private void loadRoomDetail(String rid, String fromDay, String endDay) {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("check_in", fromDay);
        map.put("check_out", endDay);
        map.put("rc_id", rid);
        HttpHelper.convert(HttpHelper.getHotelService().getRoomDetail(map))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<RoomDetailBean>() {
                    @Override
                    public void onNext(RoomDetailBean bean) {
                        hideLoading();
                        if (bean != null && HotelRoomDetailDialog.canShow()) {
                            HotelRoomDetailDialog.Builder builder = new HotelRoomDetailDialog.Builder(ModifyOrderActivity.this);
                            builder.setBookable(true)
                                    .setRid(rid)
                                    .setData(bean)
                                    .onlyShow(true)
                            ;
                            builder.build();
                        }
                    }
                });
    }

    @OnClick({R.id.order_modify_back, R.id.order_modify_go})
    public void onViewClicked(View view) {
        // Back just closes the screen. Submit goes ahead only when checkPersonInfo accepts the
        // entered guests.
        switch (view.getId()) {
            case R.id.order_modify_back:
                finish();
                break;
            case R.id.order_modify_go:
                if (orderPersonAdapter != null) {
                    if (orderPersonAdapter.checkPersonInfo()) {
                        ArrayList<SimpleLinkMan2> persons = orderPersonAdapter.getModifyPersons();
                        // Each edited guest takes the original id at the same index. For example,
                        // original ids [a, b] and edited guests [X, Y] give X.id = a and Y.id = b.
                        for (int i = 0; i < persons.size(); i++) {
                            SimpleLinkMan2 man = persons.get(i);
                            man.id = origalLinkManIds.get(i);
                        }
                        // The edited guests are sent to the server as one JSON string.
                        modifyOrder(JsonUtils.b2Json(persons));
                    }
                }
                break;
        }
    }

    /** 修改订单 */
    private void modifyOrder(String jsonList) {
        // On success the server message is shown as a toast, an OrderEvent for this order is
        // posted on the default EventBus, and the screen closes.
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().submitModifyOrder(order_id, jsonList))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean bean) {
                        hideLoading();
                        ToastUtils.show(bean.message);
                        EventBus.getDefault().post(new OrderEvent(order_id));
                        finish();
                    }
                });
    }
}
