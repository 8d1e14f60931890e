/*
 * Checks that a PriceRangeView keeps the range it was given when first measured and when measured
 * again at a new width.
 */
package cn.nortetro.ota.widget;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PriceRangeViewTest {

    /**
     * The width is exact and the height is held at 200, so only the width changes between calls.
     */
    private static void measure(PriceRangeView view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
    }

    @Test
    public void aSavedRangeStaysThroughTheFirstAndLaterMeasures() {
        PriceRangeView view = new PriceRangeView(RuntimeEnvironment.getApplication());
        // The saved pair is passed as "400" then "100" and reads back as min 100, max 400; the
        // second measure at 800 must not reset it.
        view.init(Arrays.asList("0", "100", "200", "300", "400", "500+"), "400", "100");
        measure(view, 1000);
        assertEquals("100", view.getMinPrice());
        assertEquals("400", view.getMaxPrice());
        measure(view, 800);
        assertEquals("100", view.getMinPrice());
        assertEquals("400", view.getMaxPrice());
    }
}
