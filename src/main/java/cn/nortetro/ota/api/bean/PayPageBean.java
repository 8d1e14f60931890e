package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Payment page data: hotel and room, dates, remaining time, amounts, cover image, deposit flag,
 * discounts, guests and daily prices. Money and time values are kept as strings.
 */
public class PayPageBean {
    public String hotel_name;
    public String room_name;
    public String room_number;
    public String check_in;
    public String check_out;
    public String check_in_day;
    public String remain_time;
    public String pay_money;
    public String total_money;
    public String cover_img;
    public String is_deposit;
    public List<KeyValue> discount;
    public List<Person> guest_list;
    public List<DailyPrice> price_list;
}
