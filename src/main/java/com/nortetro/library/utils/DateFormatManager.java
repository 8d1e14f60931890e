package com.nortetro.library.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Per-thread date formats, since SimpleDateFormat is not thread-safe.
 */
public class DateFormatManager {

    /**
     * Reads server dates such as "2024-05-01" or "2024-05-01 23:59:59" (the time part is ignored).
     */
    public static ThreadLocal<SimpleDateFormat> simpleDateFormatThreadLocal2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
    };

    /**
     * Shows a date as "2024.05.01".
     */
    public static ThreadLocal<SimpleDateFormat> simpleDateFormatThreadLocal3 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }
    };
}
