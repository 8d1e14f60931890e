package cn.nortetro.ota.api.bean;

/**
 * A guest's name, phone and id, with no alternate JSON names and no Parcel support.
 */
public class Person {
    public String name;
    public String phone;
    public String id;
}
