package cn.nortetro.ota.api.bean;

import cn.nortetro.ota.widget.dialog.calender.DateInfo;

/**
 * Holds the current search choice together with the check-in and check-out dates as DateInfo.
 */
public class HotelVariable {
    public SearchItem searchItem;//是否选择了搜索行政区域 | Poi | 历史记录搜索数据
    public DateInfo checkIn;
    public DateInfo checkOut;
}
