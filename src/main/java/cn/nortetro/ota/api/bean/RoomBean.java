package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Room description, images, id and labels as top-level KeyValue pairs.
 */
public class RoomBean {
    public String roomDescription;
    public List<String> img_list;
    public String room_id;
    public List<KeyValue> label;
}
