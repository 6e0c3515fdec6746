/*
 * Creates OthersMessageHolder rows from rong_item_message_others and binds each item to one. The
 * setters only store references that are read when a row binds, so rows bound before a setter runs
 * keep the old values until they bind again. The menu listener is fixed at construction.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gj.basemodule.db.model.IMUserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/** Binds the other side's messages through OthersMessageHolder, as MessageItemBinder binds mine. */
public class OthersMessageItemBinder extends ItemViewBinder<Object, OthersMessageHolder> {
    /**
     * Handed to each holder when it is created, so every row shares this one listener.
     */
    private final OthersMessageHolder.MessageMenuListener messageMenuListener;
    private List<Object> messages;
    private List<V2TIMMessage> timMessages;
    private IMUserInfo userInfo;

    public OthersMessageItemBinder(OthersMessageHolder.MessageMenuListener messageMenuListener) {
        this.messageMenuListener = messageMenuListener;
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    public void setTimMessages(List<V2TIMMessage> timMessages) {
        this.timMessages = timMessages;
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @NonNull
    @Override
    protected OthersMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new OthersMessageHolder(inflater.inflate(R.layout.rong_item_message_others, parent, false), messageMenuListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull OthersMessageHolder holder, @NonNull Object item) {
        // Handed over on every bind, so a reused holder gets the list last passed to setMessages;
        // it stays null until that setter runs.
        holder.setMessages(messages);
        holder.bind2(item, userInfo, false, timMessages);
    }
}
