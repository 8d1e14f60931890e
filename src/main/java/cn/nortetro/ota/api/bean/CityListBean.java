/*
 * Splits cities into an open_city list and a hot list, both of CityBean.
 */
package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * 不包括起供城市的列表
 */
public class CityListBean {
    public List<CityBean> open_city;
    public List<CityBean> hot;
}
