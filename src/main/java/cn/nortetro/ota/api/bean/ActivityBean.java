package cn.nortetro.ota.api.bean;

/**
 * Carries one activity's display data; type starts at 1 and keeps that value when the parsed input
 * has no type.
 */
public class ActivityBean {
    public String activity_id;
    public int type = 1;
    public String activity_name;
    public String cover_img;
    public String bgColor;
    public String activity_tag;
    public String discount;
}
