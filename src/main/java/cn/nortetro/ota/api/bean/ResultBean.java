package cn.nortetro.ota.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A success flag plus a message read from message, msg or message_.
 */
public class ResultBean {
    public String success;
    @SerializedName(alternate = {"message","msg"},value = "message_")
    public String message;
}
