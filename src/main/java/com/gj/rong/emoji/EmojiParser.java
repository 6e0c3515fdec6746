package com.gj.rong.emoji;

import android.text.SpannableString;

import com.gj.rong.utils.EmojiUtils;

/** A message text with its emoji shown as the app's emoji images. */
public class EmojiParser {

    public static SpannableString parse(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        EmojiUtils.parse(text, spannable);
        return spannable;
    }

    /** The same for a text that already carries spans (links...), which it keeps. */
    public static SpannableString parse(CharSequence text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        EmojiUtils.parse(spannable.toString(), spannable);
        return spannable;
    }
}
