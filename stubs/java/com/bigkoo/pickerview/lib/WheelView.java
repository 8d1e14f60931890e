// Small stand-in replacement of Android-PickerView's WheelView for this app, written from the app's
// calls.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One scrolling wheel of values, with divider lines across its full width above and below the
 * chosen value.
 */
public class WheelView extends NumberPicker {

    /** FILL: the divider lines run the full width of the wheel, the one kind drawn here. */
    public enum DividerType {
        FILL
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The value is chosen by turning the wheel, not by typing it.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
