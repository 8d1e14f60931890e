package cn.nortetro.ota.api.bean;

/**
 * Integral count, the discount money it gives, a message and the use_integral flag.
 */
public class IntegralInfo {
    public String integral_num;
    public String discount_money;
    public String msg;
    public String use_integral;//是否使用了积分抵消金额 0 -- 没有真使用，1-- 真的使用了
}
