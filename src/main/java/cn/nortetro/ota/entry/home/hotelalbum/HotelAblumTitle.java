package cn.nortetro.ota.entry.home.hotelalbum;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Section title row of the album grid, e.g. "<type>(<count>)".
 */
public class HotelAblumTitle implements MultiItemEntity {
    private final String title;

    public HotelAblumTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * HotelAlbumAdapter.TYPE_TITLE.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
