// Small stand-in replacement of Google flexbox-layout's FlexWrap for this app, written from the
// app's calls.
package com.google.android.flexbox;

/**
 * Whether items that do not fit go on to a new line.
 */
public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
