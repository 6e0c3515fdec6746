/*
 * Walks the spannable's text one code point at a time. For each code point above 0xFF that has a
 * matching rc_emoji_ drawable in the app package, it lays an 18 dp image span over those
 * characters. The characters themselves are kept, and the same spannable is returned.
 */
package com.gj.rong.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import tv.zenlemex.core.util.UiUtils;

/** Shows the emoji of a text with the app's emoji images (drawables named rc_emoji_<code point>). */
public class EmojiUtils {

    public static Spannable parse(String text, Spannable spannable) {
        Context context = UiUtils.getContext();
        String shown = spannable.toString();
        int size = UiUtils.dpToPx(18);
        for (int i = 0; i < shown.length(); ) {
            int codePoint = shown.codePointAt(i);
            // A code point outside the BMP spans two chars, so i advances by the code point's
            // length rather than by one.
            int length = Character.charCount(codePoint);
            // The name uses lowercase hex, so U+1F600 looks up rc_emoji_1f600. getIdentifier gives
            // 0 when no such drawable exists, and that character stays plain text.
            int resId = codePoint > 0xFF ? context.getResources().getIdentifier(
                    "rc_emoji_" + Integer.toHexString(codePoint), "drawable", context.getPackageName()) : 0;
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId, null);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        return spannable;
    }
}
