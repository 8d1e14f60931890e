/*
 * Carries three strings, title, desc and create, between Android components as a Parcelable. The
 * parcel constructor must read the fields in the same order that writeToParcel writes them; a null
 * string comes back as null.
 */
package cn.nortetro.ota.entry.extra;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoDescItem implements Parcelable {

  public String title;
  public String desc;
  public String create;

  public PhotoDescItem(String title, String desc, String create) {
    this.title = title;
    this.desc = desc;
    this.create = create;
  }

  protected PhotoDescItem(Parcel in) {
    title = in.readString();
    desc = in.readString();
    create = in.readString();
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(desc);
    dest.writeString(create);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
   */
  public static final Creator<PhotoDescItem> CREATOR = new Creator<PhotoDescItem>() {
    @Override public PhotoDescItem createFromParcel(Parcel in) {
      return new PhotoDescItem(in);
    }

    @Override public PhotoDescItem[] newArray(int size) {
      return new PhotoDescItem[size];
    }
  };
}
