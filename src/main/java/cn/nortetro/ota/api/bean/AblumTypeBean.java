/*
 * Holds one group of AblumItem entries with its type, title and num strings.
 */
package cn.nortetro.ota.api.bean;

import cn.nortetro.ota.entry.home.hotelalbum.AblumItem;

import java.util.List;

public class AblumTypeBean {
    public String type;
    public String title;
    public String num;
    public List<AblumItem> list;
}
