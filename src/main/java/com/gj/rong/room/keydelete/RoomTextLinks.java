package com.gj.rong.room.keydelete;

import android.text.method.LinkMovementMethod;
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
