/*
 * Holds an entry's icon resource id, title, description and Class, each set by the constructor.
 */
package cn.nortetro.ota.entry.order;

public class MeEntryBean {
    public int  resIcon;
    public String title;
    public String desc;
    public Class clazz;

    public MeEntryBean(int resIcon, String title, String desc, Class clazz) {
        this.resIcon = resIcon;
        this.title = title;
        this.desc = desc;
        this.clazz = clazz;
    }
}
