package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Hotel summary: name, star data, type, address, two coordinate pairs, distance, images, score,
 * description, hot and collect flags, phone, check-in and check-out dates and labels.
 */
public class HotelInfo{
    public String name;
    public String star;
    public String star_name;
    public String hotel_type;
    public String address;
    public String longitude;
    public String latitude;
    /**
     * bd_lon and bd_lat are a second coordinate pair, kept apart from longitude and latitude.
     */
    public String bd_lon;
    public String bd_lat;
    public String distance;
    public List<String> img_list;
    public String img_num;
    public String star_type;
    public String comment_num;
    public String score;
    public String description;
    public String is_hot;
    public String is_collect;
    public String phone;
    public String check_in_date;
    public String check_out_date;
    public List<String> label;
}
