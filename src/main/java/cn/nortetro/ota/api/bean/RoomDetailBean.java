package cn.nortetro.ota.api.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Room detail: prices, room and sell type, pay rules, facilities, labels, images and description.
 * Its three lists use the nested KeyValue below, not the top-level class.
 */
public class RoomDetailBean {
    public String avg_price;
    public String rc_id;
    public String room_name;
    public String room_type;
    public String sell_type;
    public String sell_type_name;
    public String total_price;
    public List<KeyValue> pay_rule;
    public List<KeyValue> facilities;
    public List<KeyValue> label;
    public List<String> img_list;
    public String roomDescription;

    /**
     * Key and value pair for a multi-type list. getItemType returns type, which is 0 unless code
     * sets it, so one list can mix row layouts.
     */
    public static class KeyValue implements MultiItemEntity{
        /**
         * Reads key, name or key_, while fakeValue reads value, remark or value_; both are written
         * back under the underscore names.
         */
        @SerializedName(alternate = {"key","name"},value = "key_")
        public String fakeKey;
        @SerializedName(alternate = {"value","remark"},value = "value_")
        public String fakeValue;
        public int type = 0;

        @Override
        public int getItemType() {
            return type;
        }
    }

}
