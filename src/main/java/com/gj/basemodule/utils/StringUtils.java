package com.gj.basemodule.utils;

import android.text.TextUtils;

public class StringUtils {

    /** The text, or the default when it is empty. */
    public static String orDefault(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
