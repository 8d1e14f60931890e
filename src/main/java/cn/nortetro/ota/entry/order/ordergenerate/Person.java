/*
 * Contact entry holding a phone number and a full name.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

public class Person {

    public String phone;
    public String full_name;
}
