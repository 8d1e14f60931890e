package com.nortetro.library.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.nortetro.library.base.BApplication;

/**
 * Shows a short toast with the application context; null or empty text shows nothing.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(BApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
