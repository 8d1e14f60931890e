/* Stand-in for Umeng share's image (a thumbnail given by its URL), not the real SDK. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
