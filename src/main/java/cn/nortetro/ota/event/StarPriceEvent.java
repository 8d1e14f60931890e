/*
 * An event object holding one public description string, which the constructor sets.
 */
package cn.nortetro.ota.event;

public class StarPriceEvent {
   public String desc;

   public StarPriceEvent(String desc) {
      this.desc = desc;
   }
}
