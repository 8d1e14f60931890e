package cn.nortetro.ota.entry.order.ordergenerate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.pay.PayActivity;
import cn.nortetro.ota.widget.EmptyLayout;
import cn.nortetro.ota.widget.dialog.LoadingTrAnimDialog;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apphost.Host;


/**
 * Steps the booking tests share: the seeded user's order page for a room, typing a guest, a
 * screen's answer handed back to the screen that asked, views by id.
 */
public final class Booking {
    public static final String PHONE = "13800138000";

    private Booking() {
    }

    /** Logs the seeded user in and opens the order page for a room of hotel 1001 with the extras HotelDetailActivity gives. */
    public static OrderGenerateActivity open(Host host, String rcId) {
        LoggedIn.as(host, PHONE);
        return page(host, rcId);
    }

    public static OrderGenerateActivity page(Host host, String rcId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderGenerateActivity.class)
                .putExtra("rc_id", rcId).putExtra("data", "高级大床房").putExtra("hotel_id", "1001").putExtra("hotel_name", "云栖酒店(王府井店)");
        OrderGenerateActivity page = (OrderGenerateActivity) host.open(intent);
        settle(host);
        return page;
    }

    /**
     * Host.settle until the app shows no loading (its dialog or a screen's empty layout), as a person
     * waits out a slow answer on a busy machine; at most ten rounds.
     */
    public static void settle(Host host) {
        for (int i = 0; i < 10; i++) {
            host.settle();
            if (!loading()) {
                return;
            }
        }
    }

    /** Host.settle until the condition holds, at most ten rounds: for answers the app shows no loading for. */
    public static void until(Host host, BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            host.settle();
        }
    }

    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingTrAnimDialog && dialog.isShowing()) {
                return true;
            }
        }
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            for (View empty : views(activity.getWindow().getDecorView(), R.id.empty_layout)) {
                if (((EmptyLayout) empty).getEmptyStatus() == EmptyLayout.STATUS_LOADING) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Types a guest's name and phone into a row of the order page, as a person does. */
    public static void guest(Activity page, int row, String name, String phone) {
        View rows = page.findViewById(R.id.order_g_checkin_person_rlv);
        ((TextView) views(rows, R.id.item_checkin_name).get(row)).setText(name);
        ((TextView) views(rows, R.id.item_checkin_phone).get(row)).setText(phone);
    }

    /** Hands what a finished screen set as its result back to the screen that started it for a result. */
    public static void back(Host host, Activity caller, Activity child) {
        host.returnResult(child, caller);
        settle(host);
    }

    /** Taps the list row that holds the view. */
    public static void tapRow(Host host, View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle(host);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views with this id under root, in drawing order. */
    public static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The showing dialog, newest first, that holds a view with this id; what a person sees on top. */
    public static Dialog dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Taps the row of a list in the dialog on top that shows this text. */
    public static void choose(Host host, int id, int row) {
        settle(host);
        tapRow(host, views(dialog(id).getWindow().getDecorView(), id).get(row));
    }

    /** The seeded user's booking of one room for one night, submitted: the pay screen it opens. */
    public static PayActivity payScreen(Host host) {
        OrderGenerateActivity page = open(host, "10011");
        guest(page, 0, "张三", "13700137000");
        return (PayActivity) submit(host, page).get(0);
    }

    /** Submits the order page; returns the next screens the app opened, as the host opens them. */
    public static List<Activity> submit(Host host, Activity page) {
        page.findViewById(R.id.order_g_pay).performClick();
        settle(host);
        List<Activity> opened = new ArrayList<>();
        for (Activity next = host.next(); next != null; next = host.next()) {
            opened.add(next);
        }
        return opened;
    }
}
