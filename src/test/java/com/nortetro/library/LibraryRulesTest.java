/*
 * Robolectric tests, run with the library's BApplication as the application, covering SPUtils
 * defaults, StringUtils' forgiving number parsing, JsonUtils answering null on bad input, and
 * AbsRlvAdapter replacing or appending items with a notification.
 */
package com.nortetro.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.base.BApplication;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;
import com.nortetro.library.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BApplication.class)
public class LibraryRulesTest {

    /**
     * Static with a public field, so it can be built without an outer instance and filled from
     * JSON.
     */
    public static class Bean {
        public String name;
    }

    @Test
    public void missingPreferencesReadAsEmptyAndFalse() {
        // RetrofitService adds getString("device_token") to every form body: null would throw there.
        assertEquals("", SPUtils.getString("device_token"));
        // A missing boolean reads as false, and an int written with put reads back, ignoring its
        // default of 0.
        assertFalse(SPUtils.getBoolean("IS_LOGIN"));
        SPUtils.put("dontTips_version", 7);
        assertEquals(7, SPUtils.getInt("dontTips_version", 0));
    }

    @Test
    public void parsersAnswerZeroOnBadInput() {
        // Null or garbage gives 0 rather than an exception, and surrounding spaces are trimmed, so
        // " 12 " becomes 12.
        assertEquals(0, StringUtils.toInt(null));
        assertEquals(0, StringUtils.toInt("12a"));
        assertEquals(0f, StringUtils.toFloat(""), 0f);
        assertEquals(0d, StringUtils.toDouble("abc"), 0d);
        assertEquals(12, StringUtils.toInt(" 12 "));
        // Trailing zeros go and then a bare dot: 8.50 becomes 8.5 and 20.0 becomes 20, while 300
        // has no dot and keeps its zeros.
        assertEquals("8.5", StringUtils.subZeroAndDot("8.50"));
        assertEquals("20", StringUtils.subZeroAndDot("20.0"));
        assertEquals("300", StringUtils.subZeroAndDot("300"));
    }

    @Test
    public void jsonToBeanAnswersNullOnBadInput() {
        // Null, empty and truncated JSON all give null instead of throwing, while valid JSON fills
        // name.
        assertNull(JsonUtils.jsonToBean(null, Bean.class));
        assertNull(JsonUtils.jsonToBean("", Bean.class));
        assertNull(JsonUtils.jsonToBean("{\"name\":", Bean.class));
        assertEquals("Beijing", JsonUtils.jsonToBean("{\"name\":\"Beijing\"}", Bean.class).name);
    }

    @Test
    public void adapterReplacesOrAppendsAndRedraws() {
        Context context = RuntimeEnvironment.getApplication();
        // Layout 0 and an empty convert are enough, since no views are created; a null list still
        // gives zero items.
        AbsRlvAdapter<String> adapter = new AbsRlvAdapter<String>(context, null) {
            @Override
            public int getLayoutRes() {
                return 0;
            }

            @Override
            public void convert(ViewHolder holder, String item) {
            }
        };
        List<String> changes = new ArrayList<>();
        // Counts onChanged calls so the redraws can be checked.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.add("changed");
            }
        });
        assertEquals(0, adapter.getItemCount());

        // With true the list is appended, so "c" follows "a" and "b".
        adapter.updateList(Arrays.asList("a", "b"), false);
        adapter.updateList(Arrays.asList("c"), true);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getDatas());

        // With false the list is replaced, so only "d" remains; three calls give three onChanged
        // notifications.
        adapter.updateList(Arrays.asList("d"), false);
        assertEquals(Arrays.asList("d"), adapter.getDatas());
        assertEquals(3, changes.size());
    }
}
