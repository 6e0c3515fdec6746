/*
 * Renders rows telling the user that someone commented on or replied to their moment. Each row
 * shows the current user's avatar, a time label and one sentence built from a clickable nickname,
 * an action phrase, the emoji-parsed comment text and a clickable detail link. The binder holds
 * the listener, the adapter's item list and the current user's info, and passes the list and user
 * info into the holder on every bind. The holder uses the list to compare its timestamp with the
 * previous row. setItems and setUserInfo must be called before rows bind, since the list and
 * headPic are read without null checks.
 */
package com.gj.rong.itembinder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.MessageUtils;
import com.gj.rong.utils.TimeUtils;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import com.gj.basemodule.image.ImageLoader;
import tv.zenlemex.core.util.UiUtils;

public class RongDynamicNotifyItemBinder extends ItemViewBinder<Object, RongDynamicNotifyItemBinder.DynamicNotifyMessageHolder> {

    private CommentActionListener  listener;
    /**
     * This should be the same list the adapter shows, so that getAdapterPosition() - 1 indexes the
     * row above.
     */
    private List<Object>           items;
    private IMUserInfo userInfo;

    public void setItems(List<Object> items) {
        this.items = items;
    }

    @NonNull
    @Override
    protected DynamicNotifyMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.rong_item_dynamic_notify, parent, false);
        return new DynamicNotifyMessageHolder(itemView, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull DynamicNotifyMessageHolder holder, @NonNull Object o) {
        // The list is handed over again on every bind so that holders always read the current
        // list.
        holder.setItems(items);
        holder.bind(o, userInfo);
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Both clickable parts of the sentence use this span, which keeps the nickname color and
     * removes the default link underline.
     */
    public static abstract class ClickableNicknameSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(UiUtils.getColor(R.color.dynamic_nickname));
            ds.setUnderlineText(false);
        }
    }

    public static class DynamicNotifyMessageHolder extends RecyclerView.ViewHolder {
        private CommentActionListener listener;
        private ImageView avatarView;
        private TextView  messageView;
        private TextView  timeView;

        private List<Object> items;

        /**
         * 3 * 60 * 1000 = 180000 ms, the gap passed to TimeUtils.isOverInterval.
         */
        private static final int TIME_GAP_MS = 3 * 60 * 1000;

        protected Object message;

        /**
         * The first row always shows its time. Other rows show it only when
         * TimeUtils.isOverInterval reports the gap to the previous row exceeds 180000 ms. Any
         * exception hides the label, including an index error when getAdapterPosition() returns
         * NO_POSITION (-1) or when items is null.
         */
        private void updateTimeLabel(Object message) {
            try {
                Object previousMessage;
                if (getAdapterPosition() == 0) {
                    previousMessage = null;
                } else {
                    previousMessage = items.get(getAdapterPosition() - 1);
                }

                // V2TIM timestamps are in seconds, so 1200 becomes 1200000 ms; an item that is not
                // a V2TIMMessage counts as 0.
                long currentMillis  = message instanceof V2TIMMessage ? ((V2TIMMessage) message).getTimestamp() * 1000 : 0;
                long previousMillis = previousMessage instanceof V2TIMMessage ? ((V2TIMMessage) previousMessage).getTimestamp() * 1000 : 0;
                if (previousMessage != null) {
                    if (TimeUtils.isOverInterval(currentMillis, previousMillis, TIME_GAP_MS)) {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(TimeUtils.formatTime(currentMillis, UiUtils.getContext()));
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(TimeUtils.formatTime(currentMillis, UiUtils.getContext()));
                }
            } catch (Exception e) {
                timeView.setVisibility(View.GONE);
            }
        }

        public DynamicNotifyMessageHolder(@NonNull View itemView, CommentActionListener listener) {
            super(itemView);
            this.listener = listener;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            messageView = itemView.findViewById(R.id.tv_message);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        public void setItems(List<Object> items) {
            this.items = items;
        }

        public void bind(Object message, IMUserInfo mineUser) {
            this.message = message;

            MessageContent messageContent = MessageUtils.getContent(message);
            // Content of any other kind returns here, leaving the views as the previous binding
            // set them.
            if (!(messageContent instanceof CustomDynamicNotifyMessage)) {
                return;
            }

            CustomDynamicNotifyMessage dynamicNotifyMessage = (CustomDynamicNotifyMessage) messageContent;

            // The avatar shown is the current user's, taken from mineUser, not the commenter's.
            if (TextUtils.isEmpty(mineUser.headPic)) {
                avatarView.setImageResource(R.drawable.im_avatar_default);
            } else {
                ImageLoader.getInstance()
                           .newRequest()
                           .error(R.drawable.im_avatar_default)
                           .placeholder(R.drawable.im_avatar_default)
                           .load(mineUser.headPic)
                           .into(avatarView.getContext(), avatarView);
            }

            updateTimeLabel(message);

            final long   momentId = dynamicNotifyMessage.getExtra().commentInfo.momentId;
            final String userId   = dynamicNotifyMessage.getExtra().commentInfo.userId;
            final String nickname = dynamicNotifyMessage.getExtra().commentInfo.nickname;

            String       commentText;
            // Type 1 uses the "commented" phrase, and every other type uses the "replied" phrase.
            if (dynamicNotifyMessage.getExtra().type == 1) {
                commentText = UiUtils.getString(R.string.dynamic_other_comment);
            } else {
                commentText = UiUtils.getString(R.string.dynamic_other_reply);
            }
            final String commentContent = dynamicNotifyMessage.getExtra().commentInfo.content;
            final String momentText     = UiUtils.getString(R.string.dynamic_other_reply_detail);

            SpannableStringBuilder messageBuilder = new SpannableStringBuilder();

            // nickname and content must be non-null, since their lengths set the span ranges.
            SpannableString nicknameSpannable = new SpannableString(nickname);
            nicknameSpannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.dynamic_nickname)), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nicknameSpannable.setSpan(new ClickableNicknameSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onNicknameClick(userId);
                }
            }, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString commentSpannable = new SpannableString(commentText);
            commentSpannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)), 0, commentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString detailSpannable = EmojiParser.parse(commentContent);
            detailSpannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_333333)), 0, commentContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString momentSpannable = new SpannableString(momentText);
            momentSpannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.dynamic_nickname)), 0, momentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            momentSpannable.setSpan(new ClickableNicknameSpan() {
                @Override
                public void onClick(View widget) {
                    // replyId is read from the message's extra at tap time, while momentId and
                    // nickname were captured at bind time.
                    listener.onReplyClick(momentId, dynamicNotifyMessage.getExtra().commentInfo.replyId, nickname);
                }
            }, 0, momentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The parts are joined with nothing added between them: nickname, action phrase,
            // comment, then the detail link.
            messageBuilder.append(nicknameSpannable);
            messageBuilder.append(commentSpannable);

            messageBuilder.append(detailSpannable);
            messageBuilder.append(momentSpannable);

            messageView.setText(messageBuilder);

            // Without LinkMovementMethod the TextView would not deliver taps to the
            // ClickableSpans.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Every holder this binder creates receives this listener, which the spans call on tap without
     * a null check.
     */
    public RongDynamicNotifyItemBinder(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * onReplyClick receives the moment id, the reply id and the commenter's nickname;
     * onNicknameClick receives the commenter's user id.
     */
    public interface CommentActionListener {
        void onReplyClick(long momentId, long replyId, String nickname);

        void onNicknameClick(String userId);
    }

}
