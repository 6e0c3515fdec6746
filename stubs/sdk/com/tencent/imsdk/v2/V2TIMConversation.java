/*
 * Stand-in for the Tencent IM SDK (a cloud service that is not part of this build). ImCloud keeps
 * every user's conversations and messages in this process, standing for the IM cloud: what one
 * logged-in user sends reaches the other user's conversations, and the logged-in user's listeners
 * hear of it on the main thread.
 */
package com.tencent.imsdk.v2;

/** A conversation as the logged-in user sees it at the moment it is handed out. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID;
    int type;
    String userID;
    String groupID;
    String groupType;
    int unreadCount;
    boolean pinned;
    long orderKey;
    V2TIMMessage lastMessage;

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getShowName() {
        return type == V2TIM_C2C ? userID : groupID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }

    public long getOrderKey() {
        return orderKey;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
