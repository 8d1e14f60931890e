/* Stand-in for AMap location's result, not the real SDK: an Android fix plus its Geocoder address, or an error. */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String district = "";
    private String address = "";
    private String cityCode = "";
    private String adCode = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** Takes city, district and address line from Geocoder; city/ad codes from its extras "citycode"/"adcode". */
    void setAddress(Address a) {
        city = text(a.getLocality());
        district = text(a.getSubLocality());
        address = text(a.getAddressLine(0));
        Bundle extras = a.getExtras();
        if (extras != null) {
            cityCode = text(extras.getString("citycode"));
            adCode = text(extras.getString("adcode"));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#city=" + city + "#district=" + district
                + "#cityCode=" + cityCode + "#adCode=" + adCode + "#address=" + address
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}
