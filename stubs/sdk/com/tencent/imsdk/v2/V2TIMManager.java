/*
 * Stand-in for the Tencent IM SDK (a cloud service that is not part of this build). ImCloud keeps
 * every user's conversations and messages in this process, standing for the IM cloud: what one
 * logged-in user sends reaches the other user's conversations, and the logged-in user's listeners
 * hear of it on the main thread.
 */
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one login at a time in memory instead of a connection to the IM server, and gathers each
 * call's callback and listener notices into a single post to the main thread, so they run in the
 * order they were added.
 */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private volatile String loginUser;
    private V2TIMSDKListener sdkListener;
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMSimpleMsgListener> simpleListeners = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGES;
    }

    /** Starts the SDK: it connects to the cloud and tells the listener. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        // The context, sdkAppID and config are ignored and the result is always true, whereas the
        // SDK uses sdkAppID to pick the app and can return false when it fails to start.
        initialized = true;
        sdkListener = listener;
        post(Collections.singletonList(() -> {
            listener.onConnecting();
            listener.onConnectSuccess();
        }));
        return true;
    }

    /** Logs in with the signature the app's server issued for userID. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        List<Runnable> notices = new ArrayList<>();
        if (!initialized) {
            notices.add(() -> callback.onError(6013, "sdk not init"));
        } else if (!ImCloud.checkSig(userID, userSig)) {
            notices.add(() -> callback.onError(70001, "userSig invalid"));
        } else {
            loginUser = userID;
            notices.add(callback::onSuccess);
            V2TIMConversationListener listener = CONVERSATIONS.listener;
            if (listener != null) {
                long total = ImCloud.totalUnread(userID);
                notices.add(() -> {
                    listener.onSyncServerStart();
                    listener.onSyncServerFinish();
                    listener.onTotalUnreadMessageCountChanged(total);
                });
            }
        }
        post(notices);
    }

    public void logout(V2TIMCallback callback) {
        List<Runnable> notices = new ArrayList<>();
        if (loginUser == null) {
            notices.add(() -> callback.onError(6014, "not logged in"));
        } else {
            loginUser = null;
            notices.add(callback::onSuccess);
        }
        post(notices);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleListeners.add(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = loginUser;
        if (user == null) {
            post(Collections.singletonList(() -> callback.onError(6014, "not logged in")));
            return;
        }
        // The request message is ignored and every join succeeds at once, with none of the
        // approval step that some group types need in the SDK.
        ImCloud.joinGroup(groupID, user);
        ImCloud.joined(groupID, user);
        post(Collections.singletonList(callback::onSuccess));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String user = loginUser;
        boolean left = user != null && ImCloud.quitGroup(groupID, user);
        post(Collections.singletonList(() -> {
            if (left) {
                callback.onSuccess();
            } else {
                callback.onError(10007, "not a member");
            }
        }));
    }

    void post(List<Runnable> notices) {
        if (notices.isEmpty()) {
            return;
        }
        main.post(() -> {
            for (Runnable notice : notices) {
                notice.run();
            }
        });
    }

    String requireLogin() {
        return loginUser;
    }

    /** A message reached owner's store: the logged-in owner's listeners hear of it. */
    void received(String owner, V2TIMMessage copy, V2TIMConversation conversation, boolean isNew, List<Runnable> notices) {
        if (!owner.equals(loginUser)) {
            return;
        }
        if (!copy.self) {
            for (V2TIMAdvancedMsgListener listener : MESSAGES.listeners) {
                notices.add(() -> listener.onRecvNewMessage(copy));
            }
        }
        changed(owner, conversation, isNew, notices);
    }

    void changed(String owner, V2TIMConversation conversation, boolean isNew, List<Runnable> notices) {
        V2TIMConversationListener listener = CONVERSATIONS.listener;
        if (!owner.equals(loginUser) || listener == null) {
            return;
        }
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        long total = ImCloud.totalUnread(owner);
        notices.add(() -> {
            if (isNew) {
                listener.onNewConversation(list);
            } else {
                listener.onConversationChanged(list);
            }
            listener.onTotalUnreadMessageCountChanged(total);
        });
    }

    void revoked(String owner, String msgID, V2TIMConversation conversation, List<Runnable> notices) {
        if (!owner.equals(loginUser)) {
            return;
        }
        for (V2TIMAdvancedMsgListener listener : MESSAGES.listeners) {
            notices.add(() -> listener.onRecvMessageRevoked(msgID));
        }
        changed(owner, conversation, false, notices);
    }

    /** The logged-in user was taken out of the group: its group listeners hear of it. */
    void memberKicked(String groupID, String userID) {
        if (userID.equals(loginUser)) {
            List<V2TIMGroupMemberInfo> members = Collections.singletonList(new V2TIMGroupMemberInfo(userID));
            List<Runnable> notices = new ArrayList<>();
            for (V2TIMGroupListener listener : groupListeners) {
                notices.add(() -> listener.onMemberKicked(groupID, null, members));
            }
            post(notices);
        }
    }

    void kicked(String userID) {
        if (userID.equals(loginUser) && sdkListener != null) {
            loginUser = null;
            V2TIMSDKListener listener = sdkListener;
            post(Collections.singletonList(listener::onKickedOffline));
        }
    }
}
