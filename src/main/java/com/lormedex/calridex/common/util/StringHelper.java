package com.lormedex.calridex.common.util;

/** Checks on texts. */
public final class StringHelper {
    private StringHelper() {
    }

    /** True for null and for the empty text. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
