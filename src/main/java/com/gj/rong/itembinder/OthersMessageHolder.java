/*
 * Renders one chat message in an IM conversation list and turns taps and long presses on it into
 * app actions; the owning subclass MeMessageHolder reuses it for messages on the right-hand side.
 * The adapter must call setMessages before bind2, because bindTime reads the previous item from
 * that list. bind2 stores the message and its parsed content, applies the revoked-message display,
 * hides every optional subview, and then hands off by content type to the text, image, voice,
 * gift, jump-link or custom binders. Click handlers read the same message and content fields later
 * and send JumpInfo objects to ClickEventDispatcher, events to EventBus, or audio to VoicePlayer.
 * A long press builds a menu through MessageMenuListener and sets longPressed, which the next span
 * click consumes.
 */
package com.gj.rong.itembinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.crash.report.CrashReporter;
import com.calridex.audiochat.onevone.common.ChatCallManager;
import com.gj.basemodule.EnterVoiceRoomCheckEvent;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.image.DrawableTarget;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.LocalBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.SpeakerView;
import com.gj.basemodule.utils.ImageUrlUtils;
import com.gj.basemodule.utils.TaskUtil;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.bubble.MbListProvider;
import com.gj.rong.bubble.NinePatchBitmapFactory;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.event.OnRecruitRPClickEvent;
import com.gj.rong.message.AutoGreetHelper;
import com.gj.rong.message.CardMessageData;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.ImMessageInfo;
import com.gj.rong.message.InviteCallMessage;
import com.gj.rong.message.InviteVRMessage;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.message.MessageReadReporter;
import com.gj.rong.message.VoiceManager;
import com.gj.rong.message.voice.VoicePlayer;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.parser.MessageParser;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.room.keydelete.RoomTextLinks;
import com.gj.rong.utils.AvatarSize;
import com.gj.rong.utils.ClickEventDispatcher;
import com.gj.rong.utils.GiftTextFormatter;
import com.gj.rong.utils.MessageUtils;
import com.gj.rong.utils.TimeUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.UiUtils;

/**
 * 消息 holder, 对应IM消息列表
 */
public class OthersMessageHolder extends RecyclerView.ViewHolder {
    /**
     * Log tag for the debug and error lines written by showImage and onJumpClick.
     */
    private static final String TAG = "OthersMessageHolder";
    /**
     * 时间戳过滤窗口时长 3分钟
     */
    private static final int TIME_WINDOW_MS = 3 * 60 * 1000;
    private TextView timeText;
    private ImageView avatarView;
    /**
     * Its parent view is the text bubble: the text, voice and custom binders make that parent
     * visible, and the image binders hide it.
     */
    private TextView messageText;
    protected SpeakerView voiceSpeaker;
    private View voiceStatusView;
    protected ProgressBar progressBar;
    private TextView subMessageText;

    private ImageView imageView;

    private ImageView giftView;
    private TextView coinText;
    /**
     * Bubble container whose background, margins and padding are rewritten on each bind by
     * applyBubbleLayout, applyWideBubbleLayout or showImage; its click runs onVoiceClick.
     */
    private ViewGroup contentGroup;
    private ImageView vipLogoView;
    /**
     * Shown only for InviteCallMessage; bind2 checks it, liveLayout and voiceStatusView for null
     * before use.
     */
    private ImageView callIcon;
    private LinearLayout liveLayout;
    private TextView imageTipsText;

    /**
     * Receives the long-press menu and the re-edit request from a revoked message; may be null,
     * and both callers check for that.
     */
    private final MessageMenuListener listener;
    private Context context;
    private TextView contentText;
    /**
     * Holds the normal message body; updateRevokeState swaps it with contentText when the message
     * has been revoked.
     */
    private View msgView;

    /**
     * Raw message as stored in the adapter list; revoke handling and bindTime act on it only when
     * it is a V2TIMMessage.
     */
    protected Object message;
    /**
     * Parsed body of message, cached by bind2 so that click handlers and binders do not parse it
     * again.
     */
    protected MessageContent content;

    /**
     * Gives bindTime the adapter's list so it can read the item just before this one; the list
     * must be in the same order as the adapter positions.
     */
    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    private List<Object> messages;

    /**
     * Set by MessageParser in updateRevokeState for V2TIMMessage items; showMessageMenu reads
     * canRevoke from it.
     */
    private ImMessageInfo messageExtra;

    /**
     * Looks up all subviews once and attaches the listeners that do not depend on the bound
     * message; the text and bubble click listeners are set again on every bind2.
     */
    public OthersMessageHolder(View itemView, MessageMenuListener listener) {
        super(itemView);
        this.listener = listener;
        context = itemView.getContext();
        avatarView = itemView.findViewById(R.id.iv_avatar);
        messageText = itemView.findViewById(R.id.tv_message);
        subMessageText = itemView.findViewById(R.id.tvSubMessage);
        imageView = itemView.findViewById(R.id.iv_image);
        giftView = itemView.findViewById(R.id.iv_gift);
        timeText = itemView.findViewById(R.id.tv_time);
        coinText = itemView.findViewById(R.id.tvCoin);
        contentGroup = itemView.findViewById(R.id.group_content);
        vipLogoView = itemView.findViewById(R.id.ivVipLogo);
        voiceSpeaker = itemView.findViewById(R.id.vVoiceSpeaker);
        voiceStatusView = itemView.findViewById(R.id.vVoiceStatus);
        progressBar = itemView.findViewById(R.id.progressbar);
        contentText = itemView.findViewById(R.id.tv_content);
        msgView = itemView.findViewById(R.id.rl_msg);
        callIcon = itemView.findViewById(R.id.ivCall);
        liveLayout = itemView.findViewById(R.id.llLive);
        imageTipsText = itemView.findViewById(R.id.tvImageTips);
        // Without LinkMovementMethod the ClickableSpan added to the revoke notice would draw but
        // would not respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        imageView.setOnClickListener(this::onContentClick);
        // One long-press handler is shared by the text, image and bubble, so every one of them
        // opens the same menu for the current message.
        View.OnLongClickListener onLongClickListener = v -> onLongClick(listener, v);
        // 长按监听
        messageText.setOnLongClickListener(onLongClickListener);
        imageView.setOnLongClickListener(onLongClickListener);
        contentGroup.setOnLongClickListener(onLongClickListener);
    }

    /**
     * 图片点击
     */
    private void onContentClick(View v) {
        // Content of any type not listed below reaches the preview dispatch at the end with this
        // empty value.
        String image = "";
        MessageContent content = MessageUtils.getContent(message);

        if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;

            if (customerMessage.isRecruitRPMsg()) {
                // 点击招募群红包
                EventBus.getDefault().post(new OnRecruitRPClickEvent(customerMessage, getAdapterPosition()));
                return;
            } else if (customerMessage.isInviteFriends()) {
                // 邀请码
                JumpInfo inviteInfo = new JumpInfo("inviteFriends");
                inviteInfo.messageType = customerMessage.getExtra().msgInfo.messageType;
                inviteInfo.relationId = customerMessage.getExtra().msgInfo.relationId;
                inviteInfo.isInvite = true;
                TaskUtil.INSTANCE.addTask(inviteInfo);
                return;
            }

            // Type -2 is the GIF custom message, whose URL is held in msgInfo.content rather than
            // in the image fields.
            if (customerMessage.type == -2) {
                image = customerMessage.getExtra().msgInfo.content;
            } else {
                image = getImageSource(customerMessage.getExtra());
            }

            // null means getImageSource found a GIF URI; together with the ".gif" check, GIF
            // images never open the preview.
            if (image == null || image.contains(".gif")) {
                return;
            }
        } else if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customMessage = (CustomAutoGreetMessage) content;
            image = getImageSource(customMessage.getExtra());

            if (image == null) {
                return;
            }
        } else if (content instanceof InviteVRMessage) {
            InviteVRMessage vrMessage = (InviteVRMessage) content;
            CustomExtra extra = vrMessage.getExtra();

            if (extra != null && extra.msgInfo != null) {
                // 跳转邀请进的语音房
                EventBus.getDefault().post(new EnterVoiceRoomCheckEvent(extra.msgInfo.roomId, 0, 5));
            }

            return;
        }

        // Preview jump carrying the resolved image path or URI.
        JumpInfo jumpInfo = new JumpInfo("image");
        jumpInfo.image = image;
        ClickEventDispatcher.getInstance().dispatch(jumpInfo);
    }

    /**
     * Returns the menu result as the consumed flag; true stops Android from also firing a click on
     * the same view.
     */
    private boolean onLongClick(MessageMenuListener listener, View v) {
        return showMessageMenu(listener);
    }

    /**
     * Prefers imageData, turned into a path by ImageUrlUtils, and falls back to imageUri; a GIF
     * imageUri yields null. Example: imageData "" and imageUri "x.gif" give null, while imageData
     * "" and imageUri "x.png" give "x.png".
     */
    private String getImageSource(CustomExtra extra) {
        String imageUrl;

        // Assumes extra and extra.msgInfo are non-null; both callers pass the extra of a custom
        // message.
        if (!TextUtils.isEmpty(extra.msgInfo.imageData)) {
            imageUrl = ImageUrlUtils.getImagePath(extra.msgInfo.imageData);
        } else if (extra.msgInfo.imageUri.contains(".gif")) {
            imageUrl = null;
            return imageUrl;
        } else {
            imageUrl = extra.msgInfo.imageUri;
        }

        return imageUrl;
    }

    /**
     * 显示消息菜单
     */
    private boolean showMessageMenu(final MessageMenuListener listener) {
        // Returning false leaves the long press unconsumed when nothing has been bound yet.
        if (message == null) {
            return false;
        }

        // 自定义消息: 礼物不显示复制
        boolean hideCopy = content instanceof CustomerMessage && ((CustomerMessage) content).getExtra() != null
                && ((CustomerMessage) content).getExtra().msgInfo != null
                && ((CustomerMessage) content).getExtra().msgInfo.messageType == 11;
        //发送的是图片时不允许复制
        boolean showCopy = (imageView.getVisibility() != View.VISIBLE)
                && !AutoGreetHelper.isAutoReplyVoice(message) && !hideCopy && !(content instanceof InviteCallMessage);
        //伪视频消息不能复制
        showCopy = content instanceof CustomerMessage && ((CustomerMessage) content).type == -3 ? false : showCopy;
        List<String> items = new ArrayList<>();

        if (showCopy) {
            items.add(UiUtils.getString(R.string.im_copy));
        }

        if (canDelete(message)) {
            items.add(UiUtils.getString(R.string.im_delete));
        }

        // 自己发送的两分钟内的消息可以撤回
        if (messageExtra != null && messageExtra.canRevoke() && MessageUtils.isSelf(message) && (MessageUtils.getTimestamp(message) + 2 * 60 * 1000 > System.currentTimeMillis())) {
            items.add(UiUtils.getString(R.string.im_revoke));
        }

        if (listener != null) {
            //长按消息防止触发点击
            longPressed = true;
            // MeMessageHolder rows are drawn on the right, so their menu is placed on the right as
            // well.
            boolean isRight = this instanceof MeMessageHolder;
            listener.showMenu(contentGroup, items, message, messageText.getText().toString().trim(), isRight);
        }

        return true;
    }

    /**
     * 判断能否删除
     */
    private boolean canDelete(Object message) {
        if (!MessageUtils.isNormalMessage(message)) {
            return false;
        }

        if (content instanceof CustomerMessage) {
            //伪视频消息不能删除
            if (((CustomerMessage) content).type == -3) {
                return false;
            }

            CustomExtra extra = ((CustomerMessage) content).getExtra();

            // A video-match message stays deletable before the card checks are reached.
            if (extra != null && extra.videoMatch) {
                return true;
            }

            if (extra != null && extra.msgInfo != null) {
                //卡片类型的消息不支持删除
                try {
                    Gson gson = new Gson();
                    CardMessageData cardMessageData = gson.fromJson(((CustomerMessage) content).getContent(), CardMessageData.class);

                    if (TextUtils.equals(cardMessageData.getType(), "CardMsg")) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A card is recognised either by its JSON "type" field or by the extra's msgCat;
                // either one blocks deletion.
                if (TextUtils.equals("CardMsg", extra.msgCat)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else if (content instanceof CustomCallMessage) {
            CustomExtra extra = ((CustomCallMessage) content).extra;
            // logType 1 (audio) and 0 (video) are the call records that cannot be deleted; a
            // missing extra, a missing msgInfo or any other logType can be deleted. Example:
            // logType 2 gives true.
            return extra == null || extra.msgInfo == null || (extra.msgInfo.logType != 0 && extra.msgInfo.logType != 1);
        }

        return true;
    }

    /**
     * Main entry point for each adapter bind; the holder is recycled, so every field and view this
     * method touches is reset before the new message is drawn.
     */
    public void bind2(Object message, IMUserInfo user, boolean linksClickable, List<V2TIMMessage> revokedMessages) {
        // Clears any long-press flag left over from the message this holder showed before.
        longPressed = false;
        this.message = message;
        this.content = MessageUtils.getContent(message);
        messageText.setLinksClickable(linksClickable);
        // Runs first so that msgView or contentText is chosen before the body is bound; a revoked
        // message is still bound underneath, which the re-edit span relies on to read messageText.
        updateRevokeState(user, revokedMessages);

        if (liveLayout != null) {
            liveLayout.setVisibility(View.GONE);
        }

        // VIP level and blind-box id both default to 0 when the content type carries no msgInfo.
        int vipType = 0;
        int mbId = 0;
        MessageContent content = this.content;

        if (content instanceof CustomerMessage) {
            CustomerMessage customMessage = (CustomerMessage) content;

            if (customMessage.getExtra() != null && customMessage.getExtra().msgInfo != null) {
                vipType = customMessage.getExtra().msgInfo.vipLevel;
                mbId = customMessage.getExtra().msgInfo.mbId;
            }
        } else if (content instanceof CustomCallMessage) {
            CustomCallMessage customMessage = (CustomCallMessage) content;
            vipType = customMessage.extra != null && customMessage.extra.msgInfo != null ? customMessage.extra.msgInfo.vipLevel : 0;
            mbId = customMessage.extra != null && customMessage.extra.msgInfo != null ? customMessage.extra.msgInfo.mbId : 0;
        } else if (content instanceof InviteCallMessage) {
            InviteCallMessage customMessage = (InviteCallMessage) content;
            vipType = customMessage.getExtra() != null && customMessage.getExtra().msgInfo != null ? customMessage.getExtra().msgInfo.vipLevel : 0;
            mbId = customMessage.getExtra() != null && customMessage.getExtra().msgInfo != null ? customMessage.getExtra().msgInfo.mbId : 0;
        }

        bindAvatar(user);
        bindTime(message);
        // Hides every optional subview so that a recycled holder shows nothing left over from its
        // previous message.
        subMessageText.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        voiceSpeaker.setVisibility(View.GONE);
        imageTipsText.setVisibility(View.GONE);

        if (callIcon != null) {
            callIcon.setVisibility(View.GONE);
        }

        if (voiceStatusView != null) {
            voiceStatusView.setVisibility(View.GONE);
        }

        setCoinVisible(false);
        // Rebound on every bind so the lambdas capture the message currently shown.
        messageText.setOnClickListener(v -> {
            onJumpClick(message, v);
        });
        contentGroup.setOnClickListener(v -> {
            onVoiceClick(message, v);
        });

        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            // Plain text always gets the standard bubble and dark text color, and no VIP logo.
            applyBubbleLayout();
            contentGroup.setBackgroundDrawable(getBubbleBackground(false));
            messageText.setTextColor(UiUtils.getColor(R.color.rong_text_color_333333));
            vipLogoView.setVisibility(View.GONE);
            bindText(textMessage.getContent());
        } else //自定义消息
            if (content instanceof CustomerMessage) {
                CustomerMessage customerMessage = (CustomerMessage) content;

                if (customerMessage.isRecruitRPMsg()) {
                    applyBubbleLayout();
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                    // Resizes to 222×63 dp only when the width differs, which avoids a layout pass
                    // on every bind.
                    if (layoutParams.width != UiUtils.dp2px(222)) {
                        layoutParams.width = UiUtils.dp2px(222);
                        layoutParams.height = UiUtils.dp2px(63);
                        imageView.setLayoutParams(layoutParams);
                    }

                    boolean isMe = this instanceof MeMessageHolder;
                    CustomExtra extra = ((CustomerMessage)content).getExtra();
                    // 是否领取完
                    boolean geted = AnalyticsConfig.getInstance().isRedPackageReceived(extra.msgInfo.redPackageId);
                    int resId;

                    if (isMe) {
                        resId = geted ? R.drawable.recruit_rp_me_pre : R.drawable.recruit_rp_me_nor;
                    } else {
                        resId = geted ? R.drawable.recruit_rp_others_pre : R.drawable.recruit_rp_others_nor;
                    }

                    // A non-zero resId makes showImage keep the size set just above instead of the
                    // 150 dp default.
                    showImage(null, null, resId);
                } else //邀请码
                    if (customerMessage.isInviteFriends()) {
                        applyBubbleLayout();
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                        // Invite cards use a fixed 113×84 dp image.
                        if (layoutParams.width != UiUtils.dp2px(113)) {
                            layoutParams.width = UiUtils.dp2px(113);
                            layoutParams.height = UiUtils.dp2px(84);
                            imageView.setLayoutParams(layoutParams);
                        }

                        CustomExtra extra = ((CustomerMessage)content).getExtra();

                        // Message types 26 and 27 show only a cover image; 28, 29, 30 and 31 show
                        // a background with an overlay caption. Any other type leaves the image
                        // view as reset by bind2.
                        if (extra.msgInfo.messageType == 26) {
                            showImage(null, null, R.drawable.iv_cpyqh_fm);
                        } else if (extra.msgInfo.messageType == 28) {
                            showImage(null, null, R.drawable.iv_cpyqh_bj);
                            imageTipsText.setVisibility(View.VISIBLE);
                            imageTipsText.setText("我们\n成为CP啦！");
                            imageTipsText.setTextColor(UiUtils.getColor(R.color.color_text_ff50c7));
                        } else if (extra.msgInfo.messageType == 30) {
                            showImage(null, null, R.drawable.iv_cpyqh_bj);
                            imageTipsText.setVisibility(View.VISIBLE);
                            imageTipsText.setText("很抱歉!\n暂不组CP~");
                            imageTipsText.setTextColor(UiUtils.getColor(R.color.color_text_ff50c7));
                        } else if (extra.msgInfo.messageType == 27) {
                            showImage(null, null, R.drawable.iv_zyyqh_fm);
                        } else if (extra.msgInfo.messageType == 29) {
                            showImage(null, null, R.drawable.iv_zyyqh_bj);
                            imageTipsText.setVisibility(View.VISIBLE);
                            String relation = extra.msgInfo.relation;

                            // A missing relation name falls back to the default label so the
                            // caption still reads as a whole sentence.
                            if (null == relation) {
                                relation = "挚友";
                            }

                            imageTipsText.setText("我们\n成为" + relation + "啦！");
                            imageTipsText.setTextColor(UiUtils.getColor(R.color.color_text_8e3dff));
                        } else if (extra.msgInfo.messageType == 31) {
                            showImage(null, null, R.drawable.iv_zyyqh_bj);
                            imageTipsText.setVisibility(View.VISIBLE);
                            String relation = extra.msgInfo.relation;

                            if (null == relation) {
                                relation = "挚友";
                            }

                            imageTipsText.setText("很抱歉!\n暂不组" + relation + "~");
                            imageTipsText.setTextColor(UiUtils.getColor(R.color.color_text_8e3dff));
                        }

                    } else {
                        // showCoin is true for messages sent by this user, which keeps the coin
                        // row of a type 5 message off them.
                        bindCustomMessage(customerMessage.getContent(), customerMessage.getExtra(), MessageUtils.isSelf(message), vipType, mbId);
                    }
            } else if (content instanceof CustomAutoGreetMessage) {
                CustomAutoGreetMessage customMessage = (CustomAutoGreetMessage) content;
                // Auto-greet, call-record and call-invite messages always pass true for showCoin,
                // so they never show the coin row.
                bindCustomMessage(customMessage.getContent(), customMessage.getExtra(), true, vipType, mbId);
            } else if (content instanceof CustomCallMessage) {
                //通话结束后的消息
                CustomCallMessage customMessage = (CustomCallMessage) content;
                bindCustomMessage(customMessage.content, customMessage.extra, true, vipType, mbId);
            } else if (content instanceof InviteCallMessage) {
                //对方主动发起视频/语音的消息
                if (callIcon == null) {
                    // Layouts without the call icon stop here, which also skips the avatar click
                    // listener set at the end of this method.
                    return;
                }

                InviteCallMessage customMessage = (InviteCallMessage) content;
                bindCustomMessage(customMessage.getContent(), customMessage.getExtra(), true, vipType, mbId);

                // logType 1 shows the audio-call icon; every other value shows the video-call
                // icon.
                if (1 == customMessage.getExtra().msgInfo.logType) {
                    callIcon.setImageResource(R.drawable.btn_message_toast_call);
                } else {
                    callIcon.setImageResource(R.drawable.btn_message_toast_video);
                }

                callIcon.setVisibility(View.VISIBLE);
                callIcon.setOnClickListener(v -> {
                    onInviteCallClick(customMessage, v);
                });
            } else if (content instanceof InviteVRMessage) {
                applyBubbleLayout();

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                // Voice-room invitations use a fixed 208×101 dp card image.
                if (layoutParams.width != UiUtils.dp2px(208)) {
                    layoutParams.width = UiUtils.dp2px(208);
                    layoutParams.height = UiUtils.dp2px(101);
                    imageView.setLayoutParams(layoutParams);
                }

                InviteVRMessage inviteVRMessage = (InviteVRMessage) content;
                CustomExtra extra = inviteVRMessage.getExtra();
                String msgContent = inviteVRMessage.getContent();

                // 家族语音邀请使用单独的背景
                boolean isFamily = !TextUtils.isEmpty(msgContent) && msgContent.contains("家族");
                int inviteVrBg = isFamily ? R.drawable.bg_chat_lts : R.drawable.bg_chat_lts_sl;
                // changeDirection picks the right-facing variant of whichever background was
                // chosen, so one of four drawables is shown.
                inviteVrBg = extra != null && extra.msgInfo != null && extra.msgInfo.changeDirection ? (isFamily ? R.drawable.bg_chat_lts_right : R.drawable.bg_chat_lts_right_sl) : inviteVrBg;
                showImage(null, null, inviteVrBg);
            }

        // Bound last, after the content-specific branches, so that it captures the user passed to
        // this bind.
        avatarView.setOnClickListener(v -> {
            onAvatarClick(user, v);
        });
    }

    /**
     * Tap on the text bubble: call records map to an audio or video jump, and every other content
     * goes through buildJumpInfo.
     */
    private void onJumpClick(Object message, View v) {
        try {
            JumpInfo jumpInfo = null;

            // A video-match call record (logType 0 with videoMatch set) leaves jumpInfo null, so
            // the tap does nothing.
            if (content instanceof CustomCallMessage) {
                CustomExtra extra = ((CustomCallMessage) content).extra;

                if (extra.msgInfo.logType == 1) {
                    jumpInfo = new JumpInfo("audio");
                } else if (extra.msgInfo.logType == 0 && !extra.videoMatch) {
                    jumpInfo = new JumpInfo("video");
                }
            } else {
                // buildJumpInfo casts content to CustomerMessage, so other content types end in
                // the catch below.
                jumpInfo = buildJumpInfo();
            }

            // A null jump or a tap inside the fast-click interval is dropped.
            if (jumpInfo == null || UiUtils.isFastClick(new long[0])) {
                return;
            }

            ClickEventDispatcher.getInstance().dispatch(jumpInfo);
        } catch (Exception e) {
            Logger.error(TAG, "点击失败:" + e);

            // For auto-greet and auto-reply voice messages a failed text tap is forwarded to the
            // bubble, which runs onVoiceClick.
            if (AutoGreetHelper.isAutoReplyVoice(message) || AutoGreetHelper.isAutoGreet(message)) {
                contentGroup.performClick();
            }

            return;
        }
    }

    /**
     * Tap on the bubble: plays or stops auto-greet and auto-reply voices, marks received voices as
     * read, and opens fake-video messages; nothing happens while a call is in progress.
     */
    private void onVoiceClick(Object message, View v) {
        try {
            if (ChatCallManager.getInstance().isCalling()) {
                UiUtils.showToast("通话中，无法使用此功能");
                return;
            }

            MessageContent content = this.content;
            JumpInfo jumpInfo = null;

            if (AutoGreetHelper.isAutoReplyVoice(message)
                    || AutoGreetHelper.isAutoGreet(message)) {
                GiftMsgInfo msgInfo;

                // Auto-reply voices are carried in CustomerMessage and auto greets in
                // CustomAutoGreetMessage; both keep the audio data in msgInfo.
                if (AutoGreetHelper.isAutoReplyVoice(message)) {
                    CustomerMessage customerMessage = (CustomerMessage) content;
                    msgInfo = customerMessage.getExtra().msgInfo;
                } else {
                    CustomAutoGreetMessage autoGreetMessage = (CustomAutoGreetMessage) content;
                    msgInfo = autoGreetMessage.getExtra().msgInfo;
                }

                // Received voice: a status other than 0 means it was already read, so the tap only
                // toggles playback.
                if (!MessageUtils.isSelf(message) && !AutoGreetHelper.isAutoGreet(message)) {//接收语音消息
                    if (msgInfo.voiceMsgCmp.getStatus() != 0) {
                        Log.d("TAG", "bind() called with: 点击了一条已读读语音消息");

                        if (msgInfo.voiceMsgCmp.isPlaying()) {
                            VoicePlayer.getInstance().stop();
                        } else {
                            // Plays first and then re-queues the download, so a clip without a
                            // local file is fetched.
                            VoicePlayer.getInstance().play(new IMVoiceMsgCompanion[]{msgInfo.voiceMsgCmp});
                            List<IMVoiceMsgCompanion> voiceMessageList = new ArrayList<>();
                            voiceMessageList.add(msgInfo.voiceMsgCmp);
                            VoiceManager.VoiceMessageSender.downloadVoices(voiceMessageList, false);
                        }

                        return;
                    }

                    Log.d("TAG", "bind() called with: 点击了一条未读语音消息");
                    jumpInfo = null;
                    // Marks the clip read and rebinds it at once so that the unread dot disappears
                    // without waiting for a list refresh.
                    msgInfo.voiceMsgCmp.setRead(true);
                    bindVoice(msgInfo);
                    //复制一份数据给已读上报使用
                    IMVoiceMsgCompanion temp = msgInfo.voiceMsgCmp.copy();
                    temp.setStatus(1);
                    //改变此条消息的状态，防止滑动刷新后显示
                    MessageUtils.updateContent(message, content);
                    //语音消息已读上报
                    MessageReadReporter reporter = new MessageReadReporter();
                    reporter.report(temp);
                    // A voice_click jump carries the sender, the row position and the audio info
                    // to whoever handles it.
                    jumpInfo = new JumpInfo("voice_click", MessageUtils.getSenderId(message), getAdapterPosition(), msgInfo);
                } else {//发送语音
                    //语音数据为空时先初始化
                    if (msgInfo.voiceMsgCmp == null) {
                        // Own voices get status 1 here, whereas bindVoice sets 1 only for self
                        // messages and 0 otherwise.
                        msgInfo.voiceMsgCmp = new IMVoiceMsgCompanion(-1, MessageUtils.getMessageId(message), MessageUtils.getSenderId(message), msgInfo.audioUri, msgInfo.audioUri,
                                1, MessageUtils.getTimestamp(message));
                    } else if (AutoGreetHelper.isAutoReplyVoice(message)//自动回复语音消息
                            && TextUtils.isEmpty(msgInfo.voiceMsgCmp.getLocalPath())//语音未下载
                            && !TextUtils.isEmpty(msgInfo.audioUri)//录音所在路径不为空
                            && !msgInfo.audioUri.contains("http")) {//当前路径是本地路径
                        msgInfo.voiceMsgCmp.setLocalPath(msgInfo.audioUri);
                    }

                    if (msgInfo.voiceMsgCmp.isPlaying()) {
                        VoicePlayer.getInstance().stop();
                    } else {
                        VoicePlayer.getInstance().play(new IMVoiceMsgCompanion[]{msgInfo.voiceMsgCmp});
                        String localPath = msgInfo.voiceMsgCmp.getLocalPath();

                        // An auto-reply without a local file, or any file that is not WAV, is
                        // cleared and downloaded again after playback starts.
                        if ((AutoGreetHelper.isAutoReplyVoice(message) && TextUtils.isEmpty(localPath)) || !localPath.contains("wav")) {
                            msgInfo.voiceMsgCmp.setLocalPath("");
                            List<IMVoiceMsgCompanion> voiceMessageList = new ArrayList<>();
                            voiceMessageList.add(msgInfo.voiceMsgCmp);
                            VoiceManager.VoiceMessageSender.downloadVoices(voiceMessageList, false);
                        }
                    }
                }
            } else if (content instanceof CustomerMessage) {
                //点击伪视频聊天消息
                CustomerMessage customMessage = (CustomerMessage) content;

                // Type -3 (fake video chat) opens a live jump that carries the report id.
                if (customMessage.type == -3 && customMessage.getExtra() != null) {
                    jumpInfo = new JumpInfo("live");
                    jumpInfo.reportId = customMessage.getExtra().mReportId;
                }
            }

            if (jumpInfo == null || UiUtils.isFastClick(new long[0])) {
                return;
            }

            ClickEventDispatcher.getInstance().dispatch(jumpInfo);
        } catch (Exception e) {
            Logger.error("mmmm", "点击失败:" + e);
            return;
        }
    }

    /**
     * Icon tap on a call invitation: logType 1 starts an audio call and any other value starts a
     * video call.
     */
    private static void onInviteCallClick(InviteCallMessage customMessage, View v) {
        JumpInfo jumpInfo = new JumpInfo(customMessage.getExtra().msgInfo.logType == 1 ? "audio" : "video");
        ClickEventDispatcher.getInstance().dispatch(jumpInfo);
    }

    /**
     * Opens the profile page: the user's own profile for MeMessageHolder rows and the sender's
     * profile otherwise; only normal messages and fake-video messages respond.
     */
    private void onAvatarClick(IMUserInfo user, View v) {
        if (!MessageUtils.isNormalMessage(message)&&
                !(content instanceof CustomerMessage && ((CustomerMessage) content).type == -3)) {
            return;
        }

        if (this instanceof MeMessageHolder) {
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", UserInfoConfig.getInstance().id).navigation();
        } else {
            ARouter.getInstance().build("/chat/OtherInfoActivity").withString("USER_ID", user.uid).navigation();
        }
    }

    /**
     * Set by showMessageMenu and consumed by onJumpItemClick, so a long press on link text does
     * not also open the link.
     */
    private boolean longPressed = false;

    /**
     * Implemented by the list's owner, which shows the popup menu and handles re-editing of
     * revoked text.
     */
    public interface MessageMenuListener {
        void showMenu(View attachView, List<String> items, Object message, String copyText, boolean isRightMenu);

        /**
         * 点击撤回的提示
         *
         * @param reEdit 重新编辑的文字
         */
        void onRevokeText(String reEdit);

    }

    /**
     * Shows a revoke notice in place of the body when the parsed type is 6 or the SDK status is
     * locally revoked; own messages may get a clickable re-edit link and a gender-specific note,
     * and others get one of two notices.
     */
    private void updateRevokeState(IMUserInfo user, List<V2TIMMessage> revokedMessages) {
        if (!(message instanceof V2TIMMessage)) {
            return;
        }

        // Parsed on every bind so that showMessageMenu sees this message's revoke permission.
        messageExtra = MessageParser.parse((V2TIMMessage) message);

        //是否撤回消息
        if ((messageExtra != null && messageExtra.getType() == 6) || ((V2TIMMessage) message).getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            msgView.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);

            if (((V2TIMMessage) message).isSelf()) {
                //要替换的文字
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                String revokeText = UiUtils.getString(R.string.revoke_msg3);
                stringBuilder.append(revokeText);

                // The re-edit link is offered only while this message id is still in
                // revokedMessages.
                for (V2TIMMessage revokeMessage : revokedMessages) {
                    if ((revokeMessage.getMsgID().equals(((V2TIMMessage) message).getMsgID()))) {
                        SpannableString changeText = new SpannableString(UiUtils.getString(R.string.revoke_msg4));
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Removes the entry and redraws, so the link is gone after one
                                // use; the text passed on is what this holder bound into
                                // messageText before it was hidden.
                                revokedMessages.remove(revokeMessage);
                                updateRevokeState(user, revokedMessages);

                                if (listener != null) {
                                    listener.onRevokeText(messageText.getText().toString().trim());
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                //设置点击颜色
                                ds.setColor(UiUtils.getColor(R.color.color_46a6ff));
                            }
                        };

                        // The span starts at index 1, so the first character of that string is not
                        // part of the link.
                        changeText.setSpan(clickableSpan, 1, changeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //添加点击事件
                        stringBuilder.append(changeText);
                        // One link at most is appended, even if the id appears more than once in
                        // the list.
                        break;
                    }
                }

                // Matching user.revokeMsgIdMe adds a note whose wording depends on this user's
                // gender.
                if ((((V2TIMMessage) message).getMsgID().equals(user.revokeMsgIdMe))) {
                    if (UserInfoConfig.getInstance().isFemale()) {
                        stringBuilder.append(UiUtils.getString(R.string.revoke_msg5));
                    } else {
                        stringBuilder.append(UiUtils.getString(R.string.revoke_msg6));
                    }
                }

                contentText.setText(stringBuilder);
            } else {
                // The special notice is shown only to female users and only for the message id
                // stored as revokeMsgIdOther.
                if (UserInfoConfig.getInstance().isFemale() && ((V2TIMMessage) message).getMsgID().equals(user.revokeMsgIdOther)) {
                    contentText.setText(R.string.revoke_msg1);
                } else {
                    contentText.setText(R.string.revoke_msg2);
                }
            }
        } else {
            msgView.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the custom message's jumpKey to a JumpInfo; keys not listed become a JumpInfo of the
     * same name, and auto-greet messages instead forward the tap to the bubble and return null.
     */
    private JumpInfo buildJumpInfo() {
        // 自定义消息
        String jumpKey;
        // Requires content to be a CustomerMessage with an extra; onJumpClick catches the failure
        // otherwise.
        CustomExtra extra = ((CustomerMessage) content).getExtra();
        jumpKey = extra.jumpKey;
        JumpInfo jumpInfo = null;

        if ("familyAnn".equals(jumpKey)) {
            // 家族公告
            jumpInfo = new JumpInfo("familyAnn", null, extra.fid, false);
        } else if ("family".equals(jumpKey)) {
            // 家族详情
            jumpInfo = new JumpInfo("family", null, extra.fid, false);
        } else if ("createFamily".equals(jumpKey)) {
            // 创建家族
            jumpInfo = new JumpInfo("createFamily", null, null, false);
        } else if ("familyPlaza".equals(jumpKey)) {
            // 家族广场
            jumpInfo = new JumpInfo("familyPlaza", null, null, false);
        } else if ("familyRoom".equals(jumpKey)) {
            // 家族房间
            jumpInfo = new JumpInfo("familyRoom", null, extra.fid, false);
        } else if ("familyApply".equals(jumpKey)) {
            // 加入家族
            jumpInfo = new JumpInfo("familyApply", null, null, false);
        } else if ("url".equals(jumpKey)) {
            // url跳转
            jumpInfo = new JumpInfo("url", extra.url, null, false);
        } else if ("uploadUserHeaderPic".equals(jumpKey)) {
            // 上传头像
            jumpInfo = new JumpInfo("uploadUserHeaderPic", null, null, false);
        } else if ("truePersonAuth".equals(jumpKey)) {
            // 真人认证
            jumpInfo = new JumpInfo("truePersonAuth", null, null, false);
        } else if ("videoDating".equals(jumpKey)) {
            // 视频相亲
            jumpInfo = new JumpInfo("videoDating", null, null, false);
        } else if ("uploadRecord".equals(jumpKey)) {
            // 录制视频
            jumpInfo = new JumpInfo("uploadRecord", null, null, false);
        } else if ("user".equals(jumpKey)) {
            // 跳转用户
            jumpInfo = new JumpInfo("user", null, extra.jumpUid, false);
        } else if ("mfChat".equals(jumpKey)) {
            // The chat jumps carry the target uid, nickname and avatar taken from the extra.
            jumpInfo = new JumpInfo("mfChat", extra.jumpUid, extra.nickname, extra.headPic);
        } else if ("mfChatGift".equals(jumpKey)) {
            jumpInfo = new JumpInfo("mfChatGift", extra.jumpUid, extra.nickname, extra.headPic);
        } else if ("mfOfflineRemind".equals(jumpKey)) {
            jumpInfo = new JumpInfo("mfOfflineRemind");
        } else if ("videoDatingList".equals(jumpKey)) {
            jumpInfo = new JumpInfo("videoDatingList");
        } else if ("vip_center".equals(jumpKey)) {
            // VIP中心
            jumpInfo = new JumpInfo("vip_center");
        } else if ("personal_dress".equals(jumpKey)) {
            // 个性装扮
            jumpInfo = new JumpInfo("personal_dress");
        } else if (AutoGreetHelper.isAutoReplyVoice(message) || AutoGreetHelper.isAutoGreet(message)) {
            // The auto-greet test is reached only after the VIP and dressing keys have been
            // checked, so those keys still open their pages.
            contentGroup.performClick();
        } else if ("loveStoryEdit".equals(jumpKey)) {
            //跳转到感情故事编辑页
            jumpInfo = new JumpInfo("loveStoryEdit", null, null, false);
        } else if ("userReportDetail".equals(jumpKey)) {
            //其他用户举报信息详情页
            jumpInfo = JumpInfo.forReportDetail(extra.uid, extra.nickname, extra.mReportId);
        } else if ("api".equals(jumpKey)) {
            // "api" jumps carry extra.url as apiUrl instead of as a page URL.
            jumpInfo = new JumpInfo(jumpKey);
            jumpInfo.apiUrl = extra.url;
        } else {
            jumpInfo = new JumpInfo(jumpKey);
        }

        return jumpInfo;
    }

    /**
     * 获取消息气泡的背景
     */
    protected Drawable getBubbleBackground(boolean myGift) {
        if (myGift) {
            return new ColorDrawable(Color.TRANSPARENT);
        } else {
            return UiUtils.getResources().getDrawable(R.drawable.bg_talk_others);
        }
    }

    /**
     * 应用消息气泡的布局,
     * 用于设置 contentGroup 的 margin
     */
    protected void applyBubbleLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(UiUtils.dp2px(3), UiUtils.dp2px(3), 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar);
        contentGroup.setLayoutParams(params);
        contentGroup.setPadding(0, UiUtils.dp2px(3), 0, UiUtils.dp2px(3));
    }

    /**
     * 应用气泡布局，但是距离聊天界面边距小
     * 用于设置 contentGroup 的 margin
     */
    protected void applyWideBubbleLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(UiUtils.dp2px(1), UiUtils.dp2px(1), 0, 0);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar);
        contentGroup.setLayoutParams(params);
        contentGroup.setPadding(UiUtils.dp2px(5), UiUtils.dp2px(3), UiUtils.dp2px(5), UiUtils.dp2px(3));
    }

    /**
     * 绑定时间, 考虑到和前一条消息有关：只有与前一条消息间隔3分钟以上才显示
     */
    private void bindTime(Object message) {
        try {
            // Position 0 has no predecessor; a missing list or an out-of-range index ends in the
            // catch, which hides the time.
            Object lastMessage = getAdapterPosition() == 0 ? null : messages.get(getAdapterPosition() - 1);
            long time = (message instanceof V2TIMMessage) ? (((V2TIMMessage) message).getTimestamp() * 1000) : 0;
            long timeLast = (lastMessage instanceof V2TIMMessage) ? (((V2TIMMessage) lastMessage).getTimestamp() * 1000) : 0;

            if (lastMessage != null && TimeUtils.isOverInterval(time, timeLast, TIME_WINDOW_MS)) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.formatTime(time, UiUtils.getContext()));
            } else {
                timeText.setVisibility(View.GONE);

                // The first row keeps its time hidden but still gets the formatted text.
                if (lastMessage == null) {
                    timeText.setText(TimeUtils.formatTime(time, UiUtils.getContext()));
                }
            }
        } catch (Exception e) {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定头像
     */
    private void bindAvatar(IMUserInfo user) {
        String avatarUrl = null;

        try {
            if (this instanceof MeMessageHolder) {
                avatarUrl = UserInfoConfig.getInstance().headPic;
            } else {
                avatarUrl = user.headPic;
            }
        } catch (Exception e) {
        }

        if (avatarUrl != null) {
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().newRequest().error(R.drawable.bg_head_default).placeholder(R.drawable.bg_head_default).load(avatarUrl).into(context, avatarView);
        } else {
            avatarView.setImageResource(R.drawable.bg_head_default);
        }
    }

    /**
     * 绑定消息中的图片
     */
    private void bindGiftImage(GiftMsgInfo msgInfo, ImageView gifView) {
        if (msgInfo != null) {
            bindImage(msgInfo.imageData, msgInfo.imageUri);
        } else {
            imageView.setVisibility(View.GONE);
            ((View) messageText.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 绑定图片
     */
    private void bindImage(String imageData, String imageUri) {
        showImage(imageData, imageUri, 0);
    }

    /**
     * With a non-zero resId the resource is shown at the size the caller set; otherwise the view
     * is forced to 150×150 dp and loads imageData if present, else imageUri with loading and error
     * placeholders.
     */
    private void showImage(String imageData, String imageUri, int resId) {
        Logger.debug(TAG, "当前 UI 显示的图片，imageData : " + imageData);
        Logger.debug(TAG, "当前 UI 显示的图片，imageUri : " + imageUri);
        // A transparent background replaces the bubble, so the image is drawn with no frame around
        // it.
        contentGroup.setBackgroundColor(Color.TRANSPARENT);
        imageView.setVisibility(View.VISIBLE);
        ((View) messageText.getParent()).setVisibility(View.GONE);

        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            if (layoutParams.width != UiUtils.dp2px(150)) {
                layoutParams.width = UiUtils.dp2px(150);
                layoutParams.height = UiUtils.dp2px(150);
                imageView.setLayoutParams(layoutParams);
            }

            if (!TextUtils.isEmpty(imageData)) {
                //使用imageData
                ImageUrlUtils.loadImageData(context, imageData, imageView);
            } else {
                //使用默认的imageuri
                ImageLoader.getInstance().load(context, imageView, (Object) imageUri, R.drawable.img_talk_picture_loadinging, R.drawable.img_loading_lose);
            }
        }
    }

    /**
     * 绑定文字消息
     */
    private void bindText(String text) {
        ((View) messageText.getParent()).setVisibility(View.VISIBLE);
        // Text and image views are exclusive within the bubble.
        imageView.setVisibility(View.GONE);
        bindTextContent(text);
    }

    /**
     * 绑定自定义消息
     */
    private void bindCustomMessage(String text, CustomExtra customMessage, boolean showCoin, int vipType, int mbId) {
        ((View) messageText.getParent()).setVisibility(View.VISIBLE);

        if (customMessage != null) {
            try {
                if (customMessage.msgInfo != null) {
                    //尝试获取到自定义消息
                    CustomerMessage customerMessage = null;

                    if (content instanceof CustomerMessage) {
                        customerMessage = (CustomerMessage) content;
                    }

                    // In check mode the VIP logo is left untouched.
                    boolean newCheckMode = AppConfig.getInstance().isCheckMode();

                    if (!newCheckMode) {
                        if (vipType == 1 || vipType == 4) {
                            vipLogoView.setVisibility(View.VISIBLE);
                            vipLogoView.setImageResource(R.drawable.icon_vip_month);
                        } else if (vipType == 2) {
                            vipLogoView.setVisibility(View.VISIBLE);
                            vipLogoView.setImageResource(R.drawable.icon_vip_season);
                        } else if (vipType == 3) {
                            vipLogoView.setVisibility(View.VISIBLE);
                            vipLogoView.setImageResource(R.drawable.icon_vip_year);
                        } else {
                            vipLogoView.setVisibility(View.GONE);
                        }
                    }

                    // mbId counts from 1, so mbId 3 reads item 2; the mbId > 0 test below keeps
                    // the lookup done for mbId 0 from styling the bubble.
                    LocalBean.MbListDTO listDTO = MbListProvider.getItem(mbId - 1);

                    if (mbId > 0 && (customMessage.msgInfo.imageUri == null || customMessage.msgInfo.imageUri.isEmpty()) && listDTO != null && (!(content instanceof CustomerMessage) || ((CustomerMessage) content).type != -2)) {
                        //展示盲盒消息
                        final Object boundMessage = message;
                        ImageLoader.getInstance().loadDrawable(context, listDTO.leftImg9, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableTarget() {
                            @Override
                            public void onResourceReady(Drawable d) {
                                super.onResourceReady(d);

                                if (boundMessage != message) {
                                    return;
                                }

                                if (d != null && d instanceof BitmapDrawable) {
                                    Bitmap source = ((BitmapDrawable) d).getBitmap();
                                    applyWideBubbleLayout();
                                    // The downloaded bitmap becomes a nine-patch bubble with the
                                    // wide layout.
                                    contentGroup.setBackgroundDrawable(NinePatchBitmapFactory.createNinePatchDrawable(UiUtils.getResources(), source, null));
                                }
                            }
                        });
                        // The blind-box color is applied to the text and to the voice icon; a
                        // malformed color string throws into the catch below.
                        messageText.setTextColor(Color.parseColor(listDTO.color));
                        voiceSpeaker.setColor(Color.parseColor(listDTO.color));
                    } else {
                        messageText.setTextColor(UiUtils.getColor(R.color.rong_text_color_333333));
                        voiceSpeaker.setColor(UiUtils.getColor(R.color.rong_text_color_333333));
                        applyBubbleLayout();
                        // A transparent background is used only when an image URI exists and the
                        // message is not a GIF (type -2).
                        boolean hasImageUri = !(TextUtils.isEmpty(customMessage.msgInfo.imageUri) || customMessage.msgInfo.imageUri.isEmpty());
                        contentGroup.setBackgroundDrawable(getBubbleBackground(hasImageUri && (customerMessage == null || customerMessage.type != -2)));
                    }

                    //根据不同消息类型绑定消息
                    if (customerMessage != null) {
                        //文字
                        if (customerMessage.type == -1) {
                            bindText(customerMessage.getExtra().msgInfo.content);
                            return;
                        } else //GIF图
                            if (customerMessage.type == -2) {
                                bindImage(null, customMessage.msgInfo.content);
                                return;
                            } else //伪视频
                                if (customerMessage.type == -3) {
                                    // Fake video chat adds the live badge above its text.
                                    if (liveLayout != null) {
                                        liveLayout.setVisibility(View.VISIBLE);
                                    }

                                    bindText(customerMessage.getContent());
                                    return;
                                }
                    }

                    // messageType 3 is either a voice clip or an image, unless it is text, which
                    // falls through to the later branches.
                    if (customMessage.msgInfo.messageType == 3 && customMessage.msgInfo.isVoice()) {
                        bindVoice(customMessage.msgInfo);
                        return;
                    }

                    if (customMessage.msgInfo.messageType == 3 && !customMessage.msgInfo.isText()) {
                        bindGiftImage(customMessage.msgInfo, imageView);
                        return;
                    }

                    if (customMessage.msgInfo.messageType == 22) {
                        // Type 22 text contains jump links described by msgInfo.jumps.
                        bindJumps(text, customMessage.msgInfo.jumps);

                        return;
                    }

                    if (customMessage.msgInfo.messageType == 6) {
                        if (customMessage.msgInfo.isVoice()) {
                            bindVoice(customMessage.msgInfo);
                        } else {
                            //含有文字就显示文字，否则显示图片
                            if (customMessage.msgInfo.isText()) {
                                bindTextContent(customMessage.msgInfo.content);
                            } else {
                                bindGiftImage(customMessage.msgInfo, imageView);
                            }
                        }

                        return;
                    }

                    if (customMessage.msgInfo.messageType == 5) {
                        if (customMessage.msgInfo.isVoice()) {
                            bindVoice(customMessage.msgInfo);
                        } else {
                            //含有文字就显示文字，否则显示图片
                            if (customMessage.msgInfo.isText()) {
                                bindTextContent(customMessage.msgInfo.content);
                            } else {
                                bindGiftImage(customMessage.msgInfo, imageView);
                            }
                        }

                        // Coins are shown only when showCoin is false and the app is not on the KS
                        // channel. Example: mfBean "5" shows "+5" followed by the bean label,
                        // while "0" hides the row.
                        if (!showCoin && !AppConfig.getInstance().isKsChannel) {
                            //盲豆数量不大于0时不展示盲豆
                            setCoinVisible(true);

                            if (coinText != null) {
                                if (Float.valueOf(customMessage.msgInfo.mfBean) <= 0) {
                                    setCoinVisible(false);
                                } else {
                                    coinText.setText("+" + customMessage.msgInfo.mfBean + context.getResources().getString(R.string.gold_bean));

                                    // mfCoinStatus -1 swaps in the expired coin icon.
                                    if (customMessage.msgInfo.mfCoinStatus == -1) {
                                        coinText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_talk_beans_guoqi, 0, 0, 0);
                                    } else {
                                        coinText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_talk_beans_nor, 0, 0, 0);
                                    }
                                }
                            }
                        }

                        return;
                    }

                    setCoinVisible(false);

                    // Marketing messages show a 25 dp gift icon, with an expired variant when
                    // mfCoinStatus is -1.
                    if (AutoGreetHelper.isMarketingMessage(customMessage)) {
                        //营销消息
                        giftView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
                        layoutParams.width = UiUtils.dp2px(25);
                        layoutParams.height = UiUtils.dp2px(25);
                        giftView.setLayoutParams(layoutParams);

                        if (customMessage.msgInfo.mfCoinStatus == -1) {
                            // The tag is set to a fixed string for each icon state and cleared in
                            // the other branch, so code that reads the tag can tell a marketing
                            // icon apart on a reused view.
                            giftView.setTag("2131233098");
                            giftView.setImageResource(R.drawable.icon_talk_gift_guoqi);
                        } else {
                            giftView.setTag("2131232018");
                            giftView.setImageResource(R.drawable.btn_talk_gift_nor);
                        }

                        bindTextContent(customMessage.msgInfo.content);
                    } else {
                        giftView.setTag(null);   //复用的View，需要清除标记

                        if (customMessage.msgInfo.messageType == 11 && customMessage.gift != null) {
                            //礼物消息, 增加礼物View载入
                            if (!TextUtils.isEmpty(customMessage.gift.androidEffect) || !TextUtils.isEmpty(customMessage.gift.androidVapEffect)) {
                                //带有动画的礼物使用png背景图
                                if (listDTO == null) {
                                    contentGroup.setBackgroundDrawable(UiUtils.getResources().getDrawable(showCoin ? R.drawable.bg_talk_me_gift :
                                            R.drawable.bg_talk_others_gift));
                                }
                            }

                            // Cleared first so a recycled view does not show the previous gift
                            // while the new preview loads.
                            giftView.setImageDrawable(null);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
                            layoutParams.width = UiUtils.dp2px(39);
                            layoutParams.height = UiUtils.dp2px(39);
                            giftView.setLayoutParams(layoutParams);
                            giftView.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().loadImage(giftView.getContext(), giftView, customMessage.gift.imgPreview);
                            bindGiftText(customMessage.gift, vipType, mbId);
                        } else {
                            giftView.getVisibility();
                            // Falls back to msgInfo.content when the passed text is empty.
                            bindTextContent(TextUtils.isEmpty(text) ? customMessage.msgInfo.content : text);
                        }
                    }
                } else if (!TextUtils.isEmpty(text)) {
                    applyBubbleLayout();

                    if (customMessage.jumps != null) {
                        bindJumps(text, customMessage.jumps);
                    } else {
                        bindTextContent(text);
                    }
                }
            } catch (Exception e) {
                CrashReporter.report(e, e.getMessage() == null ? "null" : e.getMessage());
                applyBubbleLayout();
                bindTextContent(text);
            }
        } else {
            applyBubbleLayout();
            bindTextContent(text);
        }
    }

    /**
     * Shows a voice clip: creates or patches its companion, then updates animation, download
     * progress, unread dot and a duration label padded with spaces.
     */
    private void bindVoice(final GiftMsgInfo msgInfo) {
        voiceSpeaker.setVisibility(View.VISIBLE);

        // A hidden msgView means the message is shown as revoked, so any playback is stopped.
        if (msgView.getVisibility() == View.GONE) {
            VoicePlayer.getInstance().stop();
        }

        //配置语音消息
        if (msgInfo.voiceMsgCmp == null) {
            msgInfo.voiceMsgCmp = new IMVoiceMsgCompanion(
                    -1,
                    MessageUtils.getMessageId(message),
                    MessageUtils.getSenderId(message),
                    msgInfo.audioUri,
                    msgInfo.audioUri,
                    MessageUtils.isSelf(message) ? 1 : 0,
                    MessageUtils.getTimestamp(message));
        } else if (AutoGreetHelper.isAutoReplyVoice(message)//自动回复语音消息
                && TextUtils.isEmpty(msgInfo.voiceMsgCmp.getLocalPath())//语音未下载
                && !TextUtils.isEmpty(msgInfo.audioUri)//录音所在路径不为空
                && !msgInfo.audioUri.contains("http")) {//当前路径是本地路径
            // An auto-reply recorded locally reuses its local path instead of downloading it.
            msgInfo.voiceMsgCmp.setLocalPath(msgInfo.audioUri);
        }

        if (msgInfo.voiceMsgCmp.isPlaying()) {
            //播放动画
            voiceSpeaker.startAnimation();
        } else {
            voiceSpeaker.stopAnimation();
        }

        //显示进度条
        if (msgInfo.voiceMsgCmp.isDownloading()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        if (voiceStatusView != null) {
            //未读点
            if (msgInfo.voiceMsgCmp.isRead() || msgInfo.voiceMsgCmp.getStatus() == 1) {
                voiceStatusView.setVisibility(View.GONE);
            } else {
                voiceStatusView.setVisibility(View.VISIBLE);
            }
        }

        //显示时长
        ((View) messageText.getParent()).setVisibility(View.VISIBLE);
        StringBuilder text = new StringBuilder(msgInfo.audioLength + "\"");

        //按时长补空格，自己发的加在前面
        for (int i = 0; i < Integer.parseInt(msgInfo.audioLength); i++) {
            if (MessageUtils.isSelf(message) || AutoGreetHelper.isAutoGreet(message)) {
                text.insert(0, " ");
            } else {
                text.append(" ");
            }
        }

        messageText.setText(text.toString());
    }

    /**
     * 是否显示盲豆
     */
    private void setCoinVisible(boolean visible) {
        if (coinText != null) {
            if (visible) {
                coinText.setVisibility(View.VISIBLE);
            } else {
                coinText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定礼物描述文字
     */
    private void bindGiftText(GiftInfo gift, int vipType, int mbId) {
        LocalBean.MbListDTO setDTO = MbListProvider.getItem(mbId - 1);

        if (gift.showType == 2) {
            messageText.setText(UiUtils.getString(R.string.send_msg_lucky_box));
            String prefix = UiUtils.getString(R.string.send_lucky_box_gift2);
            String text = prefix + gift.name + " x" + gift.num;
            SpannableString spannable = new SpannableString(text);

            // A blind-box style colors both parts with its color; otherwise the prefix is dark and
            // the name uses the gift color.
            if (mbId > 0 && setDTO != null) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(setDTO.color)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(setDTO.color)), prefix.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subMessageText.setTextColor(Color.parseColor(setDTO.color));
            } else {
                spannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_text_color_333333)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_list_gift)), prefix.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            subMessageText.setText(spannable);
            subMessageText.setVisibility(View.VISIBLE);
        } else {
            String prefix = UiUtils.getString(R.string.send_out);
            String text = prefix + gift.name + " x" + gift.num;
            SpannableString spannable = new SpannableString(text);

            if (mbId > 0 && setDTO != null) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(setDTO.color)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(setDTO.color)), prefix.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subMessageText.setTextColor(Color.parseColor(setDTO.color));
            } else {
                spannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_text_color_333333)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.rong_list_gift)), prefix.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            messageText.setText(spannable);
        }
    }

    /**
     * Exactly one jump makes the whole text open it; zero or several jumps clear the bubble click
     * and build separate clickable spans.
     */
    private void bindJumps(String text, List<MessageJumpInfo> jumps) {
        if (jumps.size() == 1) {
            bindTextContent(text);
            messageText.setOnClickListener(v -> {
                onJumpListClick(jumps, v);
            });
        } else {
            messageText.setOnClickListener(null);
            CharSequence charSequence = RoomTextLinks.ClickableSpanBuilder.build(text, jumps, messageText, 0, this::onJumpItemClick);
            messageText.setText(charSequence);
        }
    }

    private static void onJumpListClick(List jumps, View v) {
        // Only the first entry is used, which is the one entry bindJumps guarantees here.
        JumpInfo jumpInfo = JumpInfo.from((MessageJumpInfo) jumps.get(0));
        ClickEventDispatcher.getInstance().dispatch(jumpInfo);
    }

    /**
     * Skips exactly one span click after a long press, then resets the flag.
     */
    private void onJumpItemClick(MessageJumpInfo info) {
        if (longPressed) {
            longPressed = false;
            return;
        }

        JumpInfo jumpInfo = JumpInfo.from(info);
        ClickEventDispatcher.getInstance().dispatch(jumpInfo);
    }

    /**
     * 绑定文字消息内容
     */
    private void bindTextContent(String text) {
        // Empty text returns without touching messageText, so whatever text the view already holds
        // stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (MessageUtils.isNormalMessage(this.message)) {
            // Normal messages only get emoji parsing; other messages go through GiftTextFormatter
            // with a 120 dp avatar size.
            messageText.setText(EmojiParser.parse(text));
        } else {
            SpannableString spannable = GiftTextFormatter.format(context, text, new AvatarSize(messageText, UiUtils.dp2px(120)), null);
            messageText.setText(spannable);
        }
    }
}
