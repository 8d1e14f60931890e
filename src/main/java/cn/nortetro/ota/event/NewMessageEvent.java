/*
 * An event object holding one public new-message flag, which the constructor sets.
 */
package cn.nortetro.ota.event;

public class NewMessageEvent {
   public boolean hasNewMessage;

   public NewMessageEvent(boolean hasNewMessage) {
      this.hasNewMessage = hasNewMessage;
   }
}
