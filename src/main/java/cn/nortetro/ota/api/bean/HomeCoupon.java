package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Home coupon block: an image, a list of the nested CouponBean, and the have_grant flag. The
 * nested class has no alternate JSON names, unlike the top-level CouponBean.
 */
public class HomeCoupon {
    public ImageBean img_info;
    public List<CouponBean> list;
    public static class CouponBean{
        public String type;
        public String type_name;
        public String c_id;
        public String title;
        public String limits;
        public String worth;
        public String full;
    }
    public String have_grant;
}
