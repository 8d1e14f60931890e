/*
 * Gathers membership-centre data: the rules text, the current user and each member level. A level
 * holds its card image, its benefits and a Condition with two integer bounds.
 */
package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * vip信息
 */
public class VipCenterInfo {

    public String rule;
    public List<LevelInfo> levelList;

    public UserInfo user;

    public static class LevelInfo{
        public String level_name;
        public String level_id;
        public String card_surface;
        public String remarks;
        public String higher_level_name;
        public List<Equity> equity;
        public Condition condition;
    }

    public static class Equity {
        public String def_value;
        public String equity_photo;
        public String title;
    }
    public static class Condition{
        public int less_equal;
        public int greater_equal;
    }

}
