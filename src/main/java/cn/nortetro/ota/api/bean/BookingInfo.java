package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Gathers the data for booking a room: ids, room count, per-day prices, discounts, money totals,
 * coupon and integral state, deposit and the link_man guests. Money and counts arrive as strings,
 * so callers parse them before doing arithmetic.
 */
public class BookingInfo {
    public String hotel_id;
    public String ah_id;
    public String activity_id;
    public String rc_id;
    public String room_name;
    public String room_num;
    public String avg_price;
    public List<String> consume_back;
    public List<Consume> consume_back_new;
    public String booking_num;
    public List<DailyPrice> price_list;
    public List<String> remark_label;
    /**
     * Uses the top-level KeyValue, so each entry may arrive under the key, id or city_id names.
     */
    public List<KeyValue> discount;
    public String total_price;
    public String after_promote_money;
    public String pay_money;
    public String is_deposit;
    public String sell_type;
    public String sell_type_name;
    public String booking_day;
    /**
     * Refers to the nested CouponBean below, not the top-level class of the same name.
     */
    public CouponBean coupon_info;
    public IntegralInfo integral_info;
    public List<LinkMan> link_man;

    public static class CouponBean {
        public String coupon_id;
        public String useful_num;
        public String coupon_discount;
    }
    public Deposit deposit;
    public String invoice;//是否补发票
    /**
     * Title and value pair that fills consume_back_new, next to the plain-string consume_back
     * list.
     */
    public static class Consume {
        public String title;
        public String value;
    }
    public static class Deposit {
        public String label;
        public String money;
    }
}
