package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Data for changing an order: room info, hotel name, guests as LinkMan, dates, room_number, rc_id,
 * coupon and integral amounts, alter_tip and remark.
 */
public class ModifyOrderBean {
    public String room_info;
    public String full_name;
    public List<LinkMan> guests;
    public String check_in;
    public String check_in_day;
    public String check_out;
    public String room_number;
    public String rc_id;
    public String coupon_pay_money;
    public String integral_pay_money;
    public String give_integral;
    public String alter_tip;
    public String remark;
}
