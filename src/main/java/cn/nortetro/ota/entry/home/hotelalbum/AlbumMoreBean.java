/*
 * A full-width row that holds a category's photos beyond the first four until the user expands it.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AlbumMoreBean extends AbstractExpandableItem<AblumItem> implements MultiItemEntity {
    @Override
    public int getItemType() {
        return HotelAlbumAdapter.TYPE_MORE;
    }

    @Override
    public int getLevel() {
        // Level 0 marks this as a top-level row for expansion.
        return 0;
    }
}
