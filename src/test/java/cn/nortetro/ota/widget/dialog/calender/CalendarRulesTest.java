/*
 * Robolectric tests of the month list built by SelectCalenderDialog.getMonthDate and of how
 * CalenderAdapter turns taps into a stay. Dates are compared with LocalDate.now() through yyyymmdd
 * ints from time, the same form as DateInfo.getTime. cells flattens the months into a map from
 * real date to cell, using the sign of day: 0 is a blank padding cell, a positive day can be
 * chosen, and a negative day is shown but cannot be chosen. tap finds a day's adapter position and
 * clicks a freshly bound holder, standing in for a user's tap.
 */
package cn.nortetro.ota.widget.dialog.calender;

import android.widget.FrameLayout;

import cn.nortetro.ota.R;
import cn.nortetro.ota.utils.DateUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nortetro.library.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The calendar's rules: which days can be chosen and how taps set check-in and check-out.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * BASIC_ISO_DATE gives yyyyMMdd, so 5 Mar 2024 becomes 20240305.
     */
    private static int time(LocalDate day) {
        return Integer.parseInt(day.format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** Every dated cell of the seven months, by its date. */
    private static Map<LocalDate, DateInfo> cells(List<MultiItemEntity> months) {
        // Keyed by the real date with the sign stripped from day; LinkedHashMap keeps the cells in
        // month order.
        Map<LocalDate, DateInfo> cells = new LinkedHashMap<>();
        for (MultiItemEntity m : months) {
            for (DateInfo d : ((MonthInfo) m).days) {
                if (d.day != 0) {
                    cells.put(LocalDate.of(d.year, d.month, Math.abs(d.day)), d);
                }
            }
        }
        return cells;
    }

    @Test
    public void onlyTodayAndTheBookingWindowAfterItCanBeChosenEachDayUnderItsWeekday() {
        // A stored booking_day of 3 makes today and the three days after it selectable and every
        // other cell negative.
        SPUtils.put("ald_config_json", "{\"booking_day\":3}");
        List<MultiItemEntity> months = SelectCalenderDialog.getMonthDate();
        assertEquals(7, months.size());
        Map<LocalDate, DateInfo> cells = cells(months);
        for (Map.Entry<LocalDate, DateInfo> e : cells.entrySet()) {
            long from = e.getKey().toEpochDay() - TODAY.toEpochDay();
            assertEquals(e.getKey().toString(), from >= 0 && from <= 3, e.getValue().day > 0);
            // DayOfWeek runs from Monday 1 to Sunday 7, so % 7 moves Sunday to 0, matching
            // getWeekName's Sunday-first columns.
            assertEquals(e.getKey().toString(), DateUtils.getWeekName(e.getKey().getDayOfWeek().getValue() % 7), e.getValue().week);
        }
        assertEquals("今天", cells.get(TODAY).desc);
        assertEquals("明天", cells.get(TODAY.plusDays(1)).desc);
        // Only today and tomorrow get a label; later days have a null desc.
        assertNull(cells.get(TODAY.plusDays(2)).desc);
        // The last month shown is the sixth after this one.
        assertTrue(cells.containsKey(TODAY.plusMonths(6).withDayOfMonth(1)));
    }

    @Test
    public void aTapBeforeOrAfterTheStayStartsANewOneAndALaterTapEndsIt() {
        List<MultiItemEntity> months = SelectCalenderDialog.getMonthDate();
        DateInfo today = cells(months).get(TODAY), tomorrow = cells(months).get(TODAY.plusDays(1));
        // The adapter starts with today and tomorrow as the stay; expandAll lays the days out as
        // flat items so tap can find their positions.
        CalenderAdapter adapter = new CalenderAdapter(months, today, tomorrow);
        adapter.expandAll();
        List<int[]> chosen = new ArrayList<>();
        // Each callback records the start and end times; an end of 0 means the stay is still open.
        adapter.setSelectedListener((anchor, start, end) -> chosen.add(new int[]{start.getTime(), end.getTime()}));

        // Five taps give three callbacks: +5 alone, then +2 alone, then +2 to +4; the repeat tap
        // on +2 and the tap on +6 add none.
        tap(adapter, TODAY.plusDays(5));
        tap(adapter, TODAY.plusDays(2));
        tap(adapter, TODAY.plusDays(2));
        tap(adapter, TODAY.plusDays(4));
        tap(adapter, TODAY.plusDays(6));
        assertEquals(3, chosen.size());
        assertEquals(time(TODAY.plusDays(5)), chosen.get(0)[0]);
        assertEquals(0, chosen.get(0)[1]);
        assertEquals(time(TODAY.plusDays(2)), chosen.get(1)[0]);
        assertEquals(0, chosen.get(1)[1]);
        assertEquals(time(TODAY.plusDays(2)), chosen.get(2)[0]);
        assertEquals(time(TODAY.plusDays(4)), chosen.get(2)[1]);
        // The range chosen is the adapter's own: the dates it was given stay as they were.
        assertEquals(time(TODAY), today.getTime());
    }

    /**
     * Scans past month headers to the DateInfo with the day's time; it throws if the day is
     * missing. A new DAY_TYPE holder is bound at that position in a throwaway parent, so its click
     * goes to that day.
     */
    private static void tap(CalenderAdapter adapter, LocalDate day) {
        List<MultiItemEntity> data = adapter.getData();
        int p = 0;
        while (!(data.get(p) instanceof DateInfo) || ((DateInfo) data.get(p)).getTime() != time(day)) {
            p++;
        }
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BaseViewHolder holder = adapter.createViewHolder(parent, CalenderAdapter.DAY_TYPE);
        adapter.bindViewHolder(holder, p);
        holder.itemView.findViewById(R.id.item_day_root).performClick();
    }
}
