/*
 * Stand-in for the Tencent IM SDK (a cloud service that is not part of this build). ImCloud keeps
 * every user's conversations and messages in this process, standing for the IM cloud: what one
 * logged-in user sends reaches the other user's conversations, and the logged-in user's listeners
 * hear of it on the main thread.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads and changes the logged-in user's store in the in-process cloud instead of over the
 * network, answering each call by a post to the main thread.
 */
public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.textElem = new V2TIMTextElem(text);
        message.self = true;
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = new V2TIMMessage();
        message.customElem = new V2TIMCustomElem(data, description, extension);
        message.self = true;
        return message;
    }

    /** Sends to the user receiver, or to the group groupID, as the logged-in user. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        if (user == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (groupID != null) {
                message.groupID = groupID;
            }
            V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onError(6014, "not logged in")));
            return null;
        }
        // priority, onlineUserOnly and offlinePushInfo are ignored here, so the message is stored
        // for the receiver whether online or not, unlike the SDK when onlineUserOnly is set.
        V2TIMMessage sent = ImCloud.send(user, receiver, groupID, message);
        message.userID = sent.userID;
        message.self = true;
        V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onSuccess(sent)));
        return sent.msgID;
    }

    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        List<Runnable> notices = new ArrayList<>();
        if (user == null) {
            notices.add(() -> callback.onError(6014, "not logged in"));
        } else {
            V2TIMMessage inserted = ImCloud.insertLocal(user, message, userID, sender, notices);
            notices.add(0, () -> callback.onSuccess(inserted));
        }
        V2TIMManager.getInstance().post(notices);
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        List<V2TIMMessage> found = new ArrayList<>();
        if (user != null) {
            for (ImCloud.Conv conv : ImCloud.conversations(user)) {
                for (V2TIMMessage m : conv.messages) {
                    if (messageIDList.contains(m.msgID)) {
                        found.add(m);
                    }
                }
            }
        }
        V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onSuccess(found)));
    }

    /** Up to count messages with userID older than lastMsg (the newest when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        List<V2TIMMessage> page = new ArrayList<>();
        synchronized (ImCloud.class) {
            ImCloud.Conv conv = user == null ? null : ImCloud.find(user, conversationID);
            if (conv != null) {
                int end = conv.messages.size();
                if (lastMsg != null) {
                    end = 0;
                    for (int i = 0; i < conv.messages.size(); i++) {
                        if (conv.messages.get(i).msgID.equals(lastMsg.msgID)) {
                            end = i;
                        }
                    }
                }
                for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                    page.add(conv.messages.get(i));
                }
            }
        }
        V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onSuccess(page)));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().update("c2c_" + userID, callback, conv -> conv.unread = 0);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().update("group_" + groupID, callback, conv -> conv.unread = 0);
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        if (user == null || !message.self) {
            V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onError(20016, "cannot revoke")));
            return;
        }
        // No time limit is checked on revoking, unlike the SDK, which refuses to revoke messages
        // older than its limit.
        ImCloud.revoke(user, message.msgID);
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        V2TIMManager.getInstance().post(Collections.singletonList(callback::onSuccess));
    }

    /** Deletes one-to-one messages from the logged-in user's store only. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        // The callback is answered once per message, and never for an empty list, where the SDK
        // answers once per call.
        for (V2TIMMessage message : messages) {
            V2TIMManager.getConversationManager().update("c2c_" + message.userID, callback, conv -> {
                conv.messages.removeIf(m -> m.msgID.equals(message.msgID));
                conv.last = conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
            });
        }
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().update("group_" + groupID, callback, conv -> {
            conv.messages.clear();
            conv.last = null;
            conv.unread = 0;
        });
    }
}
