/*
 * Binds the user's own chat messages to MeMessageHolder rows inflated from rong_item_message_me.
 * The error-icon and menu listeners given to the constructor are passed into each holder it
 * creates. The message lists and user info set through the setters are pushed into the holder on
 * every bind, and bind2 then draws the row.
 */
package com.gj.rong.itembinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gj.basemodule.db.model.IMUserInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.yidui.jiaoyouba.R;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MessageItemBinder extends ItemViewBinder<Object, MeMessageHolder> {

    /**
     * The adapter's item list, given to each holder before bind2 runs.
     */
    private List<Object> messages;
    /**
     * The raw V2TIMMessage list, passed to bind2 alongside the item.
     */
    private List<V2TIMMessage> timMessages;
    private IMUserInfo userInfo;
    private MeMessageHolder.ErrorIconListener errorIconListener;
    private OthersMessageHolder.MessageMenuListener messageMenuListener;


    @NonNull
    @Override
    protected MeMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    public MessageItemBinder(MeMessageHolder.ErrorIconListener errorIconListener, OthersMessageHolder.MessageMenuListener messageMenuListener) {
        this.errorIconListener = errorIconListener;
        this.messageMenuListener = messageMenuListener;
    }

    public void setTimMessages(List<V2TIMMessage> timMessages) {
        this.timMessages = timMessages;
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    @NonNull
    protected MeMessageHolder createItemViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.rong_item_message_me, parent, false);
        return new MeMessageHolder(view, errorIconListener, messageMenuListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull MeMessageHolder holder, @NonNull Object item) {
        bindItem(holder, item);
    }

    /**
     * The lists and userInfo are read at bind time, so the setters must run before binding to take
     * effect; false is passed as bind2's third argument.
     */
    protected void bindItem(@NonNull MeMessageHolder holder, @NonNull Object item) {
        holder.setMessages(messages);
        holder.bind2(item, userInfo, false, timMessages);
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
