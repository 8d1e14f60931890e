/*
 * Runs the app's start-up through Host, which launches activities, answers permission prompts and
 * settles pending work. On a first start the flow is splash, then guide, then main, and the guide
 * records that it has been seen. Main has three pages switched by its tab bar, and its home page
 * shows a city and a recommended list. On a later start an ad screen appears, showing a picture
 * that main saved, and it can be skipped to reach main.
 */
package cn.nortetro.ota.entry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.flyco.tablayout.CommonTabLayout;
import com.nortetro.library.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import apphost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each test gets a fresh Host from setUp, and tearDown stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstStartGoesThroughTheGuideToMainWithItsTabsAndTheHomeFeed() {
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        host.answerPermissions(splash, true);

        Activity guide = host.next();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.guide_enter).performClick();
        host.settle();
        // After the guide's enter button is pressed, first_install reads false, which is why the
        // second launch in the other test does not show the guide.
        assertFalse(SPUtils.getBoolean("first_install", true));

        MainActivity main = (MainActivity) host.next();
        ViewPager pages = main.findViewById(R.id.home_viewpager);
        CommonTabLayout tabs = main.findViewById(R.id.home_tablayout);
        assertEquals(3, pages.getAdapter().getCount());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        // Going back to the first tab and settling lets the home page's city and recommended list
        // load before they are read.
        host.settle();

        TextView city = main.findViewById(R.id.home_location);
        RecyclerView recommended = main.findViewById(R.id.home_hotlist_rlv);
        assertEquals("北京", city.getText().toString());
        assertTrue(recommended.getAdapter().getItemCount() > 0);
    }

    /** Native graphics, as AppHost runs, so the saved picture is really read from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondStartShowsTheAdTheMainScreenSavedAndGoesOnToMain() {
        Activity splash = host.launch();
        host.answerPermissions(splash, true);
        host.next().findViewById(R.id.guide_enter).performClick();
        host.settle();
        Activity main = host.next();
        // By the time main is shown, an ad has been stored, so checkAds reports true before the
        // relaunch.
        assertTrue(AdsActivity.checkAds());
        // The test presses back twice before it expects main to be finishing.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        host.launch();
        Activity ads = host.next();
        assertTrue(ads instanceof AdsActivity);
        Bitmap picture = ((BitmapDrawable) ((ImageView) ads.findViewById(R.id.ads_image)).getDrawable()).getBitmap();
        // The 180-pixel width is read from the bitmap decoded out of the saved file; the native
        // graphics mode makes that decode real.
        assertEquals(180, picture.getWidth());
        ads.findViewById(R.id.ads_skip).performClick();
        assertTrue(ads.isFinishing());
        assertTrue(host.next() instanceof MainActivity);
    }
}
