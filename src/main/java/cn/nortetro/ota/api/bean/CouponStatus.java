package cn.nortetro.ota.api.bean;

/**
 * Coupon list inherited from ListsBean, plus useful and disabled counts as strings.
 */
public class CouponStatus extends ListsBean<CouponBean>{
    public String useful_num;
    public String disabled_num;
}
