/*
 * Models one home-page search category as a top-level expandable row over SearchItem entries, and
 * is Parcelable. The parcel constructor and writeToParcel must agree on field order. itemType is
 * stored per instance, so each object picks its own row layout.
 */
package cn.nortetro.ota.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 主页 搜索种类
 */
public class SearchListBean extends AbstractExpandableItem<SearchItem> implements MultiItemEntity, Parcelable {

    public String key_name;//拼音简称
    public String title;//左侧标题
    public String extra_url;
    public List<SearchItem> list;
    public String icon;
    /**
     * Defaults to 0 and is returned unchanged by getItemType, so it must be set to pick another
     * layout. It is also parcelled.
     */
    public int itemType = 0;

    public SearchListBean(){
    }
    /**
     * Reads in exactly the order writeToParcel writes: four strings, then the SearchItem list,
     * then itemType. Reordering either side shifts every later value.
     */
    protected SearchListBean(Parcel in) {
        key_name = in.readString();
        title = in.readString();
        extra_url = in.readString();
        icon = in.readString();
        list = in.createTypedArrayList(SearchItem.CREATOR);
        itemType = in.readInt();
    }

    @Override
    public int getItemType() {
        return itemType;

    }

    @Override
    public int getLevel() {
        // Level 0 marks this as the outermost level of the expandable tree.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key_name);
        dest.writeString(title);
        dest.writeString(extra_url);
        dest.writeString(icon);
        // A null list is written as a marker and read back as null by createTypedArrayList.
        dest.writeTypedList(list);
        dest.writeInt(itemType);
    }

    /**
     * Static factory Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<SearchListBean> CREATOR = new Creator<SearchListBean>() {
        @Override
        public SearchListBean createFromParcel(Parcel in) {
            return new SearchListBean(in);
        }

        @Override
        public SearchListBean[] newArray(int size) {
            return new SearchListBean[size];
        }
    };
}
