package com.gj.rong.room.keydelete;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.utils.GiftTextFormatter;

import java.util.List;

/** Texts whose <jump> parts are links to the message's jumps, in order. */
public class RoomTextLinks {

    public interface OnJumpClickListener {
        void onJumpClick(MessageJumpInfo info);
    }

    public static class ClickableSpanBuilder {

        /**
         * The same for the room's rows: the parts lead to the listener; color (when not 0) and
         * underline are how the parts look.
         */
        public static CharSequence build(String text, List<MessageJumpInfo> jumps, TextView view, int color, boolean underline, PartClickListener listener) {
            CharSequence built = build(text, jumps, view, color, listener::onClick);
            Spannable spannable = built instanceof Spannable ? (Spannable) built : new SpannableString(built);
            for (ClickableSpan span : spannable.getSpans(0, spannable.length(), ClickableSpan.class)) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                if (color != 0) {
                    spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (underline) {
                    spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannable;
        }

        /** The text with its n-th <jump> part leading to jumps[n]; the view takes taps on links. */
        public static CharSequence build(String text, List<MessageJumpInfo> jumps, TextView view, int color, OnJumpClickListener listener) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
            return GiftTextFormatter.format(view.getContext(), text, null, index -> {
                if (index < jumps.size()) {
                    listener.onJumpClick(jumps.get(index));
                }
            });
        }
    }
}
