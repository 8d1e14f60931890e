/*
 * Wraps one room-list response: the header room types plus the activity tags shown with them.
 */
package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * 房间外层
 */
public class RoomTypeOutBean {
    public List<ActivityPromoteBean> recommend_activity;//活动标签显示
    public List<RoomType> list;
}
