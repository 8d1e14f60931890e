package com.nortetro.library.widget.photo.util;

/**
 * Colour strings for the photo viewer.
 */
public class JStringUtils {

    /**
     * Black with the given alpha (0..1) as "#AARRGGBB", e.g. 0.5 gives "#7F000000".
     */
    public static String getBlackAlphaBg(float alpha) {
        return String.format("#%02X000000", (int) (alpha * 255));
    }
}
