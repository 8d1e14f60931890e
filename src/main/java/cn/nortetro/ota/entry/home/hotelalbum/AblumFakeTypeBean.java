/*
 * One album tab: its label, its type key, and the rows that selecting it shows.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AblumFakeTypeBean {

    public String title;
    public String type;

    public List<MultiItemEntity> list;
}
