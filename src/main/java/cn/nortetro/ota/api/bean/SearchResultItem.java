/*
 * Holds one search suggestion. Its style code from the response doubles as its item type, so each
 * kind gets its own row layout.
 */
package cn.nortetro.ota.api.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索结果 -- 商圈 地铁 地标 路线
 */
public class SearchResultItem implements MultiItemEntity {
    public String key;
    public String key_name;
    public String address;
    public String score;
    /**
     * Gson fills id from hotel_id, hotel_group_id or id, so several result kinds share one field.
     * Name works the same way with name or full_name.
     */
    @SerializedName(value = "id_",alternate = {"hotel_id", "hotel_group_id", "id"})
    public String id;
    @SerializedName(value = "name_", alternate = {"name", "full_name"})
    public String name;
    public String price;
    public int style;//0商圈,1地铁,2地标,3路线,4酒店名字推荐
    @Override
    public int getItemType() {
        return style;
    }

}
