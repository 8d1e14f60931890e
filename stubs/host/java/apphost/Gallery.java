package apphost;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's photo gallery: pictures saved under DCIM/Camera of the external storage
 * and the media store (authority "media") that lists them for MediaStore.Images queries, newest first.
 */
public final class Gallery extends ContentProvider {
    private static Application app;
    private static final List<File> pictures = new ArrayList<>();

    /** Saves a one-colour picture on the phone, as the camera would, and returns its file. */
    public static File add(String name, int color) throws IOException {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            pictures.clear();
            Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pictures.add(0, file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // selection, selectionArgs and sortOrder are ignored, so every saved picture is returned,
        // newest first. The platform media store filters and sorts by them.
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < pictures.size(); i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case MediaStore.Images.Media._ID: row[c] = pictures.size() - i; break;
                    case MediaStore.Images.Media.DATA: row[c] = pictures.get(i).getAbsolutePath(); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[c] = pictures.get(i).getName(); break;
                    // Here this is the picture's rank in the list, not the seconds since the epoch
                    // that the platform media store reports.
                    case MediaStore.Images.Media.DATE_ADDED: row[c] = pictures.size() - i; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, unlike the platform media store, which adds a row and
        // returns its Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
