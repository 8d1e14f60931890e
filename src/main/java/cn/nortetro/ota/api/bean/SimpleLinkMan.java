/*
 * Copies just a LinkMan's name and phone; passing null throws NullPointerException.
 */
package cn.nortetro.ota.api.bean;

/**
 * 入住人
 */
public class SimpleLinkMan {
    public String full_name;
    public String phone;

    public SimpleLinkMan(LinkMan linkMan){
        this.full_name = linkMan.full_name;
        this.phone = linkMan.phone;
    }
}
