package cn.nortetro.ota.api.bean;

/**
 * Holds the string and out_trade_no values of a payment response, both as plain strings.
 */
public class AliPayBean {
    public String string;
    public String out_trade_no;
}
