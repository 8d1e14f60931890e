package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Price range strings and hotel level choices, kept together.
 */
public class PriceLevelBean{
    public List<String> price_range;
    public List<HotelLevelBean> level;
}
