/*
 * Holds one bookable room row with fields read straight from the response, mostly as plain strings
 * or string lists. It reports item type 1, so a multi-type list adapter draws it with the layout
 * registered for type 1. RoomType extends it for header rows.
 */
package cn.nortetro.ota.api.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 详细房间类型
 */
public class RoomInnerType implements MultiItemEntity {
    public String rc_id;//room_id
    public String room_name;
    public String price;
    public String origin_price;
    public  String area;
    public String room_num;
    public String room_num_notice;//房间数不足提示
    public String  room_type;
    public String  more;
    public String cover_img;

    public List<PromoteInfo> promote_intro;//底部 标签
    public List<String> promote_tags;//右侧 标签
    public List<String> machine_promote;//机器人标签
    public List<String> label;//是否有无窗户


    public String img_num;
    public String free_deposite;
    public String vip_welfare;
    /**
     * Kept as text, so callers compare against "1" or "2" as strings.
     */
    public String sell_type;//销售类型：1为正常销售 2为秒杀销售
    public String sell_type_name;//销售类型名称

    @Override
    public int getItemType() {
        return 1;
    }

}
