/*
 * Turns a room type into an expandable header row. It reuses every room field, reports item type 0
 * at level 1, and exposes its extra list as the child rows. The expanded flag is held on the
 * object itself.
 */
package cn.nortetro.ota.api.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 房间类型
 */
public class RoomType extends RoomInnerType implements MultiItemEntity, IExpandable<RoomInnerType> {
    private boolean isExpanded;
    public List<RoomInnerType> extra;

    public boolean hasSubItem() {
        // Only the exact string "1" in more counts as having children. A null or any other value
        // means no sub-items, whatever extra contains.
        return TextUtils.equals("1", more);
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @Override
    public List<RoomInnerType> getSubItems() {
        return extra;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
