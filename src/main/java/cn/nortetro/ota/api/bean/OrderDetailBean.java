package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Full order detail: hotel and room, dates, money breakdown, invoice and payment state, guests,
 * daily prices, activities and refund progress. status, evaluate_status, reminder, is_reminder and
 * remain_time are ints and read 0 when absent, while most flags and amounts are strings that
 * callers must parse.
 */
public class OrderDetailBean {
    /**
     * One step of refund progress, listed in Refund.schedule, with its name, status and date.
     */
    public static class Progress {
        public String name;
        public String status;
        public String date;
    }

    /**
     * Refund details; the field stays null when the reply has no refund object.
     */
    public static class Refund {
        public String back_status;//退款的状态
        public String deduct_price;//补扣款费用
        public String refund_money;//实际到账金额
        public String refund_coupon;
        public String refund_integral;//返回积分
        public String refund_account;//退款到账的账户
        public List<Progress> schedule;
    }

    public String order_id;
    public String create_time;
    /**
     * Numeric status code; status_name carries its display text.
     */
    public int status;
    public String status_name;
    public String is_cancel;
    public String status_tip;
    public String is_breakfast;
    public String choice_room_tip;//选择房号的提示
    public String invoice;
    /**
     * 订单类型 0 - 不支持发票   1 - 支持发票 ， 2 - 已经补开过发票
     */
    public String invoice_show;
    public String hotel_id;
    public String full_name;
    public String hotel_address;
    public String pay_money;//实付
    public String total_money;//总价
    public String give_integral;//订单返回积分
    public String integral_pay_money;//积分抵扣的金额
    public String coupon_pay_money;//使用了多少优惠券
    public String latitude;
    public String longitude;
    public String bd_lat;
    public String bd_lon;
    public String link_phone;
    public String room_name;
    public String room_number;
    public String room_info;
    public String check_out_date;
    public String check_in_date;
    public String check_in;
    public String check_out;
    public String rc_id;
    public String open_choice_room;
    public String check_in_week;
    public String check_out_week;
    public int evaluate_status;
    public String remark;
    public String hotel_cancel_date;
    public int reminder;

    /**
     * One entry per activity on the order, each with its own activity_pay_money.
     */
    public List<ActvityBean> activity;

    public static class ActvityBean {
        public String ah_id;
        public String activity_name;
        public String activity_tag;
        public String activity_id;
        public String activity_pay_money;
    }

    public Refund refund;

    /**
     * 离店付款 2- 已付款金额，1- 需要付款金额
     */
    public String pay_type;
    public String is_deposit;
    public String check_in_day;
    /**
     * Guests as Person entries, while ModifyOrderBean uses LinkMan for the same role.
     */
    public List<Person> guests;

    /**
     * Per-day prices; the alternate names in DailyPrice let the price and room count keys vary.
     */
    public List<DailyPrice> price_detail;
    public String room_num;

    public int is_reminder;
    public int remain_time;
    public String hotel_cancel_policy;
    public String kefu;
}
