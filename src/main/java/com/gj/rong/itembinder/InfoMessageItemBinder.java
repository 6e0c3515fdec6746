/*
 * Renders dynamic-feed notification rows in a chat list, each row built from a
 * CustomDynamicMessage carried by the item. The binder holds the shared message list and the user
 * info, and hands both to each holder on every bind. The holder then fills the title, content,
 * date and avatar or video thumbnail. It decides whether to show a time label by comparing the
 * item's timestamp with the previous item in that list. Tapping a row dispatches a jump to the
 * user in userInfo. setMessages and setUserInfo must be called before rows are bound, because the
 * holder reads both during binding and clicks.
 */
package com.gj.rong.itembinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.TimeFormatter;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.utils.ClickEventDispatcher;
import com.gj.rong.utils.MessageUtils;
import com.gj.rong.utils.TimeUtils;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.UiUtils;

public class InfoMessageItemBinder extends ItemViewBinder<Object, InfoMessageItemBinder.InfoMessageViewHolder> {


    /**
     * Gap used to group rows under one time label: 3 * 60 * 1000 = 180000 ms, three minutes.
     */
    private static final int MESSAGE_TIME_GAP_MS = 3 * 60 * 1000;
    /**
     * The adapter's full item list, shared with each holder so bindTime can look up the row before
     * the current one by adapter position.
     */
    private List<Object> messages;
    private IMUserInfo userInfo;


    @NonNull
    @Override
    protected InfoMessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected InfoMessageViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_rong_dynamic_message, parent, false);
        return new InfoMessageViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull InfoMessageViewHolder holder, @NonNull Object item) {
        bindItem(holder, item);
    }

    /**
     * Visibility is set in both branches because holders are recycled, and a row hidden by an
     * earlier bind would otherwise stay hidden. The list and user info are pushed before
     * bindMessage, since bindTime reads the list while binding.
     */
    protected void bindItem(@NonNull InfoMessageViewHolder holder, @NonNull Object item) {
        //审核模式时关闭动态通知
        if(AppConfig.getInstance().isCheckMode()){
            holder.itemView.setVisibility(View.GONE);
        }else{
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.setMessages(messages);
        holder.setUserInfo(userInfo);
        holder.bindMessage(item);
    }


    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }


    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @SuppressWarnings({"WeakerAccess"})
    static class InfoMessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView dateText;
        TextView timeText;
        ImageView videoIcon;
        CornerImageView avatarView;

        Object message;
        private List<Object> messages;
        private IMUserInfo userInfo;

        public InfoMessageViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tvTitle);
            contentText = itemView.findViewById(R.id.tvContent);
            dateText = itemView.findViewById(R.id.tvDate);
            timeText = itemView.findViewById(R.id.tvTime);
            videoIcon = itemView.findViewById(R.id.ivVideo);
            avatarView = itemView.findViewById(R.id.civAvatar);

            // The listener is attached once per holder and reads userInfo at click time, so it
            // uses whatever the latest bind stored.
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // Taps that UiUtils.isFastClick reports as too quick are dropped, so a double tap does
            // not dispatch the same jump twice.
            if (!UiUtils.isFastClick(new long[0])) {
                JumpInfo jumpInfo = JumpInfo.ofUser(userInfo.uid, userInfo.nickname);
                ClickEventDispatcher.getInstance().dispatch(jumpInfo);
            }
        }


        public void setMessages(List<Object> messages) {
            this.messages = messages;
        }

        public void bindMessage(Object data) {
            this.message = data;

            // The item's content is cast straight to CustomDynamicMessage, so this binder must
            // only be registered for items whose content is that type.
            CustomDynamicMessage dynamicMessage = (CustomDynamicMessage) MessageUtils.getContent(data);

            if(TextUtils.isEmpty(dynamicMessage.getExtra().content)){
                contentText.setText(R.string.dynamic_other_no_content);
            }else{
                contentText.setText(dynamicMessage.getExtra().content);
            }

            // addTime is multiplied by 1000L to turn seconds into milliseconds for the formatter;
            // for example, 1700000000 becomes 1700000000000 ms.
            dateText.setText(TimeFormatter.format(dynamicMessage.getExtra().addTime * 1000L, "MM-dd HH:mm"));
            titleText.setText(R.string.dynamic_other_new);

            //设置消息时间
            bindTime(data);

            // momentType 2 shows the video icon and the video thumbnail in the avatar view.
            // Without a thumbnail URL the default head image is shown instead.
            if (dynamicMessage.getExtra().momentType == 2) {
                videoIcon.setVisibility(View.VISIBLE);
                if (dynamicMessage.getExtra().videoInfo != null && !TextUtils.isEmpty(dynamicMessage.getExtra().videoInfo.thumbUrl)) {
                    ImageLoader.getInstance().load(avatarView.getContext(), avatarView, (Object) dynamicMessage.getExtra().videoInfo.thumbUrl, R.drawable.bg_head_default, R.drawable.bg_head_default);
                } else {
                    ImageLoader.getInstance().load(avatarView.getContext(), avatarView, (Object) null, R.drawable.bg_head_default, R.drawable.bg_head_default);
                }
            } else {
                videoIcon.setVisibility(View.GONE);
                ImageLoader.getInstance().load(avatarView.getContext(), avatarView, (Object) dynamicMessage.getExtra().thumbnail, R.drawable.bg_head_default, R.drawable.bg_head_default);
            }

        }

        // Shows a time label for the first row, or when TimeUtils.isOverInterval returns true for
        // this row's and the previous row's timestamps with the three-minute gap. Otherwise the
        // label is hidden. V2TIMMessage timestamps are in seconds and are scaled to milliseconds;
        // any other item type counts as time 0.
        private void bindTime(Object data) {
            try {
                //设置消息时间
                Object before;
                if (getAdapterPosition() == 0) {
                    before = null;
                } else {
                    // When getAdapterPosition returns RecyclerView.NO_POSITION (-1), this reads
                    // index -2 and throws, which the catch turns into a hidden label.
                    before = messages.get(getAdapterPosition() - 1);
                }

                long time = 0;
                if (data instanceof V2TIMMessage) {
                    time = ((V2TIMMessage) data).getTimestamp() * 1000;
                }

                if (before != null) {
                    long lastTime = 0;
                    if (before instanceof V2TIMMessage) {
                        lastTime = ((V2TIMMessage) before).getTimestamp() * 1000;
                    }

                    // Example: the current row at 10:05:00 and the previous at 10:01:00 are 240000
                    // ms apart, which is more than the 180000 ms gap.
                    if (TimeUtils.isOverInterval(time, lastTime, MESSAGE_TIME_GAP_MS)) {
                        timeText.setVisibility(View.VISIBLE);
                        timeText.setText(TimeUtils.formatTime(time, UiUtils.getContext()));
                    } else {
                        timeText.setVisibility(View.GONE);
                    }
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(TimeUtils.formatTime(time, UiUtils.getContext()));
                }
            } catch (Exception e) {
                // Any failure, such as a null list or an index outside it, hides the label instead
                // of letting the bind fail.
                timeText.setVisibility(View.GONE);
            }
        }

        public void setUserInfo(IMUserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
