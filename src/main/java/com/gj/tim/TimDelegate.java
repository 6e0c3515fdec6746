/*
 * Wraps the Tencent IM SDK (V2TIM) for the app: `init` starts the SDK and registers the
 * connection, conversation, group and message listeners, and `loginIM` and `logoutIM` drive the
 * session. Each incoming message is converted once into a `MessageContent`. It then fans out to
 * the room manager, to EventBus events and to every registered `IMEventListener`. Delayed
 * follow-ups insert local tip messages, save gift-effect records and queue invite tasks. State
 * shared across these paths is the static listener list, the `syncServerFinished` flag, the
 * `loginTime` used to filter old invites, and the `fraudHintSent` flag. `init` must run before
 * `loginIM`, because the listeners and `appContext` are set up there.
 */
package com.gj.tim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lormedex.calridex.common.text.KeywordMatcher;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.config.GuestGroupConfig;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.GiftEffect;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.DateUtils;
import com.gj.basemodule.utils.TaskUtil;
import com.gj.basemodule.utils.TimeFormatter;
import com.gj.rong.bean.JumpInfo;
import com.gj.rong.conversations.ConversationMessageConverter;
import com.gj.rong.conversations.provider.MessageNotifier;
import com.gj.rong.conversations.provider.OfficialAccount;
import com.gj.rong.event.CallTipsInsertedEvent;
import com.gj.rong.event.GroupKickedEvent;
import com.gj.rong.event.GroupQuitEvent;
import com.gj.rong.event.LocalMessageInsertedEvent;
import com.gj.rong.event.OnTimConversation;
import com.gj.rong.event.TimMessageContentEvent;
import com.gj.rong.event.TimMsgRevokedEvents;
import com.gj.rong.event.TimNewEvents;
import com.gj.rong.event.TimSyncServerFinish;
import com.gj.rong.event.UnreadCountEvent;
import com.gj.rong.fragment.RongConversationFragment;
import com.gj.rong.message.AutoGreetHelper;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.IntimacyEffectMessage;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.IMStatus;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.parser.MessageParser;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.room.RoomImManager;
import com.gj.rong.room.message.RoomHideMessage;
import com.gj.rong.room.message.RoomNotifyExtra;
import com.gj.rong.room.message.RoomNotifyMessage;
import com.gj.rong.utils.MessageUtils;
import com.gj.tim.callback.IMEventListener;
import com.gj.tim.callback.IMLoginCallback;
import com.zenlemex.login.model.MFConfig;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.yidui.jiaoyouba.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.JsonUtil;
import tv.zenlemex.core.util.UiUtils;

/**
 * Static members hold the listener list and the sync flag. The single instance holds the notifier,
 * the delay handler, `loginTime` and the fraud-hint flag, which static callbacks reach through
 * `getInstance()`.
 */
public class TimDelegate {
    private static final String TAG = "TimDelegate";
    /**
     * Created eagerly when the class loads, so `getInstance` never returns null.
     */
    private static final TimDelegate instance = new TimDelegate();
    /**
     * Copy-on-write lets a listener add or remove listeners while a dispatch loop is iterating.
     * Each loop walks a snapshot, so such changes take effect from the next event.
     */
    private static List<IMEventListener> imListeners = new CopyOnWriteArrayList();
    /**
     * Set to true by the first `onSyncServerFinish` and never reset here. In check mode,
     * conversation callbacks are dropped until it turns true.
     */
    public static boolean syncServerFinished = false;
    private MessageNotifier chatNotifier = new MessageNotifier();
    /**
     * The no-argument `Handler` binds to the `Looper` of the thread that loads this class. Every
     * delayed message follow-up runs on that looper.
     */
    private Handler mainHandler = new Handler();
    /**
     * Kept in seconds (`currentTimeMillis / 1000`) so it can be compared directly with
     * `V2TIMMessage.getTimestamp()`. It stays 0 until the first successful login, so no message is
     * filtered by it before then.
     */
    long loginTime = 0;

    /**
     * Assigned only by `init`; `getContext` returns null until `init` has run.
     */
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static TimDelegate getInstance() {
        return instance;
    }

    /**
     * Stores the context, starts the SDK with a connection listener that mirrors state into
     * `IMStatus` and notifies listeners, then attaches the group, conversation and message
     * listeners.
     */
    public static void init(Context appContext, int appId) {
        Logger.debug(TAG, "timInit appid:" + appId);
        TimDelegate.appContext = appContext;
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(5);
        V2TIMManager.getInstance().initSDK(appContext, appId, config, new V2TIMSDKListener() {
            public void onConnecting() {
                Logger.debug(TAG, "timInit onConnecting");
                // Connection state lives in the shared `IMStatus` holder. `loginIM` writes the
                // same values as connect success (3) and connect failure (7).
                IMStatus.TimStatus.INSTANCE.setStatus(1);
            }

            public void onConnectSuccess() {
                Logger.info(TAG, "timInit onConnectSuccess", true);
                IMStatus.TimStatus.INSTANCE.setStatus(3);
                // Listeners get `onConnected` here and again from `loginIM` success, so one
                // session can deliver it more than once.
                for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                    IMEventListener imListener = iterator.next();
                    imListener.onConnected();
                }
            }

            @Override
            public void onConnectFailed(int code, String error) {
                Logger.debug(TAG, "timInit onConnectFailed code:" + code + ",msg:" + error, true);
                IMStatus.TimStatus.INSTANCE.setStatus(7);
                for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                    IMEventListener imListener = iterator.next();
                    imListener.onConnectFailed(code, error);
                }
            }

            @Override
            public void onKickedOffline() {
                // `setPackage` restricts the offline broadcast to receivers inside this app's own
                // package.
                super.onKickedOffline();
                Intent outIntent = new Intent("action_user_offline");
                outIntent.setPackage(UiUtils.getPackageName());
                UiUtils.getContext().sendBroadcast(outIntent);
            }

        });
        registerGroupListener();
        registerConversationListener();
        // Both message listeners are built inside the register methods themselves.
        registerSimpleMsgListener(null);
        registerAdvancedMsgListener(null);
    }


    public static void registerConversationListener() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                Logger.debug(TAG, "setConversationListener onSyncServerStart");
            }

            @Override
            public void onSyncServerFinish() {
                // The flag is set before listeners and EventBus are notified, so anything they
                // query already sees the sync as finished.
                syncServerFinished = true;
                Logger.debug(TAG, "setConversationListener onSyncServerFinish");
                for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                    IMEventListener imListener = iterator.next();
                    imListener.onSyncServerFinish();
                }
                EventBus.getDefault().post(new TimSyncServerFinish());
            }

            @Override
            public void onSyncServerFailed() {
                Logger.info(TAG, "setConversationListener onSyncServerFailed", true);

            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                Logger.debug(TAG, "setConversationListener onNewConversation" + conversationList.size());
                // In check mode, new-conversation updates that arrive before the server sync are
                // discarded rather than queued.
                if (AppConfig.getInstance().isCheckMode() && !syncServerFinished) {
                    return;
                }
                // Sorts a copy so the SDK's list is left untouched.
                List<V2TIMConversation> timConversations = new ArrayList<>(conversationList);
                //排序
                Collections.sort(timConversations, (o1, o2) -> compareNew(o1, o2));
                // The copy is sorted ascending by order key, so later `Public` groups overwrite
                // earlier ones. For example, with `fid` already set, groups A (key 5) and B (key
                // 9) call `setGuestFid(A)` and then `setGuestFid(B)`, leaving B as the guest
                // group.
                for (int i = 0; i < timConversations.size(); i++) {
                    V2TIMConversation baseInfo = timConversations.get(i);
                    if ("Public".equals(baseInfo.getGroupType())) {
                        // `&&` binds tighter than `||`: a group becomes the guest group when the
                        // user already has a real `fid` (not empty and not "0") or when it already
                        // is the guest group; otherwise it becomes `fid`. For example, with `fid`
                        // "0", group G2 becomes `fid`, and a following `Public` group G3 then goes
                        // to the guest slot.
                        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().fid) && !"0".equals(UserInfoConfig.getInstance().fid)
                                || baseInfo.getGroupID().equals(UserInfoConfig.getInstance().guestFid)) {
                            GuestGroupConfig.setGuestFid(baseInfo.getGroupID());
                        } else {
                            UserInfoConfig.getInstance().fid = baseInfo.getGroupID();
                        }
                    }
                }
                // The event carries the SDK's original, unsorted list with the new-conversation
                // flag true. The changed path below posts its sorted copy with the flag false.
                EventBus.getDefault().post(new OnTimConversation(conversationList, true));
                for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                    IMEventListener imListener = iterator.next();
                    imListener.onConversationsChanged(conversationList);
                }
            }

            // `Long.compare` orders by key without the overflow a subtraction cast to `int` could
            // hit.
            private int compareNew(V2TIMConversation o1, V2TIMConversation o2) {//整数
                //大于 返回的是正数 小于则返回负数
                return Long.compare(o1.getOrderKey(), o2.getOrderKey());
            }


            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                Logger.debug(TAG, "setConversationListener onConversationChanged");
                // Uses the same check-mode gate as new conversations: changes before the sync
                // finishes are dropped.
                if (AppConfig.getInstance().isCheckMode() && !syncServerFinished) {
                    return;
                }
                List<V2TIMConversation> timConversations = new ArrayList<>(conversationList);
                //排序
                Collections.sort(timConversations, (o1, o2) -> compareChanged(o1, o2));
                EventBus.getDefault().post(new OnTimConversation(timConversations, false));
                for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                    IMEventListener imListener = iterator.next();
                    imListener.onConversationsChanged(timConversations);
                }
            }

            private int compareChanged(V2TIMConversation o1, V2TIMConversation o2) {//整数
                //大于 返回的是正数 小于则返回负数
                return Long.compare(o1.getOrderKey(), o2.getOrderKey());
            }


            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                Logger.info(TAG, "setConversationListener onTotalUnreadMessageCountChanged:" + totalUnreadCount, true);
                // The narrowing cast keeps the low 32 bits, so counts are assumed to fit in an
                // `int`.
                int count = (int) totalUnreadCount;
                UnreadCountEvent.totalCount = count;
                UnreadCountEvent unReadEvent = new UnreadCountEvent(count);
                // Posted sticky so subscribers that register later still receive the latest count.
                // The static `totalCount` mirrors it for direct reads.
                EventBus.getDefault().postSticky(unReadEvent);
            }
        });
    }

    public static void registerGroupListener() {

        V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
                // Only kicks from the user's own group (`fid`) or the guest group are handled;
                // kicks in any other group are ignored.
                if ((groupID.equals(UserInfoConfig.getInstance().fid)) ||
                        (groupID.equals(UserInfoConfig.getInstance().guestFid))) {
                    //被踢
                    for (int i = 0; i < memberList.size(); i++) {
                        V2TIMGroupMemberInfo v2TIMGroupMemberInfo = memberList.get(i);
                        // Compares each kicked member with the current user's id, so kicks of
                        // other members change nothing.
                        if (v2TIMGroupMemberInfo.getUserID().equals(UserInfoConfig.getInstance().id)) {
                            //被踢的是自己
                            RoomImManager.Holder.get().quitGroup(groupID, null);
                            // `isFid` picks the slot to clear: the own-group id is reset to "0",
                            // the value `onNewConversation` and `clearGroupHistory` treat as "no
                            // group"; otherwise the guest group is cleared.
                            if (UserInfoConfig.getInstance().isFid(groupID)) {
                                UserInfoConfig.getInstance().fid = "0";
                            } else {
                                GuestGroupConfig.clearGuestFid();
                            }

                            // `GroupKickedEvent` is posted before `GroupQuitEvent`, so subscribers
                            // to both see the kick first.
                            EventBus.getDefault().post(new GroupKickedEvent(groupID));
                            EventBus.getDefault().post(new GroupQuitEvent(groupID));
                        }
                    }


                }
            }
        });
    }


    /**
     * One-shot query whose success path updates the static count and sticky event exactly as
     * `onTotalUnreadMessageCountChanged` does. `loginIM` calls it after a successful login.
     */
    public static void fetchTotalUnreadCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                handleTotal(aLong);
            }

            public void handleTotal(Long aLong) {
                Logger.info(TAG, "getTotalUnreadMessageCount onSuccess:" + aLong, true);
                int count = aLong.intValue();
                UnreadCountEvent.totalCount = count;
                UnreadCountEvent unReadEvent = new UnreadCountEvent(count);
                EventBus.getDefault().postSticky(unReadEvent);
            }

            @Override
            public void onError(int i, String s) {
                // On error the previous `totalCount` and sticky event remain in place.
                Logger.debug(TAG, "getTotalUnreadMessageCount error code:" + i + ",msg:" + s, true);
            }
        });
    }

    /**
     * Null is ignored, and a listener already present (by `equals`) is not added again, so each
     * listener gets each event once.
     */
    public static void addIMEventListener(IMEventListener listener) {
        Logger.info(TAG, "addIMEventListener:" + imListeners.size() + "|l:" + listener, true);
        if (listener == null) {
            return;
        }
        if (!imListeners.contains(listener)) {
            imListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        Logger.warn(TAG, "removeIMEventListener:" + imListeners.size() + "|l:" + listener, true);
        // Removing a listener that was never added leaves the list unchanged.
        imListeners.remove(listener);
    }

    public static void registerSimpleMsgListener(V2TIMSimpleMsgListener v2TIMSimpleMsgListener) {
        // This listener only logs what it receives; all real message handling happens in the
        // advanced listener.
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                Logger.debug(TAG, "onRecvC2CTextMessage text:" + text);
            }

            @Override
            public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                Logger.debug(TAG, "onRecvC2CTextMessage customData:" + customData);
            }

            @Override
            public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                Logger.debug(TAG, "onRecvGroupTextMessage text:" + text);
            }

            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                Logger.debug(TAG, "onRecvGroupCustomMessage customData:" + customData);
            }
        });
    }

    public static void registerAdvancedMsgListener(V2TIMAdvancedMsgListener msgListener) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {

            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // The custom element's payload is logged as text decoded with the platform default
                // charset; a missing extension logs as empty.
                if (msg.getCustomElem() != null) {
                    V2TIMCustomElem v2TIMCustomElem = msg.getCustomElem();
                    Logger.debug(TAG, "onRecvNewMessage extension:" + (v2TIMCustomElem.getExtension() != null ? new String(v2TIMCustomElem.getExtension()) : "") +
                            "||DATA:" + new String(v2TIMCustomElem.getData()));
                }
                // In check mode, only messages from the official account go further; all others
                // are dropped before conversion and before any event or listener sees them.
                if (AppConfig.getInstance().isCheckMode() && !OfficialAccount.getUid().equals(msg.getUserID())) {
                    return;
                }
                // Converted once; every branch and delayed task below reuses this same object.
                MessageContent baseMessageBean = ConversationMessageConverter.convert(msg);
                // Group messages can carry room notifications that move the user's own-group and
                // guest-group ids.
                if (!TextUtils.isEmpty(msg.getGroupID())) {
                    if (baseMessageBean instanceof RoomHideMessage) {
                        RoomNotifyExtra extra = ((RoomHideMessage) baseMessageBean).extra;
                        // Only a hide message with `messageType` 4 that is addressed to the
                        // current user (`toUid`) shows its text as a toast.
                        if (extra.messageType == 4 && UserInfoConfig.getInstance().id.equals(extra.toUid)) {
                            UiUtils.showToast(extra.msg);
                        }
                    } else if (baseMessageBean instanceof RoomNotifyMessage) {

                        RoomNotifyExtra extra = ((RoomNotifyMessage) baseMessageBean).extra;
                        // Only notifications about the current user change the group slots. Type 1
                        // makes this group the user's own group and clears the guest slot if it
                        // now equals that group; type 7 makes it the guest group.
                        if (UserInfoConfig.getInstance().id.equals(extra.uid)) {
                            if (extra.messageType == 1) {

                                UserInfoConfig.getInstance().fid = msg.getGroupID();
                                if (UserInfoConfig.getInstance().isFid(UserInfoConfig.getInstance().guestFid)) {
                                    GuestGroupConfig.clearGuestFid();
                                }
                            } else if (extra.messageType == 7) {
                                GuestGroupConfig.setGuestFid(msg.getGroupID());
                            }
                        }
                    }
                }

                // Messages the user sent skip room dispatch, the content event, received-handling
                // and the system notification. They still produce `TimNewEvents` and the delayed
                // follow-ups below.
                if (!msg.isSelf()) {
                    RoomImManager.Holder.get().dispatchMessage(msg);
                    EventBus.getDefault().post(new TimMessageContentEvent(msg, baseMessageBean));
                    ConversationMessageConverter.handleReceived(msg);
                    //通知栏通知
                    if (ConversationMessageConverter.shouldNotify(msg)) {
                        // `MessageParser` turns the converted content into the text the notifier
                        // shows for this sender.
                        getInstance().chatNotifier.show(msg, MessageParser.parse(baseMessageBean, msg.getUserID()));
                    }
                }
                // Posted immediately; listeners registered through `addIMEventListener` only hear
                // about the message after the 100 ms delay below.
                EventBus.getDefault().post(new TimNewEvents(msg));
                //这里添加延迟更新
                TimDelegate.getInstance().mainHandler.postDelayed(() -> {
                    if (!msg.isSelf()) {
                        TimDelegate.getInstance().insertAntiFraudCardTips(msg, baseMessageBean);
                        TimDelegate.getInstance().saveGiftEffects(msg, baseMessageBean);
                        TimDelegate.getInstance().insertAntiFraudHint(msg, baseMessageBean);
                    }
                    TimDelegate.getInstance().handleVideoCallCancel(msg, baseMessageBean);
                    for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                        IMEventListener imListener = iterator.next();
                        imListener.onNewMessage(msg);
                    }
                }, 100);
                // With the longer delay, customer-message handling runs after the 100 ms task
                // posted just above. It runs for the user's own messages as well.
                TimDelegate.getInstance().mainHandler.postDelayed(() -> {
                    TimDelegate.getInstance().handleCustomerMessage(msg, baseMessageBean);
                }, 500);

            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                Logger.debug(TAG, "onRecvC2CReadReceipt");
            }


            @Override
            public void onRecvMessageRevoked(String msgID) {
                Logger.debug(TAG, "onRecvMessageRevoked msgID:" + msgID);
                // The lookup behind `recordRevokeMsgId` is asynchronous, so the database may not
                // yet hold the revoked id when subscribers receive the event.
                recordRevokeMsgId(msgID);
                EventBus.getDefault().post(new TimMsgRevokedEvents(msgID));
            }

            @Override
            public void onRecvMessageModified(V2TIMMessage msg) {
                Logger.debug(TAG, "onRecvMessageModified");
            }
        });
    }


    /**
     * Branches on `msgInfo.messageType`. Each branch may queue an invite task via
     * `dispatchVocalRoomInvite`, and some also insert a local notice into the peer's conversation.
     */
    private void handleCustomerMessage(V2TIMMessage msg, MessageContent baseMessageBean) {
        if (!(baseMessageBean instanceof CustomerMessage)) {
            return;
        }
        // Messages without an extra or `msgInfo` are ignored, which keeps every `msgInfo` access
        // below from seeing null.
        if ((((CustomerMessage) baseMessageBean).getExtra() == null) || ((CustomerMessage) baseMessageBean).getExtra().msgInfo == null) {
            return;
        }
        //自定义消息
        if (((CustomerMessage) baseMessageBean).getExtra().msgInfo.messageType == 26) {
            // For types 26 and 27, the invite task is queued only when someone other than the
            // current user is the inviter. The notice is inserted in every case.
            if (!TextUtils.equals(UserInfoConfig.getInstance().id, ((CustomerMessage) baseMessageBean).getExtra().msgInfo.inviteUid)) {
                dispatchVocalRoomInvite(msg, (CustomerMessage) baseMessageBean);
            }
            CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainNone("CP邀请函 7日内未处理将失效");
            customNotifMessage.isVerify = true;
            // The notice goes into the sender's C2C conversation and is excluded from that
            // conversation's last-message preview.
            insertCustomNotifMessage(msg.getUserID(), msg.getSender(), customNotifMessage, "CP邀请函", "GJ:Sess:TxtCustom", true);
        } else if (((CustomerMessage) baseMessageBean).getExtra().msgInfo.messageType == 28) {
            //CP匹配成功
            CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainNone("恭喜！你和Ta成为CP，已开启<font color=\"#0084FF\"><jump>CP空间</jump></font>");
            // A single jump entry keyed `cpSpace` with the peer's uid is attached, next to the
            // single `<jump>` tag in the notice text.
            ArrayList<MessageJumpInfo> jumps = new ArrayList<>();
            MessageJumpInfo messageJumpInfo = new MessageJumpInfo();
            messageJumpInfo.jumpKey = "cpSpace";
            messageJumpInfo.uid = msg.getUserID();
            jumps.add(messageJumpInfo);
            customNotifMessage.isVerify = true;
            customNotifMessage.getExtra().jumps = jumps;
            insertCustomNotifMessage(msg.getUserID(), msg.getSender(), customNotifMessage, "成为CP", "GJ:Sess:TxtCustom", true);
            // Drops the queued JumpInfo tasks whose messageType is 26 (the CP invitations).
            TaskUtil.INSTANCE.clearTask(o -> isCpInviteType(o));
            // The clear runs before the new task is queued, so the type-28 task added here
            // survives the clear.
            dispatchVocalRoomInvite(msg, (CustomerMessage) baseMessageBean);
        } else if (((CustomerMessage) baseMessageBean).getExtra().msgInfo.messageType == 27) {
            if (!TextUtils.equals(UserInfoConfig.getInstance().id, ((CustomerMessage) baseMessageBean).getExtra().msgInfo.inviteUid)) {
                dispatchVocalRoomInvite(msg, (CustomerMessage) baseMessageBean);
            }
            CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainNone("挚友邀请函 7日内未处理将失效");
            customNotifMessage.isVerify = true;
            insertCustomNotifMessage(msg.getUserID(), msg.getSender(), customNotifMessage, "挚友邀请函", "GJ:Sess:TxtCustom", true);
        } else if (((CustomerMessage) baseMessageBean).getExtra().msgInfo.messageType == 29) {
            // Type 29 queues its task regardless of who invited, then inserts a notice whose text
            // ends with the relation name from `msgInfo`.
            dispatchVocalRoomInvite(msg, (CustomerMessage) baseMessageBean);

            CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainNone("恭喜！你和Ta成为" +
                    ((CustomerMessage) baseMessageBean).getExtra().msgInfo.relation);
            customNotifMessage.isVerify = true;
            insertCustomNotifMessage(msg.getUserID(), msg.getSender(), customNotifMessage, "挚友同意", "GJ:Sess:TxtCustom", true);
        } else if (((CustomerMessage) baseMessageBean).getExtra().msgInfo.messageType == 31) {
            // Types 30 and 31 queue a task only when the current user is the inviter, the opposite
            // of types 26 and 27.
            if (TextUtils.equals(UserInfoConfig.getInstance().id, ((CustomerMessage) baseMessageBean).getExtra().msgInfo.inviteUid)) {
                dispatchVocalRoomInvite(msg, (CustomerMessage) baseMessageBean);
            }
        } else if (((CustomerMessage) baseMessageBean).getExtra().msgInfo.messageType == 30) {
            if (TextUtils.equals(UserInfoConfig.getInstance().id, ((CustomerMessage) baseMessageBean).getExtra().msgInfo.inviteUid)) {
                dispatchVocalRoomInvite(msg, (CustomerMessage) baseMessageBean);
            }
        } else if (((CustomerMessage) baseMessageBean).getExtra().msgInfo.messageType == 32) {
            dispatchVocalRoomInvite(msg, (CustomerMessage) baseMessageBean);
        }
    }

    /**
     * Returns `Boolean` to fit the `TaskUtil` predicate; any queued task that is not a `JumpInfo`
     * is never matched.
     */
    private static Boolean isCpInviteType(Object it) {
        if (it instanceof JumpInfo) {
            return ((JumpInfo) it).messageType == 26;
        }
        return false;
    }

    /**
     * All gates must pass before a task is queued; the final decision belongs to
     * `msgInfo.canInvite()`.
     */
    private void dispatchVocalRoomInvite(V2TIMMessage msg, CustomerMessage baseMessageBean) {
        //判断这条消息是否是登录后发送的
        if (msg.getTimestamp() < loginTime || !MFConfig.getInstance().enableVocalRoom || AppConfig.getInstance().isCheckMode()) {
            return;
        }
        if (!baseMessageBean.getExtra().msgInfo.canInvite()) {
            return;
        }

        // The queued task carries the message type, relation id and CP level. Type-26 tasks are
        // later removed by the type-28 branch of `handleCustomerMessage`.
        JumpInfo jumpInfo = new JumpInfo("inviteFriends");
        jumpInfo.messageType = baseMessageBean.getExtra().msgInfo.messageType;
        jumpInfo.relationId = baseMessageBean.getExtra().msgInfo.relationId;
        jumpInfo.cpLevel = baseMessageBean.getExtra().msgInfo.cpLevel;
        TaskUtil.INSTANCE.addTask(jumpInfo);
    }

    //插入自定义消息
    private void insertCustomNotifMessage(String userId, String self, CustomNotifMessage baseMessageBean, String s, String getbats, boolean b) {
        // The notice is serialized to JSON and stored as the custom element's data, encoded with
        // the platform default charset.
        V2TIMMessage save = V2TIMManager.getMessageManager().createCustomMessage(JsonUtil.getInstance().toJson(baseMessageBean).getBytes(), s, getbats.getBytes());
        save.setExcludedFromLastMessage(b);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(save, userId, self, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage msg) {
                handleInserted(msg);
            }

            public void handleInserted(V2TIMMessage msg) {
                // The event carries the locally created `save` object, not the message object
                // returned by the callback.
                EventBus.getDefault().post(new LocalMessageInsertedEvent(save));
                Logger.error("mmm", "插入" + s + "成功");
            }

            @Override
            public void onError(int code, String desc) {
                Logger.warn("mmm", "插入" + s + "失败");
            }
        });
    }

    //处理视频通话取消
    private void handleVideoCallCancel(V2TIMMessage msg, MessageContent baseMessageBean) {
        // Only call-record messages whose content contains the peer-cancelled text produce a tip;
        // every other call record returns here.
        if (!(baseMessageBean instanceof CustomCallMessage)) {
            return;
        }
        CustomCallMessage customCallMessage = (CustomCallMessage) baseMessageBean;
        if (!customCallMessage.content.contains("对方已取消")) {            // 自定消息为话单
            return;
        }
        // The tip embeds the current local time, not the message time, and copies `logType` from
        // the call message.
        CustomNotifMessage tipNotif = CustomNotifMessage.obtainHistoryCallTips(UiUtils.formatString(R.string.video_call_cancel_tips_1,
                new Object[]{DateUtils.format(System.currentTimeMillis(), DateUtils.TIME_PATTERN)}), customCallMessage.extra.msgInfo.logType);
        // The description is empty, unlike the other inserted notices.
        V2TIMMessage save = V2TIMManager.getMessageManager().createCustomMessage(JsonUtil.getInstance().toJson(tipNotif).getBytes(), "", "GJ:Sess:TxtCustom".getBytes());
        save.setExcludedFromLastMessage(true);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(save, msg.getUserID(), msg.getSender(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage msg) {
                handleInserted(msg);
            }

            public void handleInserted(V2TIMMessage msg) {
                Logger.verbose("mmmm", "tim 插入通话消息成功", true);
                // Two events are posted: `CallTipsInsertedEvent`, then a content event built by
                // converting the stored message back with `convertLocal`.
                EventBus.getDefault().post(new CallTipsInsertedEvent(msg));
                MessageContent messageBean = ConversationMessageConverter.convertLocal(msg);
                EventBus.getDefault().post(new TimMessageContentEvent(msg, messageBean));
            }

            @Override
            public void onError(int code, String desc) {
                Logger.debug("mmmm", "tim 插入通话消息失败code = " + code + "  s = " + desc, true);
            }
        });
    }

    private void insertAntiFraudCardTips(V2TIMMessage msg, MessageContent baseMessageBean) {
        if (!(baseMessageBean instanceof CustomerMessage)) {
            return;
        }
        // A customer message without an extra produces nothing; otherwise only the `CardMsg`
        // category gets the tip.
        CustomExtra extra = ((CustomerMessage) baseMessageBean).getExtra();
        if (extra != null) {
            if (!TextUtils.equals("CardMsg", extra.msgCat)) {
                return;
            }
            // The tip text comes from the remote config field `cardMsgNotice`, so its wording is
            // not fixed here.
            CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainBilkTips(MFConfig.getInstance().cardMsgNotice);
            V2TIMMessage save = V2TIMManager.getMessageManager().createCustomMessage(JsonUtil.getInstance().toJson(customNotifMessage).getBytes(), "防诈骗", "GJ:Sess:TxtCustom".getBytes());
            save.setExcludedFromLastMessage(true);
            V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(save, msg.getUserID(), msg.getSender(), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage msg1) {
                    handleInserted(msg1);
                }

                public void handleInserted(V2TIMMessage msg1) {
                    EventBus.getDefault().post(new LocalMessageInsertedEvent(save));
                    Logger.warn("mmm", "插入防诈骗消息成功");
                }

                @Override
                public void onError(int code, String desc) {
                    Logger.warn("mmm", "插入防诈骗消息失败");
                }
            });
        }
    }

    /**
     * Once true, it stays true for the life of the process and short-circuits every later call. It
     * can turn true either from the persisted hint time or from sending a hint.
     */
    private boolean fraudHintSent = false;

    public void insertAntiFraudHint(V2TIMMessage msg, MessageContent baseMessageBean) {
        //已插入过则不再重复插入
        if (fraudHintSent) {
            return;
        }
        // Only chat messages, as judged by `MessageUtils`, that were converted to
        // `CustomerMessage` are checked.
        if (!MessageUtils.isChatMessage(msg)) {
            return;
        }
        if (!(baseMessageBean instanceof CustomerMessage)) {
            return;
        }
        // The persisted hint time is re-read for each eligible message until a hint is sent. If
        // `isRecent` judges it recent, the flag latches and no hint is inserted.
        fraudHintSent = TimeFormatter.isRecent(AnalyticsConfig.getInstance().getFraudHintTime());
        if (fraudHintSent) {
            return;
        }
        String content = ((CustomerMessage) baseMessageBean).getContent();
        //检测关键词
        if (TextUtils.isEmpty(content) || !KeywordMatcher.containsContact(content)) {
            return;
        }
        // The flag and persisted time are set before the insert starts, so a failed insert is not
        // retried.
        fraudHintSent = true;
        AnalyticsConfig.getInstance().setFraudHintTime(System.currentTimeMillis());

        CustomNotifMessage customNotifMessage = CustomNotifMessage.obtainNone(UiUtils.getString(R.string.fraut_hint));
        V2TIMMessage save = V2TIMManager.getMessageManager().createCustomMessage(JsonUtil.getInstance().toJson(customNotifMessage).getBytes(), "防诈骗", "GJ:Sess:TxtCustom".getBytes());
        save.setExcludedFromLastMessage(true);
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(save, msg.getUserID(), msg.getSender(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage msg1) {
                handleInserted(msg1);
            }

            public void handleInserted(V2TIMMessage msg1) {
                EventBus.getDefault().post(new LocalMessageInsertedEvent(save));
                Logger.debug(TAG, "插入站外联系方式防骗消息成功");
            }

            @Override
            public void onError(int code, String desc) {
                Logger.debug(TAG, "插入站外联系方式防骗消息失败");
            }
        });
    }

    //保存礼物效果
    private void saveGiftEffects(V2TIMMessage msg, MessageContent baseMessageBean) {
        // Only effect messages are recorded, and none while the user is in that peer's
        // conversation screen or in a video call with them.
        if (AutoGreetHelper.isEffectMessage(msg)) {
            if (RongConversationFragment.currentTargetId.equals(msg.getUserID())
                    || VideoCallRunningFragment.currentPeerUid.equals(msg.getUserID())) {
                return;
            }
            List<GiftEffect> giftEffectBeans = new ArrayList<>();
            if (baseMessageBean instanceof CustomerMessage) {
                CustomerMessage customMessage = (CustomerMessage) baseMessageBean;
                GiftInfo giftInfo = customMessage.getExtra().gift;
                // Message timestamps are seconds, so `* 1000` gives milliseconds. Each extra
                // emperor effect adds 1, 2, … ms, so records stay distinct: base 1000 s gives
                // 1,000,000, then 1,000,001 and 1,000,002 for two effects.
                GiftEffect giftEffectBean = buildGiftRecord(msg.getUserID(), customMessage, msg.getTimestamp() * 1000l);
                giftEffectBeans.add(giftEffectBean);
                if (giftInfo.androidEmperorEffect != null && !giftInfo.androidEmperorEffect.isEmpty()) {
                    int count = 1;
                    for (String effect : giftInfo.androidEmperorEffect) {
                        giftEffectBeans.add(buildGiftEffectRecord(msg.getUserID(), customMessage, msg.getTimestamp() * 1000l + count, effect));
                        count++;
                    }
                }
            } else if (baseMessageBean instanceof IntimacyEffectMessage) {//亲密度消息
                IntimacyEffectMessage intimacyMessage = (IntimacyEffectMessage) baseMessageBean;
                IntimacyEffectMessage.Extra extra = intimacyMessage.getExtra();
                assert extra != null;//非空
                // The VAP effect is used when present, otherwise the plain effect; the count is
                // fixed at "1", and the gift fields are null.
                GiftEffect giftEffectBean = new GiftEffect(msg.getUserID(), "1", extra.getVapEffect() == null ? extra.getEffect() : extra.getVapEffect(), null, null,
                        null, null, null, intimacyMessage.getUid(), intimacyMessage.getFromNickname(), intimacyMessage.getFromHeadPic(), intimacyMessage.getToNickname(),
                        intimacyMessage.getToUid(), msg.getTimestamp() * 1000l, 1);
                giftEffectBean.setToHeadPic(intimacyMessage.getToHeadPic());
                giftEffectBeans.add(giftEffectBean);
            }
            Log.d(TAG, "filterGiftMessage() called with: giftEffectBeans = [" + (giftEffectBeans.size()) + "]");
            // An effect message that is neither type leaves the list empty, so nothing is written.
            if (giftEffectBeans.size() != 0) {
                // The batch insert is subscribed on the IO scheduler with no result or error
                // handler.
                AppDatabase.getInstance().giftEffectDao().insert((giftEffectBeans.toArray(new GiftEffect[giftEffectBeans.size()])))
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }
    }

    private GiftEffect buildGiftRecord(String o, CustomerMessage customMessage, long timestamp) {
        GiftInfo giftInfo = customMessage.getExtra().gift;
        MsgUserInfo user = customMessage.getUser();
        // `androidEffect` is preferred, with `androidVapEffect` as the fallback when it is null or
        // empty. The recipient name and icon fields are left as empty strings.
        GiftEffect giftEffectBean = new GiftEffect(o, giftInfo.num, giftInfo.androidEffect == null || giftInfo.androidEffect.isEmpty() ? giftInfo.androidVapEffect : giftInfo.androidEffect, giftInfo.comboNum, giftInfo.id, giftInfo.name,
                giftInfo.price, giftInfo.imgPreview, user.id, user.name, user.icon, "",
                "", timestamp, giftInfo.showType);
        return giftEffectBean;
    }

    private GiftEffect buildGiftEffectRecord(String o, CustomerMessage customMessage, long timestamp, String effect) {
        GiftInfo giftInfo = customMessage.getExtra().gift;
        MsgUserInfo user = customMessage.getUser();
        // One record per emperor effect, each with count "1" and its own effect string, sharing
        // the gift and sender fields of the base record.
        GiftEffect giftEffectBean = new GiftEffect(o, "1", effect, giftInfo.comboNum, giftInfo.id, giftInfo.name,
                giftInfo.price, giftInfo.imgPreview, user.id, user.name, user.icon, "",
                "", timestamp, giftInfo.showType);
        return giftEffectBean;
    }

    /**
     * Without a `userSig`, it returns before contacting the SDK and calls neither the callback nor
     * any listener.
     */
    public static void loginIM(IMLoginCallback callback) {
        String userSig = MFConfig.getInstance().userSig;
        if (TextUtils.isEmpty(userSig)) {
            return;
        }
        Logger.info(TAG, "timLogin", true);
        String id = UserInfoConfig.getInstance().id;
        Logger.info(TAG, "timLogin:" + id, true);
        V2TIMManager.getInstance().login(id, userSig, new IMLoginCallback() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "timLogin success", true);
                // Set before listeners are notified, so invite filtering in
                // `dispatchVocalRoomInvite` applies to every message handled after login.
                getInstance().loginTime = System.currentTimeMillis() / 1000;
                IMStatus.TimStatus.INSTANCE.setStatus(3);
                fetchTotalUnreadCount();
                for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                    IMEventListener imListener = iterator.next();
                    imListener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                Logger.debug(TAG, "timLogin error code:" + code + ",msg:" + msg, true);
                IMStatus.TimStatus.INSTANCE.setStatus(7);
                // Four specific error codes also show a restart toast. Every failure updates the
                // status, notifies listeners and reaches the callback.
                if (code == 6017 || code == 6026 || code == 6206 || code == 70001) {
                    UiUtils.showToast("token无效，请重启APP恢复");
                }
                for (Iterator<IMEventListener> iterator = imListeners.iterator(); iterator.hasNext(); ) {
                    IMEventListener imListener = iterator.next();
                    imListener.onConnectFailed(code, msg);
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    public static void logoutIM(V2TIMCallback callback) {
        // The optional callback simply receives the SDK's logout result; no status or listener is
        // touched here.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "logout success", true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, @Nullable String msg) {
                Logger.debug(TAG, "logout error code:" + code + ",msg:" + msg, true);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }


    public void clearGroupHistory(String groupID) {
        // Empty ids, the "0" placeholder and the user's own group are ignored; only another group
        // proceeds.
        if (TextUtils.isEmpty(groupID) || "0".equals(groupID)) {
            return;
        }
        if (UserInfoConfig.getInstance().isFid(groupID)) {
            return;
        }
        // The guest slot is cleared and the quit event posted before the SDK call, so both happen
        // even if clearing the history then fails.
        GuestGroupConfig.clearGuestFid();
        EventBus.getDefault().post(new GroupQuitEvent(groupID));
        V2TIMManager.getMessageManager().clearGroupHistoryMessage(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger.error(TAG, " 删除本地群历史消息 成功 " + groupID);
            }

            // Failures are neither logged nor reported.
            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * 获取消息详情，记录撤回消息的ID
     */
    private static void recordRevokeMsgId(String msgID) {
        // `findMessages` takes a list, so the single id is wrapped in one.
        List<String> ids = new ArrayList<>();
        ids.add(msgID);
        V2TIMManager.getMessageManager().findMessages(ids, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                handleFoundMessages(v2TIMMessages);
            }

            public void handleFoundMessages(List<V2TIMMessage> v2TIMMessages) {
                Logger.error(TAG, "findMessagesSuccess = ");
                for (V2TIMMessage msg : v2TIMMessages) {
                    // Only C2C messages (non-empty `userID`) are recorded. Per peer, separate ids
                    // are kept for the user's own and the peer's revoked messages.
                    if (!TextUtils.isEmpty(msg.getUserID())) {
                        IMUserInfoDao imBaseInfoDao = AppDatabase.getInstance().imUserInfoDao();
                        IMUserInfo userBaseInfo = imBaseInfoDao.getByUid(msg.getUserID());
                        // A peer with no row gets a new one holding just this id on the matching
                        // side.
                        if (userBaseInfo == null) {
                            IMUserInfo imUserInfo = new IMUserInfo();
                            imUserInfo.uid = msg.getUserID();
                            if (msg.isSelf()) {
                                imUserInfo.revokeMsgIdMe = msg.getMsgID();
                            } else {
                                imUserInfo.revokeMsgIdOther = msg.getMsgID();
                            }
                            imBaseInfoDao.insert(new IMUserInfo[]{imUserInfo});
                        } else {
                            // An existing id is never overwritten. For example, if
                            // `revokeMsgIdOther` already holds m1, a later revoke m2 from the peer
                            // leaves m1 stored.
                            if (msg.isSelf() && userBaseInfo.revokeMsgIdMe == null) {
                                userBaseInfo.revokeMsgIdMe = msg.getMsgID();
                                imBaseInfoDao.update(userBaseInfo);
                            } else if (!msg.isSelf() && userBaseInfo.revokeMsgIdOther == null) {
                                userBaseInfo.revokeMsgIdOther = msg.getMsgID();
                                imBaseInfoDao.update(userBaseInfo);
                            }
                        }
                    }
                }
            }


            @Override
            public void onError(int i, String s) {
                Logger.verbose(TAG, "findMessages onError i= " + i + "   s= " + s, true);
            }
        });
    }
}
