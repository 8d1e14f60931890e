package cn.nortetro.ota.api.bean;

import java.io.Serializable;

/**
 * Payment result with the trade number, order id, paid money and granted integral count; it is
 * Serializable so it can be passed whole.
 */
public class PayResultBean implements Serializable {
    /**
     * out_trade_no : 商户单号
     * order_id : 订单号
     * pay_money : 实付金额
     */

    public String out_trade_no;
    public String order_id;
    public String pay_money;
    public String give_integral_num;
}
