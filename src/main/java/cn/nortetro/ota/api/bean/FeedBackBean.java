package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Feedback data: a phone string and the selectable types, each with an id and a name.
 */
public class FeedBackBean {
    public String phone;
    public List<FeedBackItem> type;
    public static class FeedBackItem{
        public String id;
        public String name;
    }
}
