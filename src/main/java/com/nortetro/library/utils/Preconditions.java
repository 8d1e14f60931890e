/*
 * Static argument checks: checkNotNull hands back its argument unchanged, so it can sit inline in
 * an assignment, and throws NullPointerException, with or without a message, when the argument is
 * null; checkList answers false for a null list.
 */
package com.nortetro.library.utils;

import java.util.List;

/**
 * Argument checks.
 */
public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * True when the list holds at least one element.
     */
    public static boolean checkList(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
