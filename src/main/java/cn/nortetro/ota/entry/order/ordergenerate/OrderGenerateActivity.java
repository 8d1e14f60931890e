/*
 * Drives the booking-form screen: it renders the presenter's BookingInfo, lets the user edit
 * rooms, guests, arrival time, notes, coupon and points, and submits the order through the
 * presenter. It reads rc_id, room name and hotel name from the launching intent, then initData
 * builds the lists, binds the guest adapter to the presenter and calls loadData. loadData pushes
 * the dates from the SelectedHelper singleton to the presenter, which answers through the IView
 * callbacks such as loadBookingInfo, getRoomInfo, goPayPage and noRoomTips. Sub-screens report
 * back through onActivityResult, keyed by the request-code fields. The activity is registered with
 * EventBus between onCreate and onDestroy, so a CheckTimeEvent re-runs setCheckTime.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.BookingInfo;
import cn.nortetro.ota.api.bean.BookingRoomInfo;
import cn.nortetro.ota.api.bean.IntegralInfo;
import cn.nortetro.ota.api.bean.LinkMan;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.mine.coupon.ChoiceCouponActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.entry.order.extra.ChoiceCheckInPersonActivity;
import cn.nortetro.ota.entry.order.extra.OrderRemarksActivity;
import cn.nortetro.ota.entry.pay.PayActivity;
import cn.nortetro.ota.event.CheckTimeEvent;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.ChoiceArrivalHoursDialog;
import cn.nortetro.ota.widget.dialog.ChoiceRoomSizeDialog;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.OrderDetailDialog;
import cn.nortetro.ota.widget.dialog.TipsDialog;
import cn.nortetro.ota.widget.dialog.calender.SelectCalenderDialog;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.utils.SoftKeyBoardListener;
import com.nortetro.library.utils.StatusBarUtils;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.widget.AScrollView;
import com.nortetro.library.widget.NotScrollVerticallManager;
import com.nortetro.library.widget.SelectedListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderGenerateActivity extends BaseActivity<OrderGeneratePresenter> implements IOrderGenerateContract.IView {
    @BindView(R.id.order_gtop_title)
    TextView orderTitle;
    @BindView(R.id.order_g_back)
    ImageView orderBackView;
    @BindView(R.id.order_hd_bg)
    View orderHeadBgView;
    @BindView(R.id.order_g_roomname)
    TextView orderRoomName;

    @BindView(R.id.order_g_checkin_day)
    TextView orderGCheckinDay;
    @BindView(R.id.order_g_checkin_daydesc)
    TextView orderGCheckinDaydesc;
    @BindView(R.id.order_g_checkout_day)
    TextView orderGCheckoutDay;
    @BindView(R.id.order_g_checkout_daydesc)
    TextView orderGCheckoutDaydesc;
    @BindView(R.id.order_g_checktotalday)
    TextView orderGChecktotalday;
    @BindView(R.id.order_g_roomsize)
    TextView orderGRoomsize;
    @BindView(R.id.order_g_roomsizeroot)
    View orderChangeRoomSize;

    @BindView(R.id.order_g_checkin_person_rlv)
    RecyclerView orderGCheckinPersonRlv;
    @BindView(R.id.order_g_daodiantime)
    TextView orderGDaodiantime;
    @BindView(R.id.order_g_roomsize_desc)
    TextView orderGRoomsizeDesc;
    @BindView(R.id.order_g_roomdesc)
    TextView orderGRoomdesc;
    @BindView(R.id.order_g_roomdesc_rlv)
    RecyclerView orderGRoomdescRlv;
    @BindView(R.id.order_g_note)
    TextView orderGNote;

    @BindView(R.id.order_g_youhui)
    TextView orderGYouhui;
    @BindView(R.id.order_g_youhui_desc)
    TextView orderGYouhuiDesc;
    @BindView(R.id.order_g_youhui_root)
    View orderGYouhuiRootView;
    @BindView(R.id.order_g_youhui_desc_root)
    View orderGYouhuiDescRootView;

    @BindView(R.id.order_g_ticket)
    TextView orderGTicket;
    @BindView(R.id.order_g_temp1)
    TextView orderGPayType;
    @BindView(R.id.order_g_paymoney)
    TextView orderGPaymoney;
    @BindView(R.id.order_g_pay_detail)
    TextView orderGPayDetail;
    @BindView(R.id.order_g_scrollview)
    AScrollView scrollView;
    @BindView(R.id.order_g_bottombar)
    View bottomBar;
    @BindView(R.id.order_g_dingbi)
    TextView orderGDingbi;
    @BindView(R.id.order_g_dingbi_check)
    ImageView orderGDingbiCheck;
    @BindView(R.id.order_g_dingbi_worth)
    TextView orderGDingbiWorth;
    @BindView(R.id.order_g_dingbi_root)
    View orderGDingbiRoot;
    @BindView(R.id.order_g_pay)
    TextView orderGPay;


    //记录标题栏状态,true: 透明,false：白色
    private boolean titleOriStatus;
    private boolean closeShowTips;

    private ArrayList<String> remarkLabels = new ArrayList<>();
    private String hotel_id;
    /**
     * Id of the coupon currently applied, or "-1" when the booking info has no coupon block; sent
     * to the coupon screen and compared with its result to skip reselecting the same coupon.
     */
    private String couponId;
    /**
     * Only assigned in getPresenter, so the room-detail and coupon actions read whatever that call
     * stored.
     */
    private String rc_id;

    //选择入住人
    private final int ChoiceCheckInPerson = 2;
    //选择优惠券
    private final int ChoiceCoupon = 3;
    //填写备注
    private final int WriteNotes = 4;

    /**
     * Created in initData with one blank guest, shared with the presenter through
     * bindPersonAdapter, and trimmed or grown to match the room count.
     */
    OrderCheckInPersonAdapter orderPersonAdapter;

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected OrderGeneratePresenter getPresenter() {
        // The same room id goes to the presenter's constructor and is kept for the room-detail and
        // coupon requests.
        rc_id = getIntent().getStringExtra("rc_id");
        return new OrderGeneratePresenter(rc_id);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ordergenerate;
    }

    @Override
    public boolean emptyLoading() {
        // Reports empty while the scroll view is still hidden, which holds until the first
        // loadBookingInfo call makes it visible.
        return scrollView.getVisibility() != View.VISIBLE;
    }

    /**
     * Room count chosen by the user; starts at 1 to match the single blank guest row made in
     * initData.
     */
    private int mChoiceRoomCount = 1;
    private String mActivityId;
    private String mAfterPromoteMoney;

    @Override
    public void loadBookingInfo(BookingInfo bookingInfo) {
        // The first response reveals the form and bottom bar and sets the transparent title style.
        // Later responses leave visibility alone.
        if (scrollView.getVisibility() != View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            orderTitle.setTextColor(Color.WHITE);
            mTitleRootView.setBackgroundColor(0);
            orderBackView.setImageResource(R.mipmap.white_back);
        }
        // Clearing first keeps labels from piling up across repeated responses, because the same
        // list instance is handed to the remarks screen.
        remarkLabels.clear();
        remarkLabels.addAll(bookingInfo.remark_label);

        hotel_id = bookingInfo.hotel_id;
        mActivityId = bookingInfo.activity_id;
        mAfterPromoteMoney = bookingInfo.after_promote_money;

        // Captured by the room-size click listener as the upper bound for the room choice dialog.
        int roomNum = StringUtils.toInt(bookingInfo.room_num);

        orderChangeRoomSize.setOnClickListener(v -> changeRoomNums(roomNum));
        mChoiceRoomCount = StringUtils.toInt(bookingInfo.booking_num);
        orderGRoomsize.setText(mChoiceRoomCount + "间");

        // Server guests are applied only when the adapter is not in local-only mode. Setting that
        // mode afterwards stops later responses from overwriting guests the user already chose, as
        // far as isOnlyLoadLocal reflects the flag.
        if (bookingInfo.link_man != null && bookingInfo.link_man.size() > 0) {
            boolean needCHangeData = !orderPersonAdapter.isOnlyLoadLocal();
            if (needCHangeData) {
                orderPersonAdapter.updateList(bookingInfo.link_man, false);
            }
        }

        // Brings the guest rows in line with the booked room count before the form is shown.
        personLocalUpdate(mChoiceRoomCount);
        orderPersonAdapter.setOnlyLoadLocal(true);

        StringBuffer youhuiStringBuffer = new StringBuffer();
        // Joins the cash-back texts with commas, for example ["a","b"] gives "a,b". With no
        // entries the whole row is hidden.
        if (Preconditions.checkList(bookingInfo.consume_back)) {
            for (String v : bookingInfo.consume_back) {
                if (youhuiStringBuffer.length() > 0) {
                    youhuiStringBuffer.append(",");
                }
                youhuiStringBuffer.append(v);
            }
            orderGYouhuiDesc.setText(youhuiStringBuffer.toString());
            orderGYouhuiDescRootView.setVisibility(View.VISIBLE);
        } else {
            orderGYouhuiDescRootView.setVisibility(View.GONE);
        }

        orderGTicket.setText(bookingInfo.invoice);
        IntegralInfo integralInfo = bookingInfo.integral_info;
        // The points row shows only when a count is present. A count of "0" shows the message
        // greyed out, with no tick and no click, while a positive count enables the toggle and
        // shows the discount amount.
        if (integralInfo != null && !TextUtils.isEmpty(integralInfo.integral_num)) {

            orderGDingbi.setText(integralInfo.msg);
            if (StringUtils.toInt(integralInfo.integral_num) > 0) {
                orderGDingbi.setTextColor(ContextCompat.getColor(OrderGenerateActivity.this, R.color.black333));
                orderGDingbiWorth.setText("抵扣¥" + integralInfo.discount_money);
                orderGDingbiWorth.setVisibility(View.VISIBLE);
                orderGDingbiRoot.setOnClickListener(v -> mPresenter.updateIntegral());
                // A use_integral of "1" means points are currently applied, so the checked icon is
                // shown.
                orderGDingbiCheck.setImageResource(TextUtils.equals("1", integralInfo.use_integral) ? R.mipmap.check2 : R.mipmap.uncheck2);
                orderGDingbiCheck.setVisibility(View.VISIBLE);
                orderGDingbiRoot.setClickable(true);
            } else {
                //不选中
                orderGDingbi.setTextColor(ContextCompat.getColor(OrderGenerateActivity.this, R.color.gray999));
                orderGDingbiCheck.setVisibility(View.INVISIBLE);
                orderGDingbiRoot.setClickable(false);
                orderGDingbiWorth.setVisibility(View.GONE);
            }

            orderGDingbiRoot.setVisibility(View.VISIBLE);
        } else {
            orderGDingbiRoot.setVisibility(View.GONE);
        }

        BookingInfo.CouponBean couponBean = bookingInfo.coupon_info;
        // The coupon text picks the first case that holds. A coupon_discount of "5" shows "-¥5";
        // if there is no discount but useful_num is "2", it shows "2张可用"; otherwise it says none
        // are available.
        if (couponBean != null) {
            couponId = couponBean.coupon_id;
            if (StringUtils.toFloat(couponBean.coupon_discount) > 0) {
                orderGYouhui.setText(String.format("-¥%s", couponBean.coupon_discount));
            } else if (StringUtils.toInt(couponBean.useful_num) > 0) {
                orderGYouhui.setText(String.format("%s张可用", couponBean.useful_num));
            } else {
                orderGYouhui.setText("无可用优惠券");
            }
            orderGYouhuiRootView.setVisibility(View.VISIBLE);
        } else {
            couponId = "-1";
            orderGYouhuiRootView.setVisibility(View.GONE);
        }

        orderGPayType.setText(bookingInfo.sell_type_name);
        // The span covers only index 0, the "¥" sign, and sets it to 14dp (the true flag means
        // density-independent units), so the amount after it keeps the view's own size.
        SpannableString pay = new SpannableString("¥ " + bookingInfo.pay_money);
        pay.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        orderGPaymoney.setText(pay);
        // Confirming in the detail dialog takes the same path as the pay button: the guest info
        // must pass validation before the note text is submitted with the order.
        orderGPayDetail.setOnClickListener(v -> OrderDetailDialog.showOrderDetailDialog(OrderGenerateActivity.this, bookingInfo, true, new SelectedListener<Boolean>() {
            @Override
            public void select(Boolean b) {
                if (b) {
                    if (orderPersonAdapter != null) {
                        boolean commited = orderPersonAdapter.checkPersonInfo();
                        if (commited) {
                            mPresenter.commitOrder(orderGNote.getText().toString());
                        }
                    }
                }
            }
        }));
    }

    //转到支付页面
    @Override
    public void goPayPage(String orderId) {
        // MainActivity is started first so the payment screen opens on top of it. This method does
        // not finish the form itself.
        MainActivity.startMainActivity(this, true);

        PayActivity.start(this, orderId);
    }

    //转到订单详情页面
    @Override
    public void goOrderDetail(String orderId) {
        MainActivity.startMainActivity(this, true);

        OrderDetailActivity.start(this, orderId);
        // Unlike goPayPage, this also posts an OrderEvent with the new id and closes the form.
        EventBus.getDefault().post(new OrderEvent(orderId));
        finish();
    }

    @Override
    protected void initData() {
        // Pads the header background for the status bar, since the activity runs in full-screen
        // mode.
        StatusBarUtils.setTitlePadding(orderHeadBgView);

        // Nested scrolling is off so the flex-wrapped notice list scrolls with the outer scroll
        // view instead of on its own.
        orderGRoomdescRlv.setNestedScrollingEnabled(false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        orderGRoomdescRlv.setLayoutManager(flexboxLayoutManager);

        orderGRoomsize.setText(mChoiceRoomCount + "间");
        orderGCheckinPersonRlv.setLayoutManager(new NotScrollVerticallManager(this));


        // Starts with one empty guest so the list matches the default count of one room before any
        // server data arrives.
        ArrayList<LinkMan> linkMen = new ArrayList<>();
        linkMen.add(new LinkMan());
        orderPersonAdapter = new OrderCheckInPersonAdapter(this, linkMen);
        orderPersonAdapter.setHasStableIds(true);
        orderGCheckinPersonRlv.setAdapter(orderPersonAdapter);
        mPresenter.bindPersonAdapter(orderPersonAdapter);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Hides the bottom bar while the soft keyboard is open. On hide it restores the
                // bar and drops focus from whatever field held it.
                bottomBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                bottomBar.setVisibility(View.VISIBLE);
                View view = getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                }
            }
        });

        String name = getIntent().getStringExtra("data");
        orderRoomName.setText(name);
        String hotelName = getIntent().getStringExtra("hotel_name");
        orderTitle.setText(hotelName);

        // Scroll threshold of 40dp converted to pixels. At or above it the title bar stays
        // transparent, and below it the bar turns white.
        float height = DimensUtils.dp2px(this, 40);
        scrollView.setOnScrollChangeListener(new AScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                if (y <= height) {
                    //当滚动区域在banner区域时，标题栏为透明
                    if (!titleOriStatus) {//只执行一次，以优化性能
                        titleOriStatus = true;
                        orderTitle.setTextColor(Color.WHITE);
                        mTitleRootView.setBackgroundColor(0);
                        orderBackView.setImageResource(R.mipmap.white_back);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mTitleRootView.setElevation(0);
                        }
                    }

                } else {
                    if (titleOriStatus) {
                        titleOriStatus = false;
                        orderTitle.setTextColor(Color.BLACK);
                        mTitleRootView.setBackgroundColor(Color.WHITE);
                        orderBackView.setImageResource(R.mipmap.back);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mTitleRootView.setElevation(5f);
                        }
                    }
                }
            }
        });

        // On a network error the screen retries through loadData, which resends the dates to the
        // presenter.
        setNetErrListener(OrderGenerateActivity.this::loadData);

        loadData();
    }


    private void loadData() {
        // Loading means pushing the selected dates to the presenter; the booking info then comes
        // back through the view callbacks.
        setCheckTime();
    }


    @OnClick({R.id.order_g_back, R.id.order_g_checkday_root, R.id.order_g_tocontacts,
            R.id.order_g_daodiantime_root, R.id.order_g_note_root, R.id.order_g_youhui_root, R.id.order_g_roomdetail_root, R.id.order_g_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_g_back:
                onBackPressed();
                break;
            case R.id.order_g_checkday_root:
                SelectCalenderDialog.showSelectTimeDialog(
                        OrderGenerateActivity.this);
                break;
            case R.id.order_g_roomdetail_root:
                // Room detail is only requested when the intent supplied an rc_id.
                if (!TextUtils.isEmpty(rc_id)) {
                    mPresenter.getRoomDetail(rc_id);
                }
                break;
            case R.id.order_g_tocontacts:
                showChoiceCheckInPerson();
                break;
            case R.id.order_g_daodiantime_root:
                showDaoDianTime();
                break;
            case R.id.order_g_note_root:
                writeNotes();
                break;
            case R.id.order_g_youhui_root:
                goChoiceCoupon();
                break;
            case R.id.order_g_pay:
                // Orders are submitted only if the guest adapter accepts the entered guest info.
                // The current note text goes with them.
                if (orderPersonAdapter != null) {
                    boolean commited = orderPersonAdapter.checkPersonInfo();
                    if (commited) {
                        mPresenter.commitOrder(orderGNote.getText().toString());
                    }
                }
                break;
        }
    }

    //写备注
    private void writeNotes() {
        Intent intent = new Intent(this, OrderRemarksActivity.class);
        // An existing note is passed back so the remarks screen can edit it. The label list goes
        // along every time.
        if (!TextUtils.isEmpty(orderGNote.getText())) {
            intent.putExtra("data", orderGNote.getText());
        }
        intent.putStringArrayListExtra("list", remarkLabels);
        startActivityForResult(intent, WriteNotes);
    }

    //选择优惠券
    private void goChoiceCoupon() {
        //选择优惠券页面
        if (TextUtils.isEmpty(hotel_id)) {
            return;
        }
        Intent intent = new Intent(this, ChoiceCouponActivity.class);
        intent.putExtra("hotel_id", hotel_id);
        intent.putExtra("rc_id", rc_id);
        intent.putExtra("activity_id", mActivityId);
        intent.putExtra("total_price", mAfterPromoteMoney);
        // Passes the current coupon id, "-1" when none, so the coupon screen can mark the
        // selection.
        intent.putExtra("data", couponId);
        startActivityForResult(intent, ChoiceCoupon);
    }


    //选择入住人
    private void showChoiceCheckInPerson() {
        Intent intent = new Intent(this, ChoiceCheckInPersonActivity.class);
        if (orderPersonAdapter != null) {
            ArrayList<LinkMan> persons = orderPersonAdapter.getPersonList();
            intent.putParcelableArrayListExtra("data", persons);
        }
        // The number of guests that can be picked is capped at the number of rooms chosen.
        intent.putExtra("maxsize", mChoiceRoomCount);
        startActivityForResult(intent, ChoiceCheckInPerson);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are only used when the sub-screen returned RESULT_OK with an intent. Cancelled
        // or empty results change nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == ChoiceCheckInPerson) {
                ArrayList<LinkMan> persons = data.getParcelableArrayListExtra("data");
                // The adapter is replaced with the picked guests before the presenter is told, so
                // it reads the new list.
                orderPersonAdapter.updateList(persons, false);
                mPresenter.updateLinkMan();
            } else if (requestCode == ChoiceCoupon) {
                String couponID = data.getStringExtra("data");
                // An empty id or the same coupon again causes no request.
                if (!TextUtils.isEmpty(couponID) && !TextUtils.equals(couponID, couponId)) {
                    mPresenter.updateCoupon(couponID);
                }
            } else if (requestCode == WriteNotes) {
                String t = data.getStringExtra("data");
                orderGNote.setText(t);
            } else if (requestCode == 222) {
                boolean backAll = data.getBooleanExtra("data", false);
                if (backAll) {
                    finish();
                } else {
                    closeShowTips = true;
                    mPresenter.getBookingInfo();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (closeShowTips) {
            // The title shows a random count from 1 to 3, because nextInt(3) gives 0 to 2. Only
            // the "离 开" answer closes the screen, and canShow gates the dialog.
            if (ConfirmTipsDialog.canShow()) {
                new ConfirmTipsDialog.Builder(OrderGenerateActivity.this).setTitle(String.format("%s位顾客正在预订该酒店\n喜欢就赶紧预订吧", new Random().nextInt(3) + 1)).setListener(b -> {
                    if (b) {
                        // 离开页面，还是继续预定
                        finish();
                    }
                }).setNoText("继续预订").setYesText("离 开").build().show();
            }
        } else {
            finish();
        }
    }

    //选择到店时间
    private void showDaoDianTime() {
        // The chosen arrival time is only written to the text view.
        ChoiceArrivalHoursDialog.showChoiceArrivalHoursDialog(this, selectedStr -> {
            orderGDaodiantime.setText(selectedStr);
        }, Tool.getTestData(10), "");
    }

    //选择房间数
    private void changeRoomNums(int maxSize) {
        // Builds one label per allowed count, for example maxSize 3 gives "1间","2间","3间". A
        // maxSize of 0 or less gives an empty list.
        ArrayList<String> datas = new ArrayList<>();
        if (maxSize > 0) {
            for (int i = 0; i < maxSize; i++) {
                datas.add((i + 1) + "间");
            }
        }
        // The value from the dialog becomes the new room count. Guest rows are adjusted locally
        // before the presenter is asked to update, and the current guest count is passed as the
        // dialog's last argument.
        ChoiceRoomSizeDialog.showChoiceRoomNumDialog(this, selectedID -> {
            mChoiceRoomCount = selectedID;
            orderGRoomsize.setText(mChoiceRoomCount + "间");
            personLocalUpdate(mChoiceRoomCount);
            mPresenter.updateBookingNum(mChoiceRoomCount + "");
        }, datas, orderPersonAdapter.getDatas().size());

    }

    //本地数据的检查删除，不请求网络,保证入住人与房间数一致
    private void personLocalUpdate(int currentSize) {
        if (orderPersonAdapter != null) {
            // Passes the target count to the adapter in either direction. For example, 3 rows with
            // 1 room calls removePerson(1), and 1 row with 2 rooms calls addPerson(2). Equal
            // counts change nothing.
            int itemCount = orderPersonAdapter.getItemCount();
            if (itemCount > currentSize) {
                orderPersonAdapter.removePerson(currentSize);
            } else if (itemCount < currentSize) {
                orderPersonAdapter.addPerson(currentSize);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCheckTime(CheckTimeEvent event) {
        // Delivered on the main thread, so the views can be updated directly when the dates change
        // elsewhere.
        setCheckTime();
    }

    private void setCheckTime() {
        // Dates come from the SelectedHelper singleton rather than the intent, so this screen and
        // the calendar dialog share one selection.
        SelectedHelper selectedHelper = SelectedHelper.getInstance();
        orderGCheckinDay.setText(selectedHelper.getStartDate().getDate());
        orderGCheckoutDay.setText(selectedHelper.getEndDate().getDate());

        orderGCheckinDaydesc.setText(selectedHelper.getStartDate().getLabDesc() + "入住");
        orderGCheckoutDaydesc.setText(selectedHelper.getEndDate().getLabDesc() + "离店");

        // Night count from the two timestamps through Tool.getDayCount, shown as "共N晚".
        int totalDay = Tool.getDayCount(selectedHelper.getStartDate().getTime(), selectedHelper.getEndDate().getTime());
        orderGChecktotalday.setText("共" + totalDay + "晚");

        // The presenter gets the getDate3 form of both dates. This is what triggers a fresh
        // booking-info load.
        mPresenter.updateCheckTime(selectedHelper.getStartDate().getDate3(), selectedHelper.getEndDate().getDate3());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits CheckTimeEvent delivery to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getRoomInfo(BookingRoomInfo bookingRoomInfo) {
        // Notices go into the flex-wrap list set up in initData.
        orderGRoomdescRlv.setAdapter(new RoomDescAdapter(this, bookingRoomInfo.notice));
        StringBuffer sell_type = new StringBuffer();
        // Labels are joined with "  |  ", for example ["A","B"] gives "A  |  B". With no labels
        // the text is cleared to an empty string.
        if (Preconditions.checkList(bookingRoomInfo.label)) {
            for (String v : bookingRoomInfo.label) {
                if (sell_type.length() > 0) {
                    sell_type.append("  |  ");
                }
                sell_type.append(v);
            }
        }
        orderGRoomdesc.setText(sell_type.toString());
    }

    @Override
    public void noRoomTips(String message) {
        if (TipsDialog.canShow()) {
            // Closing the tip returns RESULT_OK with no data and finishes the form.
            new TipsDialog.Builder(this).setFinishListener(flag -> {
                setResult(RESULT_OK);
                finish();
            }).setTitle(message).build().show();
        }
    }

    @Override
    public void showPayMoneyHasChangeTips(String resultString) {

        if (ConfirmTipsDialog.canShow()) {
            // "继续支付" reloads the form with the new price. "再看看" returns RESULT_OK with toroomlist
            // set to true and finishes. Closing with the X reloads only when its listener reports
            // true.
            new ConfirmTipsDialog.Builder(this).setTitle("房间价格发生变动，是否继续支付？").setListener(b -> {
                if (b) {
                    loadData();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("toroomlist", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }).setClickXListener(b -> {
                if (b) {
                    loadData();
                }
            }).setNoText("再看看").setYesText("继续支付").build().show();
        }

    }
}
