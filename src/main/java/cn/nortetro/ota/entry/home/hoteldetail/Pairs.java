/*
 * Couples a view with an integer y; the constructor leaves name null.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.view.View;

public class Pairs {

    public View view;
    public int y;
    public String name;

    public Pairs(View view, int y) {
        this.view = view;
        this.y = y;
    }
}
