/*
 * Shows the details of one hotel order and the actions allowed on it. The presenter is built in
 * getPresenter with the order id from the "data" extra and is asked to load again on every
 * onStart. It answers through loadDetail, which stores the bean and its status, fills every
 * section, sets up the three action buttons and may start a countdown. countDown then relabels the
 * left button according to the stored status. The OrderDealListener methods either open other
 * screens or call the order service; delete and hurry failures reload the page and post an
 * OrderEvent on EventBus.
 */
package cn.nortetro.ota.entry.order.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.BookingInfo;
import cn.nortetro.ota.api.bean.KeyValue;
import cn.nortetro.ota.api.bean.OrderDetailBean;
import cn.nortetro.ota.api.bean.Person;
import cn.nortetro.ota.api.bean.ResultBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.api.http.converter.ResultException;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.order.OrderDealListener;
import cn.nortetro.ota.entry.order.OrderStatus;
import cn.nortetro.ota.entry.order.extra.CancelOrderActivity;
import cn.nortetro.ota.entry.order.extra.ModifyOrderActivity;
import cn.nortetro.ota.entry.order.extra.SeeEvaluateActivity;
import cn.nortetro.ota.entry.order.extra.WriteEvaluateActivity;
import cn.nortetro.ota.entry.order.extra.ZhiFangActivity;
import cn.nortetro.ota.entry.pay.PayActivity;
import cn.nortetro.ota.event.OrderEvent;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.dialog.ConfirmTipsDialog;
import cn.nortetro.ota.widget.dialog.OrderDetailDialog;
import cn.nortetro.ota.widget.dialog.SelectMapDialog;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.utils.ToastUtils;
import com.nortetro.library.widget.AScrollView;
import com.nortetro.library.widget.ShapeDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter>
        implements IOrderDetailContract.IView, OrderDealListener {

    private static final String TOHOME = "to_home";
    /**
     * Its visibility doubles as the "content loaded" flag: it stays hidden until the last step of
     * loadDetail, and emptyLoading reads it.
     */
    @BindView(R.id.orderdetail_scrollview) AScrollView  scrollview;
    @BindView(R.id.orderdetail_status) TextView         orderdetailStatus;
    @BindView(R.id.orderdetail_status_tip) TextView     orderdetailStatusTip;
    @BindView(R.id.orderdetail_status_tip2) TextView    orderdetailStatusTip2;
    /**
     * Three shared action slots that updateDealButton relabels and rewires for each order status;
     * the left one also carries the countdown label.
     */
    @BindView(R.id.orderdetail_tag1) TextView           leftDealView;
    @BindView(R.id.orderdetail_tag2) TextView           middleDealView;
    @BindView(R.id.orderdetail_tag3) TextView           rightDealView;
    @BindView(R.id.order_detail_room_num) TextView      roomNumTextView;
    @BindView(R.id.order_detail_room_tempnum) TextView  roomNumTempTextView;
    /**
     * Room-choice row; open_choice_room in loadDetail decides whether it shows and what a tap
     * does.
     */
    @BindView(R.id.order_detail_zhifang) View           zhifangView;

    // 退款布局
    @BindView(R.id.orderdetail_refund_root) View       refundRoot;
    /**
     * The tip text and the three dot/line/text groups below make up the refund section, filled
     * only by updateRefundInfo.
     */
    @BindView(R.id.orderdetail_refund_tips) TextView   refundRips;
    @BindView(R.id.orderdetail_refund_progress) View   refundProgress;
    @BindView(R.id.dot1view) ImageView                 progressDotView1;
    @BindView(R.id.dot2view) ImageView                 progressDotView2;
    @BindView(R.id.dot3view) ImageView                 progressDotView3;
    @BindView(R.id.order_refundline1) View             refundProgress1;
    @BindView(R.id.order_refundline2) View             refundProgress2;
    @BindView(R.id.orderdetail_p1) TextView            progressTextView1;
    @BindView(R.id.orderdetail_p2) TextView            progressTextView2;
    @BindView(R.id.orderdetail_p3) TextView            progressTextView3;

    @BindView(R.id.orderdetail_hotelname) TextView     orderdetailHotelname;
    @BindView(R.id.orderdetail_roomname) TextView      orderdetailRoomName;
    @BindView(R.id.orderdetail_breakfast) TextView     orderdetailBreakfast;
    @BindView(R.id.orderdetail_checkintime) TextView   orderdetailCheckintime;
    @BindView(R.id.orderdetail_checkouttime) TextView  orderdetailCheckouttime;
    @BindView(R.id.orderdetail_checkindays) TextView   orderdetailCheckinDays;
    @BindView(R.id.orderdetail_guests) TextView        orderdetailGuestView;
    @BindView(R.id.orderdetail_address) TextView       orderdetailAddress;
    @BindView(R.id.orderdetail_title) TextView         orderdetailTitle;
    @BindView(R.id.orderdetail_remark) TextView        orderdetailRemark;
    @BindView(R.id.orderdetail_remarkroot) View        remarkRootView;
    @BindView(R.id.orderdetail_create) TextView        orderdetailCreate;
    @BindView(R.id.orderdetail_ticket) TextView        orderdetailTicket;
    @BindView(R.id.orderdetail_ticket_root) View       orderdetailTicketRoot;
    @BindView(R.id.orderdetail_integral) TextView      orderdetailIntegral;
    @BindView(R.id.orderdetail_integral_root) View     orderdetailIntegralRoot;
    @BindView(R.id.orderdetail_userphone) TextView     orderdetailUserphone;
    @BindView(R.id.orderdetail_toprootview) View       topRootView;
    @BindView(R.id.orderdetail_payway) TextView        orderdetailPayway;
    @BindView(R.id.orderdetail_paymoney) TextView      orderdetailPaymoney;
    @BindView(R.id.orderdetail_repeatsendsms) View     repeatSendSmsView;
    

    /**
     * Read from the intent in getPresenter; the room-choice and other click handlers use this
     * field rather than the bean's own order_id.
     */
    private String            order_id;
    /**
     * Null until the first loadDetail, so every handler in onViewClicked checks it before use.
     */
    private OrderDetailBean   orderDetailBean;
    /**
     * Status of the last loaded bean; countDown reads it to pick the label, which is why
     * loadDetail sets it before any countdown starts.
     */
    private int               orderStatus;

    /**
     * Stores the order id under "data", the key getPresenter reads. FLAG_ACTIVITY_NEW_TASK is
     * added only for a non-Activity context, which Android needs to start an activity from outside
     * one. CLEAR_TOP is set in both cases, so an existing instance comes to the front and the
     * activities above it are removed.
     */
    public static void start(Context context, String order_id) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("data", order_id);
        intent.setFlags(!(context instanceof Activity)
                ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Reports that no content has been shown yet: true until loadDetail makes the scroll view
     * visible, false after that.
     */
    @Override
    public boolean emptyLoading() {
        return !(scrollview.getVisibility() == View.VISIBLE);
    }

    /**
     * Fills every section from one bean. The order of steps matters. updateDealButton resets
     * colours and backgrounds, so the status-specific styling of the left button must come after
     * it. orderStatus is set before countDown ticks can arrive. The content is shown only at the
     * very end.
     */
    @Override
    public void loadDetail(final OrderDetailBean dateBean) {
        this.orderDetailBean = dateBean;

        orderdetailTitle.setText("订单号" + dateBean.order_id);
        orderdetailStatus.setText(dateBean.status_name);
        orderdetailStatusTip.setText(dateBean.status_tip);
        // The cancel-policy line is hidden whenever the policy text is empty.
        if (TextUtils.isEmpty(dateBean.hotel_cancel_policy)) {
            orderdetailStatusTip2.setVisibility(View.GONE);
        } else {
            orderdetailStatusTip2.setVisibility(View.VISIBLE);
            orderdetailStatusTip2.setText("取消政策:" + dateBean.hotel_cancel_policy);
        }

        orderdetailPayway.setText(dateBean.pay_type);
        orderdetailPaymoney.setText(Tool.formatMoney(this, dateBean.pay_money, 16));

        orderdetailHotelname.setText(dateBean.full_name);
        // For example, a room_name of "大床房" with a room_number of "2" shows as "大床房、2间".
        orderdetailRoomName.setText(dateBean.room_name + "、" + dateBean.room_number + "间");
        orderdetailBreakfast.setText(dateBean.is_breakfast);

        // Dates arrive as yyyy-MM-dd text; each line shows the short month/day label, the weekday
        // in parentheses, and the raw date field on a second line.
        String checkinTime = getFormatDate(dateBean.check_in);
        String checkouttime = getFormatDate(dateBean.check_out);
        orderdetailCheckintime.setText(String.format("%s(%s)\n%s", checkinTime, dateBean.check_in_week, dateBean.check_in_date));
        orderdetailCheckouttime.setText(String.format("%s(%s)\n%s", checkouttime, dateBean.check_out_week, dateBean.check_out_date));
        orderdetailCheckinDays.setText(dateBean.check_in_day + "晚");
        orderdetailAddress.setText(dateBean.hotel_address);
        updateGuestList(dateBean.guests);

        orderdetailCreate.setText(String.format("订单号：%s\n下单时间：%s",
                dateBean.order_id, dateBean.create_time));

        if (TextUtils.isEmpty(dateBean.remark)) {
            remarkRootView.setVisibility(View.GONE);
        } else {
            remarkRootView.setVisibility(View.VISIBLE);
            orderdetailRemark.setText(dateBean.remark);
        }

        // The invoice row shows only when invoice_show is exactly "1"; any other value, including
        // null, hides it.
        if (TextUtils.equals("1", dateBean.invoice_show)) {
            orderdetailTicket.setText(dateBean.invoice);
            orderdetailTicketRoot.setVisibility(View.VISIBLE);
        } else {
            orderdetailTicketRoot.setVisibility(View.GONE);
        }

        // The row appears only when give_integral parses to a number above zero.
        int integral = StringUtils.toInt(dateBean.give_integral);
        if (integral > 0) {
            orderdetailIntegralRoot.setVisibility(View.VISIBLE);
            orderdetailIntegral.setText(String.format("离店后送%s丁币", integral));
        } else {
            orderdetailIntegralRoot.setVisibility(View.GONE);
        }

        orderdetailUserphone.setText(dateBean.link_phone);

        updateRefundInfo(dateBean.refund);

        // "-1" hides the row. "1" opens ZhiFangActivity for this order. "2" and "3" only toast
        // choice_room_tip when it is not empty; "3" also removes the compound drawables of the
        // number view and shows the temporary-number view.
        if (TextUtils.equals(dateBean.open_choice_room, "-1")) {
            zhifangView.setVisibility(View.GONE);
        } else {
            zhifangView.setVisibility(View.VISIBLE);

            roomNumTextView.setText(dateBean.room_num);
            if (TextUtils.equals(dateBean.open_choice_room, "1")) {
                roomNumTempTextView.setVisibility(View.INVISIBLE);
                zhifangView.setOnClickListener(view -> {
                    Intent intent = new Intent(OrderDetailActivity.this, ZhiFangActivity.class);
                    intent.putExtra("data", order_id);
                    startActivity(intent);
                });
            } else if (TextUtils.equals(dateBean.open_choice_room, "2")) {
                roomNumTempTextView.setVisibility(View.INVISIBLE);
                zhifangView.setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(dateBean.choice_room_tip))
                        ToastUtils.show(dateBean.choice_room_tip);
                });
            } else if (TextUtils.equals(dateBean.open_choice_room, "3")) {
                roomNumTextView.setCompoundDrawables(null, null, null, null);
                roomNumTempTextView.setVisibility(View.VISIBLE);

                zhifangView.setOnClickListener(view -> {
                    if (!TextUtils.isEmpty(dateBean.choice_room_tip))
                        ToastUtils.show(dateBean.choice_room_tip);
                });
            }
        }

        // Must run before the styling below, because it resets the left button to white text on an
        // orange background.
        updateDealButton(dateBean);

        orderStatus = dateBean.status;
        // An unpaid order gets a solid red left button and a countdown from remain_time. An order
        // awaiting confirmation with is_reminder of 0 gets a grey, grey-text button and counts
        // down from reminder, but only when that value is positive.
        if (orderStatus == OrderStatus.NO_PAY) {
            leftDealView.setBackground(new ShapeDrawable.Builder()
                    .setCornerRadius(5).setSolid(ContextCompat.getColor(this, R.color.redff6562))
                    .create());
            mPresenter.countDown(dateBean.remain_time);
        } else if (OrderStatus.CONFIRMEDING == orderStatus && dateBean.is_reminder == 0) {
            leftDealView.setBackground(new ShapeDrawable.Builder()
                    .setCornerRadius(5).setSolid(Color.parseColor("#ededed"))
                    .create());
            leftDealView.setTextColor(getResources().getColor(R.color.gray999));

            if (dateBean.reminder > 0) {
                mPresenter.countDown(dateBean.reminder);
            }
        }

        // The resend-SMS entry exists only for CONFIRMED orders; it passes the order id and
        // contact phone to the edit screen.
        if (orderStatus == OrderStatus.CONFIRMED) {
            repeatSendSmsView.setVisibility(View.VISIBLE);
            repeatSendSmsView.setOnClickListener(view -> {
                EditAndSendSmsActivity.start(OrderDetailActivity.this, order_id, dateBean.link_phone);
            });
        } else {
            repeatSendSmsView.setVisibility(View.GONE);
        }

        // Shown last, so a partly filled page is never visible and emptyLoading turns false only
        // once everything is set.
        scrollview.setVisibility(View.VISIBLE);
    }

    /**
     * Parses yyyy-MM-dd and builds a two-digit month and day label; Calendar.MONTH is zero-based,
     * hence the +1. Any exception, such as null or text that does not parse, returns the input
     * unchanged.
     */
    private String getFormatDate(String dateData) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            Date date = sdf.parse(dateData);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DATE);

            StringBuffer label = new StringBuffer();
            // Pads by hand, so month 3 with day 12 gives "03月12日".
            if (month < 10) label.append(0);
            label.append(month).append("月");
            if (d < 10) label.append(0);
            label.append(d).append("日");

            return label.toString();
        } catch (Exception e) {
            return dateData;
        }
    }

    /**
     * The whole refund section is hidden when refund is null or refund_money is empty; otherwise
     * it builds the tip text and optionally the progress bar.
     */
    private void updateRefundInfo(OrderDetailBean.Refund refund) {
        if (refund != null && !TextUtils.isEmpty(refund.refund_money)) {
            refundRoot.setVisibility(View.VISIBLE);

            StringBuffer refundTips = new StringBuffer();

            float fMoney = StringUtils.toFloat(refund.refund_money);
            // Every back_status except "2" gets the "预计" prefix.
            if (!TextUtils.equals("2", refund.back_status)) {
                refundTips.append("预计");
            }
            // The raw strings are used here, not the parsed float: an account "X" with money "100"
            // gives "退回X账户¥100 ".
            refundTips.append(String.format("退回%s账户¥%s ", refund.refund_account, refund.refund_money));
            // The deduction part ends with a newline, so any integral or coupon text that follows
            // goes on the next line.
            if (StringUtils.toFloat(refund.deduct_price) > 0) {
                refundTips.append(String.format("扣除违约金¥%s\n", refund.deduct_price));
            }

            int integral = StringUtils.toInt(refund.refund_integral);
            if (integral > 0) {
                refundTips.append(String.format("退还%s个丁币 ", integral));
            }
            if (TextUtils.equals("1", refund.refund_coupon)) {
                refundTips.append("退还优惠券");
            }

            refundRips.setText(refundTips.toString());

            // The progress bar appears only when the parsed refund amount is positive and a
            // schedule of at least three steps exists. The tip text above is still shown for a
            // zero amount.
            if (fMoney > 0 && refund.schedule != null && refund.schedule.size() >= 3) {
                refundProgress.setVisibility(View.VISIBLE);

                // Only the first three entries are drawn, but the loop below scans all of them, so
                // the matched index can be 3 or more, which marks all three steps as reached.
                final List<OrderDetailBean.Progress> progressData = refund.schedule;

                // index of the first step whose status is "1", or 0 if none
                int pos = 0;
                // Trace: statuses "0","1","0" give pos 1, so step two is lit and step three is
                // not; statuses "0","0","0" leave pos at 0, so only step one is lit.
                for (int i=0; i<progressData.size(); i++) {
                    if (TextUtils.equals("1", progressData.get(i).status)) {
                        pos = i;
                        break;
                    }
                }

                // Step one is always drawn as reached, with its name and date.
                progressDotView1.setImageResource(R.drawable.shape_greendot);
                OrderDetailBean.Progress progress = progressData.get(0);
                progressTextView1.setText(progress.name + "\n" + progress.date);

                progress = progressData.get(1);
                // A reached step gets a green line, a green dot, and its name with its date; an
                // unreached step gets a grey line, the background dot, and its name only.
                if (pos > 0) {
                    refundProgress1.setBackgroundColor(Color.parseColor("#41c123"));
                    progressDotView2.setImageResource(R.drawable.shape_greendot);
                    progressTextView2.setText(progress.name + "\n" + progress.date);
                    progressTextView2.setTextColor(Color.parseColor("#41c123"));
                } else {
                    refundProgress1.setBackgroundColor(Color.parseColor("#ededed"));
                    progressDotView2.setImageResource(R.drawable.shape_bgdot);
                    progressTextView2.setText(progress.name);
                    progressTextView2.setTextColor(Color.parseColor("#999999"));
                }

                progress = progressData.get(2);
                if (pos > 1) {
                    refundProgress2.setBackgroundColor(Color.parseColor("#41c123"));
                    progressDotView3.setImageResource(R.drawable.shape_greendot);
                    progressTextView3.setText(progress.name + "\n" + progress.date);
                    progressTextView3.setTextColor(Color.parseColor("#41c123"));
                } else {
                    refundProgress2.setBackgroundColor(Color.parseColor("#ededed"));
                    progressDotView3.setImageResource(R.drawable.shape_bgdot);
                    progressTextView3.setText(progress.name);
                    progressTextView3.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                refundProgress.setVisibility(View.GONE);
            }
        } else {
            refundRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Runs again each time the screen returns to the front, so coming back from pay, cancel or
     * comment screens reloads the order. Without the IS_LOGIN flag the screen closes instead of
     * loading.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (SPUtils.getBoolean("IS_LOGIN")) {// 登录
            mPresenter.loadDetail();
        } else {
            this.finish();
        }
    }

    /**
     * Puts the button word on line one and the label on line two. AbsoluteSizeSpan(11, true) sizes
     * text at 11dp from just after the word (index 3 for "去付款", 2 for "催单") to the end. For
     * example, label "14:59" gives "去付款\n14:59" with the span over indexes 3 to 9. A tick for any
     * other status changes nothing.
     */
    @Override
    public void countDown(String label) {
        if (orderStatus == OrderStatus.NO_PAY) {
            SpannableString ss = new SpannableString("去付款\n" + label);
            ss.setSpan(new AbsoluteSizeSpan(11, true), 3, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            leftDealView.setText(ss);
        }else if (OrderStatus.CONFIRMEDING == orderStatus) {
            SpannableString ss = new SpannableString("催单\n" + label);
            ss.setSpan(new AbsoluteSizeSpan(11, true), 2, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            leftDealView.setText(ss);
        }
    }

    /**
     * The views are reused across reloads, so the colour and backgrounds are reset first. Each
     * listed status then sets visibility, text and listeners for all three slots. A status not
     * listed leaves the slots as the previous load left them.
     */
    private void updateDealButton(OrderDetailBean dateBean) {
        leftDealView.setTextColor(Color.WHITE);
        leftDealView.setBackgroundResource(R.drawable.shape_corner5orange);
        middleDealView.setBackgroundResource(R.drawable.shape_corner5orange);
        rightDealView.setBackgroundResource(R.drawable.shape_corner5orange);

        switch (dateBean.status) {
            // Finished-without-stay states (cancelled, refunded, refused) offer delete on the left
            // and rebook in the middle.
            case OrderStatus.CANCEL2:
            case OrderStatus.CANCEL:
            case OrderStatus.REFUND:
            case OrderStatus.CANCEL_REFUND:
            case OrderStatus.REFUSE:
            case OrderStatus.CANCEL3: {
                leftDealView.setVisibility(View.VISIBLE);
                middleDealView.setVisibility(View.VISIBLE);
                rightDealView.setVisibility(View.GONE);

                leftDealView.setText("删除");
                leftDealView.setOnClickListener(view -> {
                    deleteOrder(dateBean.order_id);
                });

                middleDealView.setText("再次预订");
                middleDealView.setOnClickListener(view -> {
                    againOrder(dateBean.hotel_id);
                });
                break;
            }
            // Refunding offers only rebooking.
            case OrderStatus.REFUNDING: {
                leftDealView.setVisibility(View.VISIBLE);
                middleDealView.setVisibility(View.GONE);
                rightDealView.setVisibility(View.GONE);

                leftDealView.setText("再次预订");
                leftDealView.setOnClickListener(view -> {
                    againOrder(dateBean.hotel_id);
                });
                break;
            }
            // Unpaid offers pay and cancel; loadDetail later recolours the left button and its
            // countdown adds the remaining time.
            case OrderStatus.NO_PAY: {
                leftDealView.setVisibility(View.VISIBLE);
                middleDealView.setVisibility(View.VISIBLE);
                rightDealView.setVisibility(View.GONE);

                leftDealView.setText("去付款");
                middleDealView.setText("取消订单");

                leftDealView.setOnClickListener(view -> goPay(dateBean.order_id));
                middleDealView.setOnClickListener(view -> cancelOrder(dateBean.order_id));
                break;
            }
            // Cancel works only when is_cancel is "1". Otherwise the button gets the grey outline
            // and its listener is cleared explicitly, since an earlier load may have attached one.
            case OrderStatus.CONFIRMED: {
                leftDealView.setVisibility(View.VISIBLE);
                middleDealView.setVisibility(View.VISIBLE);
                rightDealView.setVisibility(View.GONE);

                leftDealView.setText("取消订单");
                if (TextUtils.equals(dateBean.is_cancel, "1"))
                    leftDealView.setOnClickListener(view -> cancelOrder(dateBean.order_id));
                else {
                    leftDealView.setBackgroundResource(R.drawable.shape_grayline_5corner);
                    leftDealView.setOnClickListener(null);
                }

                middleDealView.setText("再次预订");
                middleDealView.setOnClickListener(view -> {
                    againOrder(dateBean.hotel_id);
                });
                break;
            }
            // Checked-in offers only rebooking.
            case OrderStatus.CHECKIN: {
                leftDealView.setVisibility(View.VISIBLE);
                middleDealView.setVisibility(View.GONE);
                rightDealView.setVisibility(View.GONE);

                leftDealView.setText("再次预订");
                leftDealView.setOnClickListener(view -> {
                    againOrder(dateBean.hotel_id);
                });
                break;
            }
            // Only this state shows all three slots. The middle one is "write a review" when
            // evaluate_status is 0 and "see review" for any other value.
            case OrderStatus.FINISH: {
                leftDealView.setVisibility(View.VISIBLE);
                middleDealView.setVisibility(View.VISIBLE);
                rightDealView.setVisibility(View.VISIBLE);

                leftDealView.setText("删除");
                leftDealView.setOnClickListener(view -> {
                    deleteOrder(dateBean.order_id);
                });

                rightDealView.setText("再次预订");
                rightDealView.setOnClickListener(view -> {
                    againOrder(dateBean.hotel_id);
                });

                if (dateBean.evaluate_status == 0) {
                    middleDealView.setText("点评有礼");
                    middleDealView.setOnClickListener(view -> doComment(dateBean.order_id));
                } else  {
                    middleDealView.setText("查看评论");
                    middleDealView.setOnClickListener(view -> seeComment(dateBean.order_id));
                }
                break;
            }
            // Awaiting confirmation shows hurry on the left and cancel in the middle, with the
            // same is_cancel rule as CONFIRMED. Any greying of the left button happens later in
            // loadDetail.
            case OrderStatus.CONFIRMEDING: {
                leftDealView.setVisibility(View.VISIBLE);
                middleDealView.setVisibility(View.VISIBLE);
                rightDealView.setVisibility(View.GONE);

                leftDealView.setText("催单");
                middleDealView.setText("取消订单");
                if (TextUtils.equals(dateBean.is_cancel, "1"))
                    middleDealView.setOnClickListener(view -> cancelOrder(dateBean.order_id));
                else {
                    middleDealView.setBackgroundResource(R.drawable.shape_grayline_5corner);
                    middleDealView.setOnClickListener(null);
                }

                leftDealView.setOnClickListener(view -> hurryOrder(dateBean.order_id));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Joins guests as "name/phone", one per line; the newline is added only before the second and
     * later entries. When checkList rejects the list, the text is set to empty.
     */
    public void updateGuestList(List<Person> guests) {
        StringBuffer strGuest = new StringBuffer();
        if (Preconditions.checkList(guests)) {
            for (Person p : guests) {
                if (strGuest.length() > 0) strGuest.append("\n");
                strGuest.append(p.name).append("/")
                        .append(p.phone);
            }
        }
        orderdetailGuestView.setText(strGuest.toString());
    }

    /**
     * Also stores the order id in the field that the click handlers later use, so it runs before
     * any of them.
     */
    @Override
    protected OrderDetailPresenter getPresenter() {
        order_id = getIntent().getStringExtra("data");
        return new OrderDetailPresenter(order_id);
    }

    /**
     * Transparent so the full-screen layout shows through; initData pads the header to make room
     * for the status bar.
     */
    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_details;
    }

    /**
     * The header is padded 40dp, plus the status bar height on Lollipop and later, so its content
     * starts below the status bar in full-screen mode.
     */
    @Override
    protected void initData() {
        float paddingTop = DimensUtils.dp2px(this, 40.0f);
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            paddingTop += DimensUtils.getStatusBarHeight(getResources());
        }
        topRootView.setPadding(0, (int) paddingTop, 0, 0);

        scrollview.setOnScrollChangeListener(new AScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
                // The title background fades in with scroll: t=100 gives alpha 60. From t=427 the
                // product passes 255 and is clamped to opaque white.
                int alpha = (int) (t*0.6f);
                if (alpha <= 0xff)
                    mTitleRootView.setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));
                else
                    mTitleRootView.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
            }
        });

        // After a network error, retry asks the presenter to load again.
        setNetErrListener(() -> mPresenter.loadDetail());
    }

    /**
     * Clicks can come before the first load ends, so each hotel action checks that the bean and
     * the needed field exist.
     */
    @OnClick({R.id.orderdetail_back,
            R.id.orderdetail_hotelname_root,
            R.id.orderdetail_facilities,
            R.id.orderdetail_map,
            R.id.orderdetail_hotelphone,
            R.id.orderdetail_paydetailed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.orderdetail_back:
                this.finish();
                break;
            case R.id.orderdetail_hotelname_root: {
                if (orderDetailBean != null
                        && !TextUtils.isEmpty(orderDetailBean.hotel_id))
                    HotelDetailActivity.start(this, orderDetailBean.hotel_id);
                break;
            }
            case R.id.orderdetail_facilities: {
                if (orderDetailBean != null
                        && !TextUtils.isEmpty(orderDetailBean.hotel_id))
                    HotelDetailActivity.start(this, orderDetailBean.hotel_id, true);
                break;
            }
            case R.id.orderdetail_hotelphone:
                if (orderDetailBean != null && !TextUtils.isEmpty(orderDetailBean.kefu)) {
                    callPhone(orderDetailBean.kefu);
                }
                break;
            // Needs latitude to be non-empty; it passes both coordinate pairs, bd_lat/bd_lon and
            // latitude/longitude, along with the address and hotel name.
            case R.id.orderdetail_map:
                if (orderDetailBean != null && !TextUtils.isEmpty(orderDetailBean.latitude)) {
                    SelectMapDialog.showMapDialog(this,
                            orderDetailBean.bd_lat,
                            orderDetailBean.bd_lon,
                            orderDetailBean.latitude,
                            orderDetailBean.longitude,
                            orderDetailBean.hotel_address,
                            orderDetailBean.full_name);
                }
                break;
            // The pay-detail dialog is fed a BookingInfo built from the loaded order.
            case R.id.orderdetail_paydetailed:
                if (orderDetailBean != null) {
                    OrderDetailDialog.showOrderDetailDialog(this,
                            mapToBookingBean(orderDetailBean), false, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the price fields and builds the discount list in order: coupon, then integral, then
     * one entry per activity. Coupon and integral appear only when they parse above zero, while
     * activity entries are added whatever their amount. is_deposit is set only for "1" and
     * otherwise keeps the BookingInfo default.
     */
    private BookingInfo mapToBookingBean(OrderDetailBean b) {
        BookingInfo info = new BookingInfo();
        info.room_name = b.room_name;
        info.booking_day = b.check_in_day;
        info.booking_num = b.room_number;
        info.total_price = b.total_money;
        info.pay_money = b.pay_money;
        info.price_list = b.price_detail;

        info.discount = new ArrayList<>();
        if (StringUtils.toFloat(b.coupon_pay_money) > 0) {
            KeyValue kv = new KeyValue();
            // The label goes in fakeKey and the amount string in fakeValue, the pair the booking
            // dialog lists.
            kv.fakeKey = "优惠券优惠";
            kv.fakeValue = b.coupon_pay_money;
            info.discount.add(kv);
        }
        if (StringUtils.toFloat(b.integral_pay_money) > 0) {
            KeyValue kv = new KeyValue();
            kv.fakeKey = "丁币抵扣";
            kv.fakeValue = b.integral_pay_money;
            info.discount.add(kv);
        }

        if (b != null && b.activity != null) {
            for (OrderDetailBean.ActvityBean act : b.activity) {
                KeyValue kv = new KeyValue();
                kv.fakeKey = act.activity_tag;
                kv.fakeValue = act.activity_pay_money;
                info.discount.add(kv);
            }
        }

        if (TextUtils.equals(b.is_deposit, "1")) {
            info.is_deposit = "1";
        }
        return info;
    }

    /**
     * Delegates dialling of the service number to Tool.
     */
    private void callPhone(String phone) {
        Tool.callPhone(this, phone);
    }

    /**
     * Works together with the transparent status bar colour and the padding added in initData.
     */
    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens payment for the order; on return, onStart reloads the status.
     */
    @Override
    public void goPay(String order_id) {
        PayActivity.start(this, order_id, true);
    }

    /**
     * Cancelling happens on a separate screen; the reload in onStart picks up the new status when
     * it closes.
     */
    @Override
    public void cancelOrder(String order_id) {
        CancelOrderActivity.start(this, order_id);
    }

    /**
     * Shows loading and sends the hurry request. On success it toasts the server message, hides
     * loading and reloads. On a result error it calls orderStatusChange first and then returns
     * whatever the base handler decides.
     */
    @Override
    public void hurryOrder(String order_id) {
        showLoading();
        HttpHelper.convert(HttpHelper.getOrderService().hurryOrder(order_id))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        ToastUtils.show(resultBean.message);
                        hideLoading();

                        mPresenter.loadDetail();
                    }
                    @Override
                    public boolean dealResultException(ResultException e) {
                        orderStatusChange();
                        return super.dealResultException(e);
                    }
                });
    }

    /**
     * Reloads this page and posts an OrderEvent with an empty id on the default EventBus for any
     * subscribers.
     */
    final void orderStatusChange() {
        mPresenter.loadDetail();

        EventBus.getDefault().post(new OrderEvent(""));
    }

    @Override
    public void modifyOrder(String order_id) {
        ModifyOrderActivity.start(this, order_id);
    }

    /**
     * Rebooking opens the hotel's detail page by hotel id.
     */
    @Override
    public void againOrder(String hotel_id) {
        HotelDetailActivity.start(this, hotel_id);
    }

    @Override
    public void seeComment(String order_id) {
        SeeEvaluateActivity.start(this, order_id);
    }

    @Override
    public void doComment(String order_id) {
        WriteEvaluateActivity.start(this, order_id);
    }

    /**
     * Does nothing when ConfirmTipsDialog.canShow is false. The delete request is sent only when
     * the user picks "删除"; "点错了" simply closes the dialog.
     */
    @Override
    public void deleteOrder(final String order_id) {
        if (!ConfirmTipsDialog.canShow()) return;

        new ConfirmTipsDialog.Builder(this)
                .setTitle("删除后订单记录无法还原和查询，\n确认删除？")
                .setListener(bool -> {
                    if (bool) {
                        showLoading();
                        HttpHelper.convert(HttpHelper.getOrderService().getDeleteOrder(order_id))
                                .compose(bindUntilLife())
                                .subscribe(new ApiObserver<ResultBean>() {
                                    @Override
                                    public void onNext(ResultBean resultBean) {
                                        ToastUtils.show(resultBean.message);
                                        EventBus.getDefault().post(new OrderEvent(order_id));

                                        hideLoading();
                                        OrderDetailActivity.this.finish();
                                    }
                                    @Override
                                    public boolean dealResultException(ResultException e) {
                                        orderStatusChange();
                                        return super.dealResultException(e);
                                    }
                                });
                    }
                })
                .setNoText("点错了")
                .setYesText("删除")
                .build()
                .show();
    }
}
