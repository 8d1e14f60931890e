package cn.nortetro.ota.api.bean;

/**
 * Order and hotel identifiers, full_name, and the gift_show and gift_tip strings.
 */
public class EvaluatePage {
    public String order_id;
    public String hotel_id;
    public String full_name;
    public String gift_show;
    public String gift_tip;
}
