/*
 * Carries the title, cover image, description, link and tip for sharing content. Alternate Gson
 * keys let several response shapes fill the same fields, and the class is Serializable.
 */
package cn.nortetro.ota.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareBean implements Serializable {
    @SerializedName(value = "title_", alternate = {"title", "name"})
    public String title;
    @SerializedName(value = "image_", alternate = {"image", "cover_img"})
    public String cover_img;
    @SerializedName(value = "bewrite_", alternate = {"bewrite", "description"})
    public String description;
    public String url;
    public String tip;
}
