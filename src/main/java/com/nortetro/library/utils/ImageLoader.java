package com.nortetro.library.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network pictures into ImageViews with Glide.
 */
public class ImageLoader {
    private static final int DEFAULT_COLOR = 0xFFEEEEEE;

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * Shows placeholderRes while loading and when the load fails.
     */
    public static void load(Context context, ImageView view, String url, int placeholderRes) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes)).into(view);
    }

    /**
     * Shows a copy at the given fraction of the size (e.g. 0.1f) first.
     */
    public static void load(Context context, ImageView view, String url, float thumbnail) {
        Glide.with(context).load(url).thumbnail(thumbnail).into(view);
    }

    /**
     * Shows a plain grey picture while loading and when the load fails.
     */
    public static void loadAndDefault(Context context, ImageView view, String url) {
        ColorDrawable def = new ColorDrawable(DEFAULT_COLOR);
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(def).error(def)).into(view);
    }

    /**
     * Loads a Qiniu picture scaled down to percent of its size by Qiniu's imageMogr2 processing.
     */
    public static void loadQNSmallPic(Context context, ImageView view, String url, int percent) {
        String small = url == null || url.contains("?") ? url : url + "?imageMogr2/thumbnail/!" + percent + "p";
        Glide.with(context).load(small).into(view);
    }
}
