package com.nortetro.library.utils;

import android.content.Context;
import android.os.Environment;

import com.nortetro.library.base.BApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * File paths and writing downloads to disk.
 */
public class FileUtils {

    /**
     * Writes the whole body to path; false when it could not be written.
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        File file = generateFile(new File(path));
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The app's folder on shared external storage, named after its package.
     */
    public static String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + BApplication.getApplication().getPackageName();
    }

    /**
     * Creates the file's parent folders and returns the file.
     */
    public static File generateFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * A folder under the external cache (or the internal cache when no external storage is mounted),
     * created if needed; the path ends with a separator.
     */
    public static String getCachePath(Context context, String dirName) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, dirName);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
