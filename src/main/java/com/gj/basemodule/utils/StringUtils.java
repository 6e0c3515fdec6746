package com.gj.basemodule.utils;

import android.text.TextUtils;

public class StringUtils {

    /** The text, or the default when it is empty. */
    public static String orDefault(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }

    /** The name to show for a user: the remark the viewer gave them, else their nickname. */
    /** The remark the user gave someone, else their nickname. */
    public static String getDisplayName(String nickname, String remark) {
        return TextUtils.isEmpty(remark) ? orDefault(nickname, "") : remark;
    }
}
