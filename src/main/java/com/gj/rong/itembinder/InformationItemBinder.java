/*
 * Renders system notice rows in a chat list from CustomNotifMessage content. bind picks one layout
 * branch from the flags on the message's extra: verify, intimacy, bilk tips before or after the
 * content, call cancel, recharge task, or a default HTML body. Each branch builds white text mixed
 * with colored, underlined link segments. The link segments post EventBus events or open a page.
 * Items whose content is not a CustomNotifMessage collapse to zero size. The optional image is
 * shown when the extra carries an imageUri.
 */
package com.gj.rong.itembinder;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.common.navigation.PageNavigator;
import com.lormedex.calridex.utils.text.TextUtil;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.image.ImageLoader;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.event.IntimacyFirstLinkEvent;
import com.gj.rong.event.IntimacySecondLinkEvent;
import com.gj.rong.event.NoticeClickEvent;
import com.gj.rong.event.OnJumpToCallBackEvent;
import com.gj.rong.event.RechargeTaskFirstLinkEvent;
import com.gj.rong.event.RechargeTaskSecondLinkEvent;
import com.gj.rong.event.VerifyNoticeClickEvent;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.model.CustomNotiExtra;
import com.gj.rong.room.keydelete.RoomTextLinks;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ClickEventDispatcher;
import com.gj.rong.utils.MessageUtils;
import com.yidui.jiaoyouba.R;

import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.UiUtils;

public class InformationItemBinder extends ItemViewBinder<Object, InformationItemBinder.InformationViewHolder> {


    @NonNull
    @Override
    protected InformationViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected InformationViewHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_rong_information_message, parent, false);
        return new InformationViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull InformationViewHolder holder, @NonNull Object item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull InformationViewHolder holder, @NonNull Object item) {
        holder.bind(item);
    }

    /**
     * Base for the clickable segments; sets the paint's linkColor to rong_verify before
     * ClickableSpan's own styling runs, so each link draws in that color.
     */
    public abstract static class LinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.linkColor = UiUtils.getColor(R.color.rong_verify);
            super.updateDrawState(ds);
        }

    }
    @SuppressWarnings({"WeakerAccess"})
    static class InformationViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        ImageView giftIcon;

        Object message;
        MessageContent messageContent;

        public InformationViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            giftIcon = itemView.findViewById(R.id.iv_gift);

            contentText.setOnClickListener(this::onContentClick);
        }

        // Only verify and clickable notices react to taps on the whole text view; other notice
        // kinds rely on their link spans. The cast assumes bind has already stored a
        // CustomNotifMessage.
        private void onContentClick(View v) {
            CustomNotifMessage info = (CustomNotifMessage) messageContent;
            CustomNotiExtra extra = info.getExtra();
            if(extra.isVerifyNotice()){
                EventBus.getDefault().post(new VerifyNoticeClickEvent());
            }else if(extra.isClickableNotice()){
                EventBus.getDefault().post(new NoticeClickEvent());
            }
        }

        public void bind(Object data) {
            this.message = data;

            messageContent = MessageUtils.getContent(data);
            // Setting only GONE is not enough in a recycled list row, so the size is also forced
            // to 0x0 and the row takes no space. The else branch restores WRAP_CONTENT height and
            // MATCH_PARENT width, because a recycled holder may carry the collapsed params from an
            // earlier item.
            if (!(messageContent instanceof CustomNotifMessage)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.height = 0;
                params.width = 0;
                itemView.setVisibility(View.GONE);
                itemView.setLayoutParams(params);
                return;
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
                itemView.setLayoutParams(params);
            }

            CustomNotifMessage info = (CustomNotifMessage) messageContent;
            CustomNotiExtra extra = info.getExtra();
            // The verify text is one string with two spans. For example, with text1 of length 5
            // and text2 of length 4, white covers 0–5, and the link color and underline cover 5–9.
            // It has no ClickableSpan; taps are handled by onContentClick.
            if (extra.isVerifyNotice()) {
                String text1 = UiUtils.getString(R.string.im_verify_1);
                String text2 = UiUtils.getString(R.string.im_verify_2);
                text2 = text1 + text2;
                SpannableString content = new SpannableString(text2);
                content.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), text1.length(), text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new UnderlineSpan(), text1.length(), text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentText.setText(content);
            } else if (extra.isIntimacyNotice()) {
                String text1 = UiUtils.getString(R.string.msg_intimacy_1);
                String text2 = UiUtils.getString(R.string.msg_intimacy_2);
                String text3 = UiUtils.getString(R.string.msg_intimacy_3);
                String text4 = UiUtils.getString(R.string.msg_intimacy_4);

                SpannableStringBuilder content = new SpannableStringBuilder();

                SpannableString content1 = new SpannableString(text1);
                content1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content2 = new SpannableString(text2);
                content2.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new IntimacyFirstLinkEvent());
                    }
                }, 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new UnderlineSpan(), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content3 = new SpannableString(text3);
                content3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content4 = new SpannableString(text4);
                content4.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), 0, text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content4.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new IntimacySecondLinkEvent());
                    }
                }, 0, text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content4.setSpan(new UnderlineSpan(), 0, text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                content.append(content1);
                content.append(content2);
                content.append(content3);
                content.append(content4);

                contentText.setText(content);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (extra.isBilkTipsNotice()) {
                String text1 = UiUtils.getString(R.string.msg_bilk_tips_1);
                if (!TextUtils.isEmpty(info.getContent())) {
                    text1 = info.getContent() + "\n" + text1;
                }
                String text2 = UiUtils.getString(R.string.msg_bilk_tips_2);

                SpannableStringBuilder content = new SpannableStringBuilder();

                SpannableString content1 = new SpannableString(text1);
                content1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content2 = new SpannableString(text2);
                content2.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        PageNavigator.openBilkTips((Activity) BaseApp.getTopActivityRef().get());
                    }
                }, 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new UnderlineSpan(), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                content.append(content1);
                content.append(content2);

                contentText.setText(content);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (extra.isBilkTipsAppendNotice()) {
                String text1 = UiUtils.getString(R.string.msg_bilk_tips_1);
                String text2 = UiUtils.getString(R.string.msg_bilk_tips_2);

                SpannableStringBuilder content = new SpannableStringBuilder();

                SpannableString content1 = new SpannableString(text1);
                content1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content2 = new SpannableString(text2);
                content2.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        PageNavigator.openBilkTips((Activity) BaseApp.getTopActivityRef().get());
                    }
                }, 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new UnderlineSpan(), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                content.append(content1);
                content.append(content2);

                if (!TextUtils.isEmpty(info.getContent())) {
                    content.append("\n").append(info.getContent());
                }

                contentText.setText(content);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());

            } else if (extra.isCallCancelNotice()) {
                String text = info.getContent();
                String s = UiUtils.getString(R.string.video_call_cancel_tips_2);
                SpannableStringBuilder content = new SpannableStringBuilder();
                SpannableString content1 = new SpannableString(text);
                content1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content2 = new SpannableString(s);
                content2.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (UiUtils.isFastClick(new long[0])) return;
                        EventBus.getDefault().post(new OnJumpToCallBackEvent(extra.isVideoCall() ? 0 : 1));
                    }
                }, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new UnderlineSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                content.append(content1);
                content.append(content2);

                contentText.setText(content);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (extra.isRechargeTaskNotice()) {
                //充值小任务消息通知
                String text1 = UiUtils.getString(R.string.msg_recharge_task_1);
                String text2 = UiUtils.getString(R.string.msg_recharge_task_2);
                String text3 = UiUtils.getString(R.string.msg_recharge_task_3);
                String text4 = UiUtils.getString(R.string.msg_recharge_task_4);

                SpannableStringBuilder content = new SpannableStringBuilder();

                SpannableString content1 = new SpannableString(text1);
                content1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content2 = new SpannableString(text2);
                content2.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new RechargeTaskFirstLinkEvent(true));
                    }
                }, 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content2.setSpan(new UnderlineSpan(), 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content3 = new SpannableString(text3);
                content3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString content4 = new SpannableString(text4);
                content4.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_verify)), 0, text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content4.setSpan(new LinkSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new RechargeTaskSecondLinkEvent());
                    }
                }, 0, text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content4.setSpan(new UnderlineSpan(), 0, text4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                content.append(content1);
                content.append(content2);
                content.append(content3);
                content.append(content4);

                contentText.setText(content);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // 默认的Info通知消息
                String content = info.getContent();
                // The HTML-rendered text is set first. When the extra has jump entries, it is
                // replaced by the text RoomTextLinks builds from the raw content and those jumps,
                // with taps routed to openJump.
                contentText.setText(Html.fromHtml(content));

                if (extra.jumps != null && extra.jumps.size() > 0) {
                    CharSequence loadingListener = RoomTextLinks.ClickableSpanBuilder.build(content, extra.jumps, contentText, 0, InformationViewHolder::openJump);
                    contentText.setText(loadingListener);
                }
            }

            // The image view is shown or hidden on every bind, so a recycled row does not keep an
            // earlier item's image.
            if (!TextUtil.isEmpty(extra.imageUri)) {
                ImageLoader.getInstance().loadImage(UiUtils.getContext(), giftIcon, extra.imageUri);
                giftIcon.setVisibility(View.VISIBLE);
            } else {
                giftIcon.setVisibility(View.GONE);
            }

            // Background and start gravity are applied to every notice kind; the collapsed branch
            // returns earlier and skips them.
            contentText.setBackgroundResource(R.drawable.bg_rong_hint_message);
            contentText.setGravity(Gravity.START);
        }


        // Converts a tapped link's MessageJumpInfo into a JumpInfo and hands it to the shared
        // ClickEventDispatcher.
        private static void openJump(MessageJumpInfo info) {
            JumpInfo jumpInfo = JumpInfo.from(info);
            ClickEventDispatcher.getInstance().dispatch(jumpInfo);
        }
    }
}
