package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Describes the filter options: grouped select lists, coupon strings, extra options, sort choices,
 * location groups and price levels.
 */
public class FilterBean {
    public List<FilterInner> select;
    /**
     * Sub-list inside a FilterInner value; FilterInner holds FilterInner2, which holds
     * FilterKeyValue, making three levels.
     */
    public static class FilterInner2{
        public String index;
        public List<FilterKeyValue> list;
    }
    public static class FilterInner{
        public String key_name;
        public String select_type;
        public String title;
        public List<FilterInner2> value;
    }
    public List<String> coupon;
    public List<ExtraBean> extra;
    public static class ExtraBean{
        public String id;
        public String key_name;
        public String name;
    }
    public List<FilterKeyValue> sort;
    //用于全城
    public List<FilterInner> location;
    public PriceLevelBean price_level;
}
