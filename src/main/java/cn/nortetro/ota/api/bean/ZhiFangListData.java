/*
 * Holds a list of RoomBean entries and a tip string returned with them.
 */
package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * 直房列表数据
 */
public class ZhiFangListData {
    public String tip;
    public List<RoomBean> list;
}
