/*
 * An event object holding one public login flag, which the constructor sets.
 */
package cn.nortetro.ota.event;

public class LoginEvent {
   public boolean isLogin;

   public LoginEvent(boolean isLogin) {
      this.isLogin = isLogin;
   }
}
