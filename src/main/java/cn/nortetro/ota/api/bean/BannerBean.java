package cn.nortetro.ota.api.bean;

import java.io.Serializable;

/**
 * Describes one banner, with its image and size, url, click_type, end time, title and share flag;
 * it is Serializable so it can be passed whole.
 */
public class BannerBean implements Serializable{
    public String id;
    public String image;
    public String width;
    public String height;
    public String url;
    public String click_type;
    public String end_time;
    public String title;
    public String share;
}
