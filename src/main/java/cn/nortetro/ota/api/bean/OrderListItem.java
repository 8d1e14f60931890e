package cn.nortetro.ota.api.bean;

/**
 * Summary row in an order list: id, int status, name, hotel, money, room and dates. status and
 * evaluate_status are ints, so both read 0 when absent.
 */
public class OrderListItem {
    public String order_id;
    public int status;
    public String status_name;
    public String is_cancel;
    public String hotel_id;
    public String full_name;
    public String hotel_address;
    public String pay_money;
    public String give_integral;
    public String latitude;
    public String longitude;
    public String room_name;
    public String room_number;
    public String check_out;
    public String check_in_day;
    public String check_in;
    public int evaluate_status;
}
