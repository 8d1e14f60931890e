package cn.nortetro.ota.api.bean;

public class InitBean2 {
    /**
     * Position city, default city and price level data, read together.
     */
    public CityBean position_city;
    public CityBean default_city;
    public PriceLevelBean price_level;
}
