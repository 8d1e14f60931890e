package cn.nortetro.ota.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One day's date, price, breakfast and room count in a price list.
 */
public class DailyPrice {
    public String date;
    /**
     * Accepts unit_price, price or price_ and is written back as price_.
     */
    @SerializedName(alternate = {"unit_price","price"},value = "price_")
    public String price;
    public String breakfast;
    /**
     * Accepts booking_num, room_num or num_ and is written back as num_.
     */
    @SerializedName(alternate = {"booking_num","room_num"},value = "num_")
    public String roomNums;//房间预定数量
}
