/*
 * Source-only int constants for HotelListAdapter's mode: IDLE for plain rows, SWIPE for the
 * share/delete menu and CHOICE for checkable rows.
 */
package cn.nortetro.ota.entry.adapter;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ListStatus.IDLE, ListStatus.SWIPE, ListStatus.CHOICE})
@Retention(RetentionPolicy.SOURCE)
public @interface ListStatus {
    int IDLE = 0;

    /**
     * 滑动菜单状态
     */
    int SWIPE = 1;

    /**
     * 选择状态
     */
    int CHOICE = 2;
}
