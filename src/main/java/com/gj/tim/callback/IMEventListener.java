package com.gj.tim.callback;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/** What TimDelegate tells the app's IM screens; each method does nothing unless overridden. */
public abstract class IMEventListener {
    public void onConnected() {
    }

    public void onConnectFailed(int code, String msg) {
    }

    public void onSyncServerFinish() {
    }

    public void onConversationsChanged(List<V2TIMConversation> conversations) {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
