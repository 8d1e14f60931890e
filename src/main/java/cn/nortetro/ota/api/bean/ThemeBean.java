/*
 * Describes an app skin: a button color and icons for the order, user centre and index screens. It
 * also holds an id, a description, start and end times and a status string.
 */
package cn.nortetro.ota.api.bean;

import java.io.Serializable;

/**
 * 皮肤
 */
public class ThemeBean implements Serializable {
    public String theme;

    public String button_color;
    public String order_icon;
    public String user_center_icon;
    public String index_icon;

    public String id;
    public String describe;
    public String start_time;
    public String end_time;
    public String status;//0为禁用 1为启用
}
