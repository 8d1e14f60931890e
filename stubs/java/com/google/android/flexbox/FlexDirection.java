// Small stand-in replacement of Google flexbox-layout's FlexDirection for this app, written from
// the app's calls.
package com.google.android.flexbox;

/**
 * Items are placed along a row, left to right.
 */
public interface FlexDirection {
    int ROW = 0;
}
