package cn.nortetro.ota.api.bean;

/**
 * A CommentItem extended with four float sub-scores plus order, hotel, cover image and check-in
 * fields.
 */
public class Evaluate extends CommentItem{
    public float hygiene_score;
    public float equipment_score;
    public float service_score;
    public float environment_score;

    public String order_id;
    public String hotel_id;
    public String cover_img;
    public String check_in_time;
    public String full_name;

}
