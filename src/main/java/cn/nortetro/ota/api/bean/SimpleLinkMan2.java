package cn.nortetro.ota.api.bean;

/**
 * Like SimpleLinkMan, but also keeps the guest id and stores full_name under name. A null LinkMan
 * throws NullPointerException.
 */
public class SimpleLinkMan2 {
    public String id;//入住人ID
    public String name;//入住人姓名
    public String phone;//入住人电话

    public SimpleLinkMan2(LinkMan linkMan){
        this.name = linkMan.full_name;
        this.phone = linkMan.phone;
        this.id = linkMan.id;
    }
}
