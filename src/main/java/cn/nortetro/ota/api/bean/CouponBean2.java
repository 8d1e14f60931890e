package cn.nortetro.ota.api.bean;

import java.util.List;

public class CouponBean2 {
    /**
     * A second coupon shape with c_id, end_time, worth, limits and a list of condition strings,
     * and no alternate JSON names.
     */
    public String c_id;
    public String type;
    public String type_name;
    public String title;
    public String end_time;
    public List<String> condition;
    public String worth;
    public String limits;
}
