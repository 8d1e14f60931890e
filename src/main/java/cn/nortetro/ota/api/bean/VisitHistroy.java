/*
 * Groups the hotels a user viewed under one date string.
 */
package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * 浏览记录
 */
public class VisitHistroy {
    public String date;
    public List<HotelItem> visit_list;
}
