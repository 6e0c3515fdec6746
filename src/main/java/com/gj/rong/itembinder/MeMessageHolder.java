/*
 * Binds a message sent by the current user, laid out to the left of the avatar, on top of
 * OthersMessageHolder's binding. bind2 first runs the superclass bind, then sets the
 * sending-progress and failure icons from the parsed send status. It next picks a VIP badge from
 * the level in the message's extra info. Last, it styles the bubble: either a nine-patch image and
 * text color from the MbListProvider style whose 1-based index is the extra mbId, or the default,
 * transparent or gift background. Taps on the failure icon pass the currently bound message to
 * ErrorIconListener.
 */
package com.gj.rong.itembinder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.image.DrawableTarget;
import com.gj.basemodule.model.LocalBean;
import com.gj.rong.bubble.MbListProvider;
import com.gj.rong.bubble.NinePatchBitmapFactory;
import com.gj.rong.message.AutoGreetHelper;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.ImMessageInfo;
import com.gj.rong.message.InviteVRMessage;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.parser.MessageParser;
import com.gj.rong.rongTim.TextMessage;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;

import java.util.List;

import tv.zenlemex.core.util.UiUtils;

public class MeMessageHolder extends OthersMessageHolder {
    private static final String TAG = "MeMessageHolder";
    private LinearLayout contentLayout;
    private ImageView errorIconView, vipLogoView2;
    private TextView messageText2;

    public MeMessageHolder(View itemView, ErrorIconListener errorListener, OthersMessageHolder.MessageMenuListener listener) {
        super(itemView, listener);
        errorIconView = itemView.findViewById(R.id.iv_error);
        vipLogoView2= itemView.findViewById(R.id.ivVipLogo);
        contentLayout = itemView.findViewById(R.id.group_content);
        messageText2 = itemView.findViewById(R.id.tv_message);

        // errorListener is captured here; when it is null the icon ignores taps.
        errorIconView.setOnClickListener(view -> onErrorIconClicked(errorListener, view));
    }

    private void onErrorIconClicked(ErrorIconListener listener, View errorIconView) {
        if (listener != null) {
            if (UiUtils.isFastClick()) {
                return;
            }
            // message is the inherited field set by the latest bind, so a recycled holder reports
            // the row it currently shows, not the one it was built for. Fast repeated taps are
            // dropped by the isFastClick check above.
            listener.onErrorIconClick(message);
        }
    }

    @Override
    public void bind2(Object message, IMUserInfo iMineBean, boolean isContinueMsg, List<V2TIMMessage> mMessages) {
        super.bind2(message, iMineBean, isContinueMsg, mMessages);
        //消息状态
        if (message instanceof V2TIMMessage){
            ImMessageInfo messageInfo = MessageParser.parse((V2TIMMessage) message);
            // A message MessageParser cannot parse becomes status 0 and falls to the default
            // branch, which hides both indicators.
            int msgSendStatus = messageInfo == null ? 0 : messageInfo.getSendStatus();

            // sending 消息发送中 success 消息发送成功 failed 消息发送失败
            switch (msgSendStatus) {
                // 发送中
                case 1:
                    errorIconView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                // 发送成功
                case 2:
                    errorIconView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;

                // 发送失败
                case 3:
                    errorIconView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;

                // 其它默认成功状态
                default:
                    progressBar.setVisibility(View.GONE);
                    errorIconView.setVisibility(View.GONE);
                    break;
            }
        }

        // Both default to 0 for message kinds without extra info: level 0 hides the badge, and id
        // 0 fails the id > 0 test, so the default bubble is used.
        int vipLevel = 0;
        int id = 0;
        if (content instanceof CustomerMessage){
            CustomerMessage customerMessage = (CustomerMessage) content;
            if (customerMessage.getExtra() != null && customerMessage.getExtra().msgInfo != null) {
                vipLevel = customerMessage.getExtra().msgInfo.vipLevel;
                id = customerMessage.getExtra().msgInfo.mbId;
            }
        }else if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage autoGreetMessage = (CustomAutoGreetMessage) content;
            if (autoGreetMessage.getExtra() != null && autoGreetMessage.getExtra().msgInfo != null) {
                vipLevel = autoGreetMessage.getExtra().msgInfo.vipLevel;
                id = autoGreetMessage.getExtra().msgInfo.mbId;
            }
        }else if (content instanceof CustomCallMessage) {
            CustomCallMessage customerMessage = (CustomCallMessage) content;
            if (customerMessage.extra != null && customerMessage.extra.msgInfo != null) {
                vipLevel = customerMessage.extra.msgInfo.vipLevel;
                id = customerMessage.extra.msgInfo.mbId;
            }
        }
        // In check mode the badge is not touched by this method at all.
        if (!AppConfig.getInstance().isCheckMode()) {
            // Levels 1 and 4 share the monthly icon, 2 is seasonal and 3 is yearly; any other
            // level, including 0, hides the badge.
            if (vipLevel == 1 || vipLevel == 4) {
                vipLogoView2.setVisibility(View.VISIBLE);
                vipLogoView2.setImageResource(R.drawable.icon_vip_month);
            } else if (vipLevel == 2) {
                vipLogoView2.setVisibility(View.VISIBLE);
                vipLogoView2.setImageResource(R.drawable.icon_vip_season);
            } else if (vipLevel == 3) {
                vipLogoView2.setVisibility(View.VISIBLE);
                vipLogoView2.setImageResource(R.drawable.icon_vip_year);
            } else {
                vipLogoView2.setVisibility(View.GONE);
            }
        }

        // mbId is 1-based, so id 3 reads item 2. The lookup runs before the id check, and its
        // result is used only when id > 0. A custom bubble also needs a style entry, content that
        // AutoGreetHelper does not exclude, and one of these content kinds: a CustomerMessage that
        // is not type -2 and not an invite-friends message, a text, call or auto-greet message, or
        // any message AutoGreetHelper.supportsBubble accepts.
        LocalBean.MbListDTO mbListDTO = MbListProvider.getItem(id - 1);
        //自定义气泡背景
        if (id > 0 && (((content instanceof CustomerMessage) && (((CustomerMessage) content).type != -2) && !((CustomerMessage) content).isInviteFriends())||(content instanceof TextMessage)||(content instanceof CustomCallMessage || content instanceof CustomAutoGreetMessage) ||  AutoGreetHelper.supportsBubble(message)) &&
            mbListDTO != null && !AutoGreetHelper.excludesBubble(content)) {
            // The bubble image loads asynchronously, so the background changes only after this
            // bind has returned.
            ImageLoader.getInstance().loadDrawable(UiUtils.getContext(),
                    mbListDTO.rightImg9, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableTarget() {
                        @Override
                        public void onResourceReady(@Nullable Drawable resource) {
                            super.onResourceReady(resource);
                            // The holder may have been rebound while the image was loading;
                            // comparing the bound message with this bind's message stops a late
                            // image from painting another row.
                            if (MeMessageHolder.this.message == message && resource != null && resource instanceof BitmapDrawable) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                applyWideBubbleLayout();
                                // The bitmap is wrapped as a nine-patch, so the bubble art
                                // stretches to the text size instead of scaling as a whole.
                                contentLayout.setBackgroundDrawable(NinePatchBitmapFactory.createNinePatchDrawable(UiUtils.getResources(), bitmap, null));
                            }
                        }
                    });
            // The text and voice icon colors are set right away, not when the image arrives.
            // mbListDTO.color must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            messageText2.setTextColor(Color.parseColor(mbListDTO.color));
//        调整语音消息图标颜色
            voiceSpeaker.setColor(Color.parseColor(mbListDTO.color));
        } else {

            // The default colors are reset explicitly because a recycled holder may still carry a
            // custom bubble color.
            messageText2.setTextColor(UiUtils.getColor(R.color.rong_text_color_333333));
            //        调整语音消息图标颜色
            voiceSpeaker.setColor(UiUtils.getColor(R.color.rong_text_color_333333));
            applyBubbleLayout();


            //自定义消息设置background透明
            Boolean isTransparentBg = false;
            // The bubble becomes transparent for an auto-greet message whose msgInfo has no
            // bubble, a CustomerMessage of type -2, a recruit or invite-friends message, and an
            // InviteVRMessage.
            if (this.content instanceof CustomAutoGreetMessage) {
                CustomAutoGreetMessage customMsg = (CustomAutoGreetMessage) this.content;
                CustomExtra extra = customMsg.getExtra();
                // Both extra and msgInfo must be present to decide.
                if (null != extra && null != extra.msgInfo && !extra.msgInfo.hasBubble()) {
                    isTransparentBg = true;
                }
            } else if (this.content instanceof CustomerMessage) {
                CustomerMessage customerMessage = (CustomerMessage) this.content;
                if (customerMessage.type == -2) {
                    isTransparentBg = true;
                }

                if(customerMessage.isRecruitRPMsg() || customerMessage.isInviteFriends()){
                    isTransparentBg = true;
                }

                // A gift message (messageType 11) with either an Android or a VAP effect gets the
                // gift bubble and returns before the transparency choice is applied.
                if (customerMessage.getExtra() != null && customerMessage.getExtra().msgInfo != null && customerMessage.getExtra().msgInfo.messageType==11 && customerMessage.getExtra().gift != null && (!TextUtils.isEmpty(customerMessage.getExtra().gift.androidEffect) || !TextUtils.isEmpty(customerMessage.getExtra().gift.androidVapEffect) ) ){
                    contentLayout.setBackgroundDrawable(UiUtils.getResources().getDrawable(R.drawable.bg_talk_me_gift));
                    return;
                }
            }else if(this.content instanceof InviteVRMessage){
                isTransparentBg = true;
            }

            contentLayout.setBackgroundDrawable(getBubbleBackground(isTransparentBg));
        }
    }

    @Override
    protected Drawable getBubbleBackground(boolean isTransparentBg){
      return   isTransparentBg ? new ColorDrawable(Color.TRANSPARENT) : UiUtils
                .getResources().getDrawable(R.drawable.bg_talk_me);
    }

    @Override
    protected void applyBubbleLayout(){
        RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLayoutParams.setMargins(0, UiUtils.dp2px(3), UiUtils.dp2px(7), 0);
        messageLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar);
        contentLayout.setLayoutParams(messageLayoutParams);
        contentLayout.setPadding(0, UiUtils.dp2px(3), 0,
            UiUtils.dp2px(3));
    }
    @Override
    protected void applyWideBubbleLayout() {
        RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageLayoutParams.setMargins(0, UiUtils.dp2px(1), UiUtils.dp2px(4), 0);
        messageLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar);
        contentLayout.setLayoutParams(messageLayoutParams);
        contentLayout.setPadding(UiUtils.dp2px(5), UiUtils.dp2px(3), UiUtils.dp2px(5), UiUtils.dp2px(3));
    }

    /**
     * The callback receives the holder's bound message object, which can be a V2TIMMessage or any
     * other item the list holds.
     */
    public interface ErrorIconListener {
        void onErrorIconClick(Object message);
    }
}
