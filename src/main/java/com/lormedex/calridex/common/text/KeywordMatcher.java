package com.lormedex.calridex.common.text;

import java.util.regex.Pattern;

/** Finds contact details outside the app in a text: a phone number, a WeChat or QQ account. */
public class KeywordMatcher {
    private static final Pattern CONTACT = Pattern.compile(
            "1\\d{10}|(微信|weixin|vx|v信|wx|qq|扣扣)[^\\n]{0,4}[a-z0-9_-]{5,}", Pattern.CASE_INSENSITIVE);

    public static boolean containsContact(String text) {
        return text != null && CONTACT.matcher(text).find();
    }
}
