package cn.nortetro.ota.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Startup data: version, current day, booking_day as an int, recommendations, callcenter, theme
 * and activities; it is Serializable so it can be passed whole.
 */
public class InitBean implements Serializable {
    public VersionBean version;
    public String now_day;
    public int booking_day;
    public List<HomeCarefulBean> recommend;
    public String callcenter;
    public ThemeBean theme;
    public List<ActivityBean> activity;
}
