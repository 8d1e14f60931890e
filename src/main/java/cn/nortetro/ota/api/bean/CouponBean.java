package cn.nortetro.ota.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Describes one coupon with its status, worth and disabled state. Gson fills two of its fields
 * from several possible JSON names.
 */
public class CouponBean {
    public String type;
    public String type_name;
    public String title;
    /**
     * Read from end_time, useful_time or end_time_ and written back as end_time_; if several
     * appear, the value parsed last wins.
     */
    @SerializedName(alternate = {"end_time","useful_time"},value = "end_time_")
    public String useful_time;
    public String worth;
    public String status;
    public String click;
    /**
     * Read from c_id, coupon_id or c_id_ and written back as c_id_.
     */
    @SerializedName(alternate = {"c_id","coupon_id"},value = "c_id_")
    public String coupon_id;//选择优惠券使用，如果是使用坐满即用，为空 -1 唯一：优惠券id
    public String disabled;//是否被禁用 0：不禁用
    public String disabled_reason;//禁用原因
    //============================next is my's activity
    public String bewrite;
    public String url;

    /**
     * 是否展开
     */
    public boolean isExpand;
    public String hotel_id;
}
