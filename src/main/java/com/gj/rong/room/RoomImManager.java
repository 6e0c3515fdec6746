package com.gj.rong.room;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM groups of the rooms: joining and leaving one, sending to it, and the messages of each for
 * the room screens.
 */
public class RoomImManager {

    /** A room screen's listener for the messages of its group. */
    public interface RoomMessageListener {
        void onRoomMessage(V2TIMMessage message);
    }

    public static class Holder {
        private static final RoomImManager INSTANCE = new RoomImManager();

        public static RoomImManager get() {
            return INSTANCE;
        }
    }

    private final List<RoomMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RoomMessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RoomMessageListener listener) {
        listeners.remove(listener);
    }

    public void joinGroup(String groupId, V2TIMCallback callback) {
        V2TIMManager.getInstance().joinGroup(groupId, "", callback);
    }

    /** Sends a message to the group as the logged-in user. */
    public void send(V2TIMMessage message, String groupId, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager.getMessageManager().sendMessage(message, null, groupId, 0, false, null, callback);
    }

    public void quitGroup(String groupId, V2TIMCallback callback) {
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    /** Hands a group message to the room screens. */
    public void dispatchMessage(V2TIMMessage message) {
        if (message.getGroupID() == null) {
            return;
        }
        for (RoomMessageListener listener : listeners) {
            listener.onRoomMessage(message);
        }
    }
}
