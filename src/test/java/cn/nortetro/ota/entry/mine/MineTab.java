package cn.nortetro.ota.entry.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.MainActivity;

import com.flyco.tablayout.CommonTabLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apphost.Host;


/**
 * The main screen on its mine tab, and what the mine-area tests need of the device besides: a result handed back to
 * the screen that asked for it, a screen brought back to the front, the dialog on screen.
 */
public final class MineTab {

    private MineTab() {
    }

    public static MainActivity open(Host host) {
        MainActivity main = (MainActivity) host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the home tab asks for the location first; the user allows it
        host.answerPermissions(main, true);
        CommonTabLayout tabs = main.findViewById(R.id.home_tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        host.settle();
        return main;
    }

    /** Brings an activity back to the front after the screens above it closed: it pauses and resumes, as the device does. */
    public static void backTo(Host host, Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        host.settle();
    }

    /** The latest dialog of this type still on screen, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }
}
