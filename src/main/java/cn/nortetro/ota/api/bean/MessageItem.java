package cn.nortetro.ota.api.bean;

/**
 * type values are strings, so compare against "1", not 1.
 */
public class MessageItem {
    public String title;
    public String content;
    public String create_time;
    public String type;//消息的类型，1-- 红包，2-- 优惠券，3-- 公告
    public String is_read;
    public String href;//跳转
}
