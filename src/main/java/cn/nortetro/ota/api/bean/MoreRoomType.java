package cn.nortetro.ota.api.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The "more room types" row of the hotel detail; expanding it shows the room types it holds.
 */
public class MoreRoomType implements MultiItemEntity, IExpandable<RoomType> {
    public List<RoomType> list;
    public String desc;
    private boolean expanded;

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<RoomType> getSubItems() {
        return list;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * RoomTypeAdapter.TYPE_MORE.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
