/*
 * Finds one message in the one-to-one Tencent IM history with a peer by paging backward until it
 * reaches a custom message whose extra msgInfo.msgId equals the requested id. searchPage fetches a
 * page asynchronously and hands it to scanPageForMessage. If the message is not on that page,
 * searchPage fetches the next page, using the page's last message as the anchor. The caller's
 * callback receives the matching V2TIMMessage, or null when the request fails or an empty page
 * shows the history is exhausted.
 */
package com.gj.rong.history;

import com.gj.rong.message.CustomerMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.MessageUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * IM 仓储操作管理类
 * <p>消息相关的操作实现</p>
 */
public class MessageHistory {

    private static final String TAG = "IMRepositoryManager";
    private static final MessageHistory INSTANCE = new MessageHistory();

    public static MessageHistory getInstance() {
        return INSTANCE;
    }

    /**
     * @param targetId  Target Id
     * @param mid       Message Id
     * @param count     Records count per page
     * @param callback  Callback
     */
    public void findMessage(String targetId, String mid, int count, final ResultCallback callback) {
        // A null anchor starts from the newest messages. With count 20 and the target on the third
        // page, this makes three history requests.
        searchPage(targetId, count, null, mid, result -> deliverResult(callback, result));
    }

    private static void deliverResult(final ResultCallback callback, final Object result) {
        callback.onResult(result);
    }

    public interface ResultCallback {
        void onResult(Object result);
    }

    private MessageHistory() {
    }

    private void searchPage(final String targetId, final int count, final V2TIMMessage lastMessage,
                            final String mid, final ResultCallback callback) {
        // Each further page is requested from inside the previous request's success callback, so
        // paging proceeds one network call at a time rather than by nested stack frames.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(targetId, count, lastMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> p1) {
                handlePage(p1);
            }

            @Override
            public void onError(int p1, String p2) {
                callback.onResult(null);
            }

            public void handlePage(final List<V2TIMMessage> messages) {
                if (scanPageForMessage(messages, callback, mid)) {
                    return;
                }
                // The last element of the page becomes the anchor, so the next request continues
                // from where this page stopped.
                searchPage(targetId, count, messages.get(messages.size() - 1), mid, callback);
            }
        });
    }

    /**
     * Returns true once the search is finished, either because a match was delivered or because an
     * empty or null page was reported as null; false tells searchPage to fetch another page. uuid
     * must be non-null, since equals is called on it.
     */
    private <T> boolean scanPageForMessage(List<T> messages, ResultCallback callback, String uuid) {
        if (messages == null || messages.size() == 0) {
            callback.onResult(null);
            return true;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageContent mc = MessageUtils.getContent(messages.get(i));
            if (mc instanceof CustomerMessage) {
                CustomerMessage cm = (CustomerMessage) mc;
                if (cm.getExtra() != null && cm.getExtra().msgInfo != null) {
                    if (uuid.equals(cm.getExtra().msgInfo.msgId)) {
                        if (null != callback) {
                            callback.onResult(messages.get(i));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

}
