package cn.nortetro.ota.entry.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import apphost.Host;
import apphost.HostGeocoder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the home-area tests: where it is (a fix and its address), the main screen
 * opened on the home tab, a finger pulling a view down, and pictures of dialogs.
 */
public final class Device {
    private static int shots;

    private Device() {
    }

    /** A GPS fix at lat/lng whose address is in city; a null city leaves the device with no fix. */
    public static void locate(double lat, double lng, String city, String address) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        if (city != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            a.setAddressLine(0, address);
            HostGeocoder.set(a);
        } else {
            HostGeocoder.set(null);
        }
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the main screen with location allowed and returns its home tab. */
    public static HomeFragment home(Host host) {
        MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.answerPermissions(main, true);
        host.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The next screen of this app the app asked for, without opening it. */
    public static Intent peek() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** How many hotels the hotel list holds. */
    public static int hotels(Activity list) {
        RecyclerView rows = list.findViewById(R.id.lrecyclerview);
        return ((LRecyclerViewAdapter) rows.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The price the hotel list shows for the hotel of that name, or null when it shows no such hotel. */
    public static String price(Activity list, String hotel) {
        RecyclerView rows = list.findViewById(R.id.lrecyclerview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.item_hothotel_name);
            if (name != null && name.getText().toString().startsWith(hotel)) {
                return ((TextView) rows.getChildAt(i).findViewById(R.id.item_hothotel_price)).getText().toString();
            }
        }
        return null;
    }

    /** A finger pulling the view down by dy pixels from its middle, and letting go. */
    public static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y0 = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int y = 0; y <= dy; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y0 + y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }

    /** The last shown dialog of the given kind that still shows, or null. */
    public static <T extends Dialog> T dialog(Class<T> kind) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) {
                found = kind.cast(d);
            }
        }
        return found;
    }

    /**
     * Closes the dialogs still showing. Dialogs the app keeps in static fields (popups, calendar)
     * would otherwise count as showing in the next test and refuse to open.
     */
    public static void closeDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    /** Saves what the dialog shows as target/screens/dialog-NN-Name.png. */
    public static File shoot(Dialog dialog) throws IOException {
        View view = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("dialog-%02d-%s.png", ++shots, dialog.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
