package cn.nortetro.ota.api.bean;

/**
 * One hotel level choice: a display name paired with its level id.
 */
public class HotelLevelBean{
    public String level_name;
    public String level_id;
}
