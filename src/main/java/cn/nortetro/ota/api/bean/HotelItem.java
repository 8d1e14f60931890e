package cn.nortetro.ota.api.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One hotel row for a list adapter. It mixes parsed fields such as price, labels and promote_intro
 * with list state kept in code: choice, isHeader and extractId.
 */
public class HotelItem implements MultiItemEntity {
    public String hotel_id;
    /**
     * 特定日期
     */
    public String date;
    public String name;
    public String cover_img;
    public String price;//均价
    public String origin_price;
    public String star;
    public String star_name;
    public String score;
    public String comment_num;
    public String address;
    public List<String> label;

    public String hotel_type;
    public String trading;//体育场馆附近
    public String jvli;
    /**
     * choice and isHeader are plain booleans, so they stay false until code sets them.
     */
    public boolean choice;//是否是选中状态
    public String is_full;//是否被订满
    public PromoteInfoBean promote_intro;//促销信息
    public boolean isHeader;//true --- 作为数据头
    public String extractId;//头部筛选的id

    /**
     * Always returns 0, so a multi-type adapter gives every HotelItem the same view type, header
     * rows included.
     */
    @Override
    public int getItemType() {
        return 0;
    }
    public String is_lived;

}
