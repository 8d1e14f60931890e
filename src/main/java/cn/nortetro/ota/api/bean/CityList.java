package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Groups CityBean entries under one index string; type starts at 0 unless it is set.
 */
public class CityList {
    public String index;
    public List<CityBean> list;
    public int type = 0;//0 -- 城市名字, 1 -- 索引名字, 2 -- 分割线
}
