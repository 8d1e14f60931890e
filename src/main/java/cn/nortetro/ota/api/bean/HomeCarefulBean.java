package cn.nortetro.ota.api.bean;

/**
 * One recommended entry with a key id, key name, title, cover image and bewrite text.
 */
public class HomeCarefulBean {
    public String key_id;
    public String title;
    public String key_name;
    public String cover_img;
    public String bewrite;
}
