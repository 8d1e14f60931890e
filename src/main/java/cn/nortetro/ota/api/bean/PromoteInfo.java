package cn.nortetro.ota.api.bean;

/**
 * One promotion: intro text, title and the money before the discount.
 */
public class PromoteInfo {
    public String intro;
    public String title;
    public String pre_discount_money;
}
