package com.nortetro.library.utils;

import java.util.Locale;

/**
 * Number parsing that answers 0 on null or bad input, and money and URL text helpers.
 */
public class StringUtils {

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Drops trailing zeros after the decimal point, and the point itself: "8.50" gives "8.5", "20.0" gives "20".
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    /**
     * Two decimals at most, without trailing zeros: 12.5f gives "12.5".
     */
    public static String formatMoney(float money) {
        return subZeroAndDot(String.format(Locale.US, "%.2f", money));
    }

    /**
     * True when the text starts with a scheme such as "http://".
     */
    public static boolean isUrl(String s) {
        return s != null && s.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }
}
