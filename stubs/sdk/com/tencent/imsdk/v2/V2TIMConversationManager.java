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

public class V2TIMConversationManager {
    V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** The logged-in user's conversations from nextSeq on, pinned ones first, newest next. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        if (user == null) {
            fail(callback, 6014, "not logged in");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        for (ImCloud.Conv conv : ImCloud.conversations(user)) {
            all.add(conv.snapshot());
        }
        all.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.orderKey, a.orderKey));
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onSuccess(result)));
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        if (user == null) {
            fail(callback, 6014, "not logged in");
            return;
        }
        long total = ImCloud.totalUnread(user);
        V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onSuccess(total)));
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        update(conversationID, callback, conv -> {
            // pinning activates the conversation: its order key grows, as for a new message
            conv.pinned = isPinned;
            conv.orderKey = ImCloud.nextOrderKey();
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().requireLogin();
        if (user == null || ImCloud.find(user, conversationID) == null) {
            V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onError(6004, "no such conversation")));
            return;
        }
        ImCloud.delete(user, conversationID);
        List<Runnable> notices = new ArrayList<>();
        notices.add(callback::onSuccess);
        long total = ImCloud.totalUnread(user);
        if (listener != null) {
            V2TIMConversationListener l = listener;
            notices.add(() -> l.onTotalUnreadMessageCountChanged(total));
        }
        V2TIMManager.getInstance().post(notices);
    }

    interface Change {
        void apply(ImCloud.Conv conv);
    }

    /** Changes the logged-in user's conversation and tells the listener. */
    void update(String conversationID, V2TIMCallback callback, Change change) {
        String user = V2TIMManager.getInstance().requireLogin();
        List<Runnable> notices = new ArrayList<>();
        synchronized (ImCloud.class) {
            ImCloud.Conv conv = user == null ? null : ImCloud.find(user, conversationID);
            if (conv == null) {
                notices.add(() -> callback.onError(6004, "no such conversation"));
            } else {
                change.apply(conv);
                notices.add(callback::onSuccess);
                V2TIMManager.getInstance().changed(user, conv.snapshot(), false, notices);
            }
        }
        V2TIMManager.getInstance().post(notices);
    }

    private static <T> void fail(V2TIMValueCallback<T> callback, int code, String desc) {
        V2TIMManager.getInstance().post(Collections.singletonList(() -> callback.onError(code, desc)));
    }
}
