package cn.nortetro.ota.api.bean;

import java.util.ArrayList;

/**
 * One integral record with its amount, time, channel and extra text lines.
 */
public class IntegralRecordItem {
    public String integral;
    public String create_time;
    public ArrayList<String> extra;
    public String channel;//用户评价，生成积分
}
