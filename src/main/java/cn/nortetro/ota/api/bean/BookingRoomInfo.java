package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Describes a room being booked: hotel id, name, area, room type, and lists of label and notice
 * text.
 */
public class BookingRoomInfo {
    public String hotel_id;
    public String room_name;
    public String area;
    public String room_type;
    public List<String> label;
    public List<String> notice;
}
