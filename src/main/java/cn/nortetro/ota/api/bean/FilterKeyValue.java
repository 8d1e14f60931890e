package cn.nortetro.ota.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id and name pair that can pass through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
public class FilterKeyValue implements Parcelable {
    public String id;
    public String name;


    public FilterKeyValue(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id and then name, the order writeToParcel writes them; swapping either side would
     * exchange the two values.
     */
    protected FilterKeyValue(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor, and sizes arrays for
     * Parcel reads.
     */
    public static final Creator<FilterKeyValue> CREATOR = new Creator<FilterKeyValue>() {
        @Override
        public FilterKeyValue createFromParcel(Parcel in) {
            return new FilterKeyValue(in);
        }

        @Override
        public FilterKeyValue[] newArray(int size) {
            return new FilterKeyValue[size];
        }
    };
}
