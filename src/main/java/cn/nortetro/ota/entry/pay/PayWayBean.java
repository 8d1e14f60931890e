/*
 * One payment option row, as PayWayAdapter draws it: icon resource id, display name and its PayWay
 * constant.
 */
package cn.nortetro.ota.entry.pay;

public class PayWayBean {

    public PayWayBean(int payIcon, String payName, @PayWay int payWay) {
        this.payIcon = payIcon;
        this.payName = payName;
        this.payWay = payWay;
    }

    public int payIcon;
    public String payName;
    public @PayWay
    int payWay;

}
