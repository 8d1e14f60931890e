/*
 * One album photo with an image URL and a caption. It appears as a photo cell in the grid and can
 * be passed between components as a Parcelable.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AblumItem implements MultiItemEntity, Parcelable {

    public String img_url;
    public String remarks;

    /**
     * Reads the fields in the order writeToParcel writes them, URL first and then remarks;
     * swapping either side would mix up the two strings.
     */
    protected AblumItem(Parcel in) {
        img_url = in.readString();
        remarks = in.readString();
    }

    public static final Creator<AblumItem> CREATOR = new Creator<AblumItem>() {
        @Override
        public AblumItem createFromParcel(Parcel in) {
            return new AblumItem(in);
        }

        @Override
        public AblumItem[] newArray(int size) {
            return new AblumItem[size];
        }
    };

    @Override
    public int getItemType() {
        // Every instance is a photo cell, so the grid gives it one of its two columns.
        return HotelAlbumAdapter.TYPE_PHOTO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
        dest.writeString(remarks);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
