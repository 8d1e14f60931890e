package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Promotion summary for one room choice, built only from a RoomInnerType.
 */
public class PromoteInfoBean {
    public String rc_id;
    public String price;
    public String rc_name;
    public String oriPrice;

    public List<PromoteInfo> promote_list;

    /**
     * Copies references, so promote_list is the same list as the item's promote_intro and changes
     * show in both; a null item throws NullPointerException.
     */
    public PromoteInfoBean(RoomInnerType item) {
        rc_id = item.rc_id;
        rc_name = item.room_name;
        promote_list = item.promote_intro;
        price = item.price;
        oriPrice = item.origin_price;
    }
}
