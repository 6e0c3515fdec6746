/*
 * Null and zero-length text both count as empty; whitespace does not.
 */
package com.lormedex.calridex.utils.text;

public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
