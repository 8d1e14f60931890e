package cn.nortetro.ota.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A key and value pair that Gson fills from several JSON names, so city, id/name and key/value
 * shapes all map to one class.
 */
public class KeyValue {
    @SerializedName(alternate = {"city_id","id","key"},value = "key_")
    public String fakeKey;
    @SerializedName(alternate = {"city_name","name","value"},value = "value_")
    public String fakeValue;
    /**
     * Read from icon or fake.
     */
    @SerializedName(alternate = "icon",value = "fake")
    public String fake;
}
