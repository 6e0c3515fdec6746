/*
 * Stand-in for the Tencent IM SDK (a cloud service that is not part of this build). ImCloud keeps
 * every user's conversations and messages in this process, standing for the IM cloud: what one
 * logged-in user sends reaches the other user's conversations, and the logged-in user's listeners
 * hear of it on the main thread.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The IM cloud of this process: the users allowed to log in (the app's server issues their
 * signatures), the groups and their members, and each user's conversations with their messages.
 * The public methods are what the app's server and another user's device do.
 */
public final class ImCloud {
    private static final Map<String, String> userSigs = new HashMap<>();
    private static final Map<String, Map<String, Conv>> stores = new HashMap<>();
    private static final Map<String, Set<String>> groupMembers = new HashMap<>();
    private static final Map<String, String> groupTypes = new HashMap<>();
    private static long orderSeq;

    private ImCloud() {
    }

    /** One user's conversation in the cloud. */
    static final class Conv {
        final String id;
        final int type;
        final String peer;
        final String groupID;
        int unread;
        boolean pinned;
        long orderKey;
        V2TIMMessage last;
        final List<V2TIMMessage> messages = new ArrayList<>();

        Conv(String id, int type, String peer, String groupID) {
            this.id = id;
            this.type = type;
            this.peer = peer;
            this.groupID = groupID;
        }

        V2TIMConversation snapshot() {
            V2TIMConversation c = new V2TIMConversation();
            c.conversationID = id;
            c.type = type;
            c.userID = peer;
            c.groupID = groupID;
            c.groupType = groupID == null ? null : groupTypes.get(groupID);
            c.unreadCount = unread;
            c.pinned = pinned;
            c.orderKey = orderKey;
            c.lastMessage = last;
            return c;
        }
    }

    /** Lets userID log in with userSig. */
    public static synchronized void registerUser(String userID, String userSig) {
        userSigs.put(userID, userSig);
    }

    static synchronized boolean checkSig(String userID, String userSig) {
        return userSig != null && userSig.equals(userSigs.get(userID));
    }

    /** Creates a group of the given type ("Public", "AVChatRoom"...), if it is not there yet. */
    public static synchronized void createGroup(String groupID, String groupType) {
        groupTypes.put(groupID, groupType);
        groupMembers.computeIfAbsent(groupID, g -> new HashSet<>());
    }

    public static synchronized void joinGroup(String groupID, String userID) {
        groupMembers.computeIfAbsent(groupID, g -> new HashSet<>()).add(userID);
    }

    static synchronized boolean quitGroup(String groupID, String userID) {
        Set<String> members = groupMembers.get(groupID);
        return members != null && members.remove(userID);
    }

    /** What the app's server hears of the groups: a user has joined one. */
    public interface GroupCallback {
        void afterJoin(String groupID, String userID);
    }

    private static GroupCallback groupCallback;

    /** The app's server's callback for the groups. */
    public static void setGroupCallback(GroupCallback callback) {
        groupCallback = callback;
    }

    static void joined(String groupID, String userID) {
        GroupCallback callback = groupCallback;
        if (callback != null) {
            callback.afterJoin(groupID, userID);
        }
    }

    /** The app's server takes a member out of a group: the member hears that it was kicked. */
    public static void removeMember(String groupID, String userID) {
        if (quitGroup(groupID, userID)) {
            V2TIMManager.getInstance().memberKicked(groupID, userID);
        }
    }

    /**
     * Sends a message as from: to the user to, or to the members of groupID. Each receiver's
     * conversation counts it unread. Returns the sender's copy.
     */
    public static V2TIMMessage send(String from, String to, String groupID, V2TIMMessage message) {
        List<Runnable> notices = new ArrayList<>();
        V2TIMMessage own;
        synchronized (ImCloud.class) {
            message.msgID = message.msgID != null ? message.msgID : UUID.randomUUID().toString();
            message.sender = from;
            message.groupID = groupID;
            message.userID = groupID == null ? to : null;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            if (groupID == null) {
                store(from, message, false, notices);
                store(to, message, true, notices);
            } else {
                for (String member : new ArrayList<>(groupMembers.getOrDefault(groupID, new HashSet<>()))) {
                    store(member, message, !member.equals(from), notices);
                }
            }
            own = message.copyFor(from);
        }
        V2TIMManager.getInstance().post(notices);
        return own;
    }

    /** Revokes a message that from sent: every store marks it revoked and its owner hears of it. */
    public static void revoke(String from, String msgID) {
        List<Runnable> notices = new ArrayList<>();
        synchronized (ImCloud.class) {
            for (Map.Entry<String, Map<String, Conv>> store : stores.entrySet()) {
                for (Conv conv : store.getValue().values()) {
                    for (V2TIMMessage m : conv.messages) {
                        if (m.msgID.equals(msgID) && from.equals(m.sender)) {
                            m.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
                            V2TIMManager.getInstance().revoked(store.getKey(), msgID, conv.snapshot(), notices);
                        }
                    }
                }
            }
        }
        V2TIMManager.getInstance().post(notices);
    }

    /** Another device logged in as userID: this one goes offline. */
    public static void kickOffline(String userID) {
        V2TIMManager.getInstance().kicked(userID);
    }

    /** Keeps a message in owner's store only, as the local storage of owner's device. */
    static synchronized V2TIMMessage insertLocal(String owner, V2TIMMessage message, String userID, String sender, List<Runnable> notices) {
        message.msgID = UUID.randomUUID().toString();
        message.sender = sender;
        message.userID = userID;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED;
        V2TIMMessage copy = message.copyFor(owner);
        copy.userID = userID;
        Conv conv = conv(owner, copy, notices);
        conv.messages.add(copy);
        if (!copy.excludedFromLastMessage) {
            conv.last = copy;
            conv.orderKey = ++orderSeq;
            V2TIMManager.getInstance().changed(owner, conv.snapshot(), false, notices);
        }
        return copy;
    }

    private static void store(String owner, V2TIMMessage message, boolean unread, List<Runnable> notices) {
        V2TIMMessage copy = message.copyFor(owner);
        boolean isNew = !stores.containsKey(owner) || !stores.get(owner).containsKey(conversationId(copy));
        Conv conv = conv(owner, copy, notices);
        conv.messages.add(copy);
        if (!copy.excludedFromLastMessage) {
            conv.last = copy;
            conv.orderKey = ++orderSeq;
        }
        if (unread) {
            conv.unread++;
        }
        V2TIMManager.getInstance().received(owner, copy, conv.snapshot(), isNew, notices);
    }

    private static String conversationId(V2TIMMessage copy) {
        return copy.groupID != null ? "group_" + copy.groupID : "c2c_" + copy.userID;
    }

    private static Conv conv(String owner, V2TIMMessage copy, List<Runnable> notices) {
        Map<String, Conv> store = stores.computeIfAbsent(owner, o -> new LinkedHashMap<>());
        String id = conversationId(copy);
        return store.computeIfAbsent(id, i -> copy.groupID != null
                ? new Conv(i, V2TIMConversation.V2TIM_GROUP, null, copy.groupID)
                : new Conv(i, V2TIMConversation.V2TIM_C2C, copy.userID, null));
    }

    static synchronized List<Conv> conversations(String owner) {
        return new ArrayList<>(stores.getOrDefault(owner, new LinkedHashMap<>()).values());
    }

    static synchronized Conv find(String owner, String conversationID) {
        return stores.getOrDefault(owner, new LinkedHashMap<>()).get(conversationID);
    }

    static synchronized void delete(String owner, String conversationID) {
        stores.getOrDefault(owner, new LinkedHashMap<>()).remove(conversationID);
    }

    static synchronized long totalUnread(String owner) {
        long total = 0;
        for (Conv conv : conversations(owner)) {
            total += conv.unread;
        }
        return total;
    }

    static synchronized long nextOrderKey() {
        return ++orderSeq;
    }
}
