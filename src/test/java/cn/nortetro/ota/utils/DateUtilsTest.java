/*
 * Plain JUnit checks of DateUtils and DateInfo against hand-picked dates and against
 * java.util.Calendar. getMonthDays takes a 1-based month, while getFirstDayWeek takes Calendar's
 * 0-based constants, as the calls here show.
 */
package cn.nortetro.ota.utils;

import cn.nortetro.ota.widget.dialog.calender.DateInfo;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * DateUtils as the calendar dialog lays out a month: leading blanks, month length, week names.
 */
public class DateUtilsTest {

    @Test
    public void monthLengthsIncludingLeapFebruaries() {
        // Gregorian leap rule: 2000 is divisible by 400 and so leap, while 2100 is a century year
        // and not.
        assertEquals(31, DateUtils.getMonthDays(2024, 1));
        assertEquals(29, DateUtils.getMonthDays(2024, 2));
        assertEquals(28, DateUtils.getMonthDays(2023, 2));
        assertEquals(29, DateUtils.getMonthDays(2000, 2));
        assertEquals(28, DateUtils.getMonthDays(2100, 2));
        assertEquals(30, DateUtils.getMonthDays(2024, 4));
        assertEquals(31, DateUtils.getMonthDays(2024, 12));
    }

    @Test
    public void firstDayColumnAndWeekNamesShareTheSundayFirstConvention() {
        assertEquals(0, DateUtils.getFirstDayWeek(2024, Calendar.SEPTEMBER)); // Sunday 2024-09-01
        assertEquals(5, DateUtils.getFirstDayWeek(2024, Calendar.MARCH)); // Friday 2024-03-01
        assertEquals(6, DateUtils.getFirstDayWeek(2025, Calendar.FEBRUARY)); // Saturday 2025-02-01
        assertEquals("周日", DateUtils.getWeekName(0));
        assertEquals("周五", DateUtils.getWeekName(5));
        assertEquals("周六", DateUtils.getWeekName(6));

        // The dialog puts getFirstDayWeek blanks before day 1 and names each cell by its column.
        Calendar day = Calendar.getInstance();
        // The column of day d is (blanks + d - 1) % 7; Feb 2024 starts on a Thursday, so blanks is
        // 4 and day 29 lands in (4 + 28) % 7 = 4, Thursday again.
        int blanks = DateUtils.getFirstDayWeek(2024, Calendar.FEBRUARY);
        for (int d = 1; d <= DateUtils.getMonthDays(2024, 2); d++) {
            day.set(2024, Calendar.FEBRUARY, d);
            // Calendar numbers Sunday to Saturday as 1 to 7, so subtracting SUNDAY gives the 0 to
            // 6 columns.
            String expected = DateUtils.getWeekName(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
            assertEquals("2024-02-" + d, expected, DateUtils.getWeekName((blanks + d - 1) % 7));
        }
    }

    @Test
    public void todaysColumnMatchesItsCellInTheCurrentMonth() {
        // This uses the real clock, so getTodayWeek must agree with the grid formula on whatever
        // day the test runs.
        Calendar now = Calendar.getInstance();
        int column = DateUtils.getTodayWeek();
        int blanks = DateUtils.getFirstDayWeek(now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        assertEquals((blanks + now.get(Calendar.DATE) - 1) % 7, column);
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        assertEquals(names[now.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY], DateUtils.getWeekName(column));
    }

    @Test
    public void nextDayRollsOverMonthEndsByTheMonthLength() {
        // getTime packs a date as yyyymmdd; 28 Feb 2024 steps to the 29th because that February
        // has 29 days, while 31 Dec rolls over both the month and the year.
        assertEquals(20240229, next(28, 2, 2024));
        assertEquals(20240301, next(29, 2, 2024));
        assertEquals(20230301, next(28, 2, 2023));
        assertEquals(20240501, next(30, 4, 2024));
        assertEquals(20250101, next(31, 12, 2024));
    }

    /**
     * The month is 1-based here and the two trailing strings are left empty.
     */
    private static int next(int day, int month, int year) {
        DateInfo date = new DateInfo();
        date.init(day, month, year, "", "");
        return date.getNextDay().getTime();
    }
}
