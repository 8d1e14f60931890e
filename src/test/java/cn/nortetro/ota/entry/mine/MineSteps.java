package cn.nortetro.ota.entry.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.nortetro.ota.LoggedIn;
import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.widget.dialog.UpdateDialog;

import com.flyco.tablayout.CommonTabLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apphost.Host;


/** Steps the mine-tab tests share: the seeded user's mine tab, its rows, hotels seen, results handed back. */
public final class MineSteps {
    public static final String PHONE = "13800138000";

    private MineSteps() {
    }

    /** Logs the seeded user in and opens Main on its mine tab; the home tab's update prompt is declined first. */
    public static MainActivity mineTab(Host host) {
        LoggedIn.as(host, PHONE);
        MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt instanceof UpdateDialog && prompt.isShowing()) {
            prompt.findViewById(R.id.dialog_update_no).performClick();
        }
        CommonTabLayout tabs = main.findViewById(R.id.home_tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        host.settle();
        return main;
    }

    /** Taps a row of the mine tab's list (0 history, 1 collection, 2 feedback, 3 FAQ) and returns the screen it opens. */
    public static Activity row(Host host, MainActivity main, int index) {
        RecyclerView rows = main.findViewById(R.id.me_recyclerview);
        rows.getChildAt(index).performClick();
        return host.next();
    }

    /** Looks at a hotel's detail page, which the server records as seen, and collects it if asked. */
    public static void seeHotel(Host host, String hotelId, boolean collect) {
        Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("data", hotelId));
        if (collect) {
            detail.findViewById(R.id.hd_collect).performClick();
            host.settle();
        }
        detail.finish();
        host.settle();
    }

}
