package com.nortetro.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Deletes the app's cached files.
 */
public class DataCleanManager {

    /**
     * Empties the internal cache folder and, when mounted, the external one.
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteChildren(f);
            f.delete();
        }
    }
}
