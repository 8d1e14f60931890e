package com.nortetro.library.widget;

import android.view.View;

/**
 * Scroll position callback of the library's scroll views.
 */
public interface OnScrollListener {
    void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
}
