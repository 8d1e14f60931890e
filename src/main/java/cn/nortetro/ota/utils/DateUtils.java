package cn.nortetro.ota.utils;

import java.util.Calendar;

/**
 * Calendar helpers for the date dialog. Week columns run 0..6 from Sunday (周日) to Saturday (周六).
 */
public class DateUtils {
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Days in a month; month is 1..12.
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Column of the 1st of the month, which is also the number of blank cells before it; month is
     * 0..11.
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * Column of today.
     */
    public static int getTodayWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static String getWeekName(int column) {
        return WEEK_NAMES[column];
    }
}
