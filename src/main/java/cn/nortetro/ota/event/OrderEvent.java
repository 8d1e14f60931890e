/*
 * An event object holding one public order id string, which the constructor sets.
 */
package cn.nortetro.ota.event;

public class OrderEvent {
   public String order_id;

   public OrderEvent(String order_id) {
      this.order_id = order_id;
   }
}
