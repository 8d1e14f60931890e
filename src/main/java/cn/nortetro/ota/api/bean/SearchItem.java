package cn.nortetro.ota.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search target (district, trading area, landmark, brand...): the filter key, its id and name.
 * Also a row of the search history table, keyed by id so a repeated search replaces its old row.
 */
@Entity
public class SearchItem implements Parcelable {
    @Id
    public String id;
    public String name;
    public String key;

    public SearchItem() {
    }

    public SearchItem(String id, String name, String key) {
        this.id = id;
        this.name = name;
        this.key = key;
    }

    protected SearchItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };
}
