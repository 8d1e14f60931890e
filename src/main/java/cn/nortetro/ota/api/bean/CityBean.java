package cn.nortetro.ota.api.bean;

import java.io.Serializable;

/**
 * A city: its name, area code (the server's city code; "L..." for a located city) and address.
 */
public class CityBean implements Serializable {
    private String name;
    private String area_code;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
