/*
 * A source-only annotation that groups the int constants ALLDAY (1) and HOUR (2).
 */
package cn.nortetro.ota.extra;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RoomTypes {
   int ALLDAY = 1;
   int HOUR = 2;
}
