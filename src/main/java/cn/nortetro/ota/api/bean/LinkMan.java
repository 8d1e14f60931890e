package cn.nortetro.ota.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A guest contact with name, phone, id and certificate. Gson can parse it and it can pass through
 * Android Parcels; the copy constructor gives a separate object to edit.
 */
public class LinkMan implements Parcelable {
    /**
     * Read from name, full_name or name_ and written back as name_.
     */
    @SerializedName(alternate = {"name","full_name"},value = "name_")
    public String full_name;
    public String phone;
    public String id;
    public String certificate;

    /**
     * Reads the four strings in the order writeToParcel writes them; keep both in step when adding
     * a field.
     */
    protected LinkMan(Parcel in) {
        full_name = in.readString();
        phone = in.readString();
        id = in.readString();
        certificate = in.readString();
    }

    public static final Creator<LinkMan> CREATOR = new Creator<LinkMan>() {
        @Override
        public LinkMan createFromParcel(Parcel in) {
            return new LinkMan(in);
        }

        @Override
        public LinkMan[] newArray(int size) {
            return new LinkMan[size];
        }
    };

    public LinkMan() {

    }

    /**
     * Copies all four fields; a null argument throws NullPointerException. Strings are immutable,
     * so the copy can be changed freely.
     */
    public LinkMan(LinkMan linkMan) {
        this.full_name = linkMan.full_name;
        this.phone = linkMan.phone;
        this.id = linkMan.id;
        this.certificate = linkMan.certificate;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: full_name, phone, id, certificate.
        dest.writeString(full_name);
        dest.writeString(phone);
        dest.writeString(id);
        dest.writeString(certificate);
    }
}
