package cn.nortetro.ota.entry.home.hoteldetail;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apphost.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the hotel detail, its album, comments, big photo, share and map share.
 */
public final class DetailScreens {

    private DetailScreens() {
    }

    public static HotelDetailActivity open(Host host, String hotelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("data", hotelId);
        return (HotelDetailActivity) host.open(intent);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next activity intent the app started, for itself or another app, taken without opening it. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the activities started so far (what logging in left behind). */
    public static void forgetStarted() {
        while (started() != null) {
            // drained
        }
    }
}
