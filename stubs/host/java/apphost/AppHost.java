package apphost;

import android.app.Activity;

import cn.nortetro.ota.R;
import cn.nortetro.ota.entry.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (README, Start): the stub server, then the manifest's launcher
 * activity, following each screen the app opens until the main screen, with a PNG of each in
 * target/screens. On a first start the guide waits for its button, which is tapped as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        Host host = Host.start();
        try {
            Activity activity = host.launch();
            System.out.println("Screen: " + host.shoot(activity));
            host.answerPermissions(activity, true);
            while ((activity = host.next()) != null) {
                host.answerPermissions(activity, true);
                System.out.println("Screen: " + host.shoot(activity));
                if (activity instanceof GuideActivity) {
                    activity.findViewById(R.id.guide_enter).performClick();
                    host.settle();
                }
            }
        } finally {
            host.stop();
        }
    }
}
