/*
 * Holds one calendar cell's year, month, day and labels, and supplies an ordering key, next-day
 * arithmetic and formatted date strings. The sign of day carries state: 0 means a padding cell and
 * a negative value means a day that is shown but not bookable.
 */
package cn.nortetro.ota.widget.dialog.calender;

import android.text.TextUtils;

import cn.nortetro.ota.utils.DateUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DateInfo implements MultiItemEntity {

    public int day;
    public int month;
    public int year;
    public String desc;
    public String week;

    public void init(int day, int month, int year, String desc, String week) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.desc = desc;
        this.week = week;
    }

    public void init(DateInfo day) {
        this.day = day.day;
        this.month = day.month;
        this.year = day.year;
        this.desc = day.desc;
        this.week = day.week;
    }

    /**
     * Month lengths come from DateUtils.getMonthDays. The last day of a month rolls to day 1 of
     * the next month, and the last day of December rolls to January 1 of the following year. The
     * returned instance has empty desc and week.
     */
    public DateInfo getNextDay() {
        DateInfo nextDay = new DateInfo();
        nextDay.init(day, month, year, "", "");

        int monthDay = DateUtils.getMonthDays(nextDay.year, nextDay.month);

        if (monthDay > nextDay.day) {
            nextDay.day += 1;
        } else {
            nextDay.day =1;
            if (nextDay.month <12) {
                nextDay.month += 1;
            } else {
                nextDay.month = 1;
                nextDay.year += 1;
            }
        }
        return nextDay;
    }

    /**
     * Returns desc, such as the today or tomorrow label, when it is set, and otherwise the weekday
     * name.
     */
    public String getLabDesc() {
        if (!TextUtils.isEmpty(desc)) {
            return desc;
        }
        return week;
    }

    /**
     * Uses the absolute value, so greyed negative days still show their day number.
     */
    public String getDay() {
        return String.valueOf(Math.abs(day));
    }


    /**
     * Packs the date as year*10000+month*100+day, so month 3, day 9 of year Y gives Y*10000+309.
     * Plain integer comparison then follows calendar order. An all-zero instance gives 0.
     */
    public int getTime() {
        return year * 10000 + month * 100 + day;
    }


    /**
     * Zero-pads month and day to two digits, so month 3, day 9 gives 03月09日. getDate2 gives 03-09,
     * and getDate3 adds the year in front.
     */
    public String getDate() {
        StringBuilder date = new StringBuilder();
        if (month < 10) {
            date.append("0");
        }
        date.append(month + "月");
        if (day < 10) {
            date.append("0");
        }
        date.append(day + "日");
        return date.toString();
    }

    public String getDate2() {
        StringBuilder date = new StringBuilder();
        if (month < 10) {
            date.append("0");
        }
        date.append(month + "-");
        if (day < 10) {
            date.append("0");
        }
        date.append(day);
        return date.toString();
    }

    public String getDate3() {
        StringBuilder date = new StringBuilder();
        date.append(year + "-");
        if (month < 10) {
            date.append("0");
        }
        date.append(month + "-");
        if (day < 10) {
            date.append("0");
        }
        date.append(day);
        return date.toString();
    }

    @Override
    public int getItemType() {
        return CalenderAdapter.DAY_TYPE;
    }
}
