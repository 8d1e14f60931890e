package com.nortetro.library.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that never scrolls, for lists shown whole inside a scroll view.
 */
public class NotScrollVerticallManager extends LinearLayoutManager {

    public NotScrollVerticallManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
