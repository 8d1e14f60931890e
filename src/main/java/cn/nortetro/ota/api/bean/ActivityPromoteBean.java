package cn.nortetro.ota.api.bean;

/**
 * Pairs a promotion's discount_type and discount_info strings with a title.
 */
public class ActivityPromoteBean {
    public String discount_type;//活动的类型
    public String discount_info;//活动的内容
    public String title;
}
