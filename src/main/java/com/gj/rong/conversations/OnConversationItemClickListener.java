/*
 * Callback that receives the RongModel of a conversation item when it is clicked.
 */
package com.gj.rong.conversations;

import com.gj.rong.bean.RongModel;

import org.jetbrains.annotations.NotNull;

public interface OnConversationItemClickListener {
    /**
     * 会话条目点击
     *
     * @param model 会话的RongModel
     */
    void onItemClick(@NotNull RongModel model);
}
