package cn.nortetro.ota.api.bean;

import java.io.Serializable;

/**
 * Describes one advertisement, with its image and size, click url and start and end times; it is
 * Serializable so it can be passed whole.
 */
public class AdsBean implements Serializable{
    public String ad_id;
    public String title;
    public String ad_image;
    public String width;
    public String height;
    public String click_url;
    public String start_time;
    public String end_time;
}
