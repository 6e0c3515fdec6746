/*
 * Parses a message's HTML into a SpannableString. Each <jump>..</jump> range becomes a clickable
 * span with no underline, and a click on it reports that range's index among the jumps. A new tag
 * handler is made for each call, so the numbering starts again at 0 for every text.
 */
package com.gj.rong.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Formats the rich text that messages and notices carry: HTML such as <font color>, and
 * <jump>..</jump> links, which call the listener with the link's index.
 */
public class GiftTextFormatter {

    public interface OnJumpClickListener {
        void onJumpClick(int index);
    }

    public static SpannableString format(Context context, String text, AvatarSize size, OnJumpClickListener listener) {
        // Null text gives an empty string rather than an error.
        if (text == null) {
            return new SpannableString("");
        }
        // fromHtml calls the handler for tags it does not know, such as jump, and passes it the
        // text built so far in output.
        Spanned spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, null, new JumpTagHandler(listener));
        return new SpannableString(spanned);
    }

    /** Marks each <jump> range with a link numbered in order. */
    private static class JumpTagHandler implements Html.TagHandler {
        private final OnJumpClickListener listener;
        /**
         * The offset in output where the latest opened jump began.
         */
        private int start;
        /**
         * How many jumps have closed so far; it supplies the next link's index.
         */
        private int count;

        JumpTagHandler(OnJumpClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!"jump".equalsIgnoreCase(tag)) {
                return;
            }
            if (opening) {
                start = output.length();
                return;
            }
            // Indices follow the order in which jumps close. In "<jump>a</jump> or
            // <jump>b</jump>", a tap on a reports 0 and a tap on b reports 1.
            int index = count++;
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With a null listener the links still take taps but do nothing.
                    if (listener != null) {
                        listener.onJumpClick(index);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Not calling super skips ClickableSpan's link colour as well as its
                    // underline, so the text keeps the colour the HTML gave it.
                    ds.setUnderlineText(false);
                }
            }, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
