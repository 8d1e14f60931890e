package cn.nortetro.ota.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hotel detail data: basic info, service images and lists, a comment summary, booking notices and
 * maxCoupon. booking_notice is an ArrayList of a Parcelable type, so it can go straight into a
 * Parcel or Bundle, while the service types are Serializable.
 */
public class HotelDetailBean {
    public HotelInfo hotel_info;
    public HotelService hotel_service;
    public CommentBean comment;
    public ArrayList<HotelDetailBean.KeyValue> booking_notice;
    public static class KeyValue implements Parcelable {
        public String key;
        public String value;
        /**
         * This is the only constructor. It reads key and then value, the order writeToParcel
         * writes them, so adding a field means changing both.
         */
        protected KeyValue(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild KeyValue objects from a Parcel through the protected constructor.
         */
        public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
            @Override
            public KeyValue createFromParcel(Parcel in) {
                return new KeyValue(in);
            }

            @Override
            public KeyValue[] newArray(int size) {
                return new KeyValue[size];
            }
        };
    }
    public String maxCoupon;
    /**
     * Serializable, like ServiceItem and HotelService, so a whole HotelService can be serialized.
     */
    public static class ServiceImg implements Serializable {
        public String img_url;
        public String type;
        public String type_name;
        public String num;
    }
    public static class ServiceItem implements Serializable {
        public String name;
        public String icon;
        public List<String> list;
    }
    /**
     * Both lists hold Serializable types, so serializing a HotelService also covers its images and
     * items.
     */
    public static class HotelService implements Serializable {
        public List<ServiceImg> imgList;
        public List<ServiceItem> serviceList;
    }
}
