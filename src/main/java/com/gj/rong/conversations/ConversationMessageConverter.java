/*
 * Maps IM SDK messages to the app's MessageContent types. A text element becomes a TextMessage. A
 * custom element's extension, decoded as UTF-8, is looked up in a fixed tag table, and its data is
 * parsed from JSON into the matching class. Every other method here works on top of convert:
 * storing a chat sender's name and avatar in the local database, and deciding whether a message
 * should raise a notification.
 */
package com.gj.rong.conversations;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.IntimacyEffectMessage;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.room.message.RoomHideMessage;
import com.gj.rong.room.message.RoomNotifyMessage;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.util.JsonUtil;

/**
 * Reads an IM message's content: a custom element's extension names its kind, its data is the
 * content as JSON; a text element is a {@link TextMessage}.
 */
public class ConversationMessageConverter {
    /**
     * The tags are matched exactly, case included, against the whole decoded extension; a
     * different string falls through to null.
     */
    public static final String TAG_CUSTOM = "GJ:Sess:Custom";
    public static final String TAG_AUTO_GREET = "GJ:Sess:AutoGreet";
    public static final String TAG_NOTIFY = "GJ:Sess:TxtCustom";
    public static final String TAG_CALL = "GJ:Sess:Call";
    public static final String TAG_INTIMACY = "GJ:Sess:Intimacy";
    public static final String TAG_ROOM_NOTIFY = "GJ:Room:Notify";
    public static final String TAG_ROOM_HIDE = "GJ:Room:Hide";
    public static final String TAG_DYNAMIC = "GJ:Sess:Dynamic";
    public static final String TAG_DYNAMIC_NOTIFY = "GJ:Sess:DynamicNotify";
    public static final String TAG_USER_INFO = "GJ:Sess:UserInfo";
    public static final String TAG_INVITE_CALL = "GJ:Sess:InviteCall";
    public static final String TAG_INVITE_VR = "GJ:Sess:InviteVR";
    public static final String TAG_ROOM_CUSTOM = "GJ:Room:Custom";
    public static final String TAG_ROOM_AT = "GJ:Room:At";

    /**
     * Filled once in the static block below before any lookup, and never changed afterwards. Each
     * tag maps to exactly one content class.
     */
    private static final Map<String, Class<? extends MessageContent>> KINDS = new HashMap<>();

    static {
        KINDS.put(TAG_CUSTOM, CustomerMessage.class);
        KINDS.put(TAG_AUTO_GREET, CustomAutoGreetMessage.class);
        KINDS.put(TAG_NOTIFY, CustomNotifMessage.class);
        KINDS.put(TAG_CALL, CustomCallMessage.class);
        KINDS.put(TAG_INTIMACY, IntimacyEffectMessage.class);
        KINDS.put(TAG_ROOM_NOTIFY, RoomNotifyMessage.class);
        KINDS.put(TAG_ROOM_HIDE, RoomHideMessage.class);
        KINDS.put(TAG_DYNAMIC, com.gj.rong.message.CustomDynamicMessage.class);
        KINDS.put(TAG_DYNAMIC_NOTIFY, com.gj.rong.message.CustomDynamicNotifyMessage.class);
        KINDS.put(TAG_USER_INFO, com.gj.rong.message.CustomUserInfoMessage.class);
        KINDS.put(TAG_INVITE_CALL, com.gj.rong.message.InviteCallMessage.class);
        KINDS.put(TAG_INVITE_VR, com.gj.rong.message.InviteVRMessage.class);
        KINDS.put(TAG_ROOM_CUSTOM, com.gj.rong.room.message.RoomCustomerMessage.class);
        KINDS.put(TAG_ROOM_AT, com.gj.rong.room.message.RoomCustomerAtMessage.class);
    }

    /** The message's content, or null for a kind the app does not know. */
    public static MessageContent convert(V2TIMMessage msg) {
        // Text messages take no lookup: only the element type is checked, and the text is wrapped
        // as it is.
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return new TextMessage(msg.getTextElem().getText());
        }
        V2TIMCustomElem elem = msg.getCustomElem();
        // A non-text message without a custom element, or with no extension or data, is reported
        // as unknown rather than failing.
        if (elem == null || elem.getExtension() == null || elem.getData() == null) {
            return null;
        }
        // An extension such as "GJ:Sess:Call" selects CustomCallMessage; an unlisted extension
        // yields null.
        Class<? extends MessageContent> kind = KINDS.get(new String(elem.getExtension(), StandardCharsets.UTF_8));
        if (kind == null) {
            return null;
        }
        try {
            // The data is parsed straight into the looked-up class, so its JSON field names have
            // to match that class.
            return JsonUtil.getInstance().fromJson(new String(elem.getData(), StandardCharsets.UTF_8), kind);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The content of a room message, as the room's rows read it. */
    public static MessageContent toMessageContent(V2TIMMessage msg) {
        // Identical to convert; it exists as a separate entry point for the room code.
        return convert(msg);
    }

    /** The content of a message that this device inserted itself. */
    public static MessageContent convertLocal(V2TIMMessage msg) {
        // Identical to convert; locally inserted messages take the same decoding path.
        return convert(msg);
    }

    /** Keeps what a received chat message tells of its sender (name and avatar) for the lists. */
    public static void handleReceived(V2TIMMessage msg) {
        MessageContent content = convert(msg);
        // Only chat messages of the CustomerMessage kind carry a sender profile; every other kind,
        // or a message with no user, stores nothing.
        if (!(content instanceof CustomerMessage) || ((CustomerMessage) content).getUser() == null) {
            return;
        }
        MsgUserInfo sender = ((CustomerMessage) content).getUser();
        // The database work runs on the io scheduler, so this method returns at once. A failure is
        // only printed, and the caller never sees it.
        Completable.fromAction(() -> {
            // An existing row is reused so that every field other than name and avatar (for
            // example close-friend state) survives the update.
            IMUserInfo info = AppDatabase.getInstance().imUserInfoDao().getByUid(msg.getSender());
            if (info == null) {
                info = new IMUserInfo();
                info.uid = msg.getSender();
            }
            info.nickname = sender.name;
            info.headPic = sender.icon;
            // One insert writes the new row, or the updated one.
            AppDatabase.getInstance().imUserInfoDao().insert(new IMUserInfo[]{info});
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    /** A one-to-one message from someone else is notified while the app is in the background. */
    public static boolean shouldNotify(V2TIMMessage msg) {
        // A group message has a group ID, so requiring null keeps only one-to-one messages; the
        // third condition requires BaseApp.activityCount to be zero.
        return !msg.isSelf() && msg.getGroupID() == null && BaseApp.activityCount == 0;
    }
}
