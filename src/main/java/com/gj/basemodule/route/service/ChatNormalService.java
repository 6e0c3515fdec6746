package com.gj.basemodule.route.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.gj.basemodule.listener.RewardDialogListener;
import com.zenlemex.chatapp.model.RewardShowBean;

import java.util.List;

/** The chat module's service (route "/chat/ChatNormalService"): the reward and red envelope dialogs. */
public interface ChatNormalService extends IProvider {
    void showRewardEnvelope(Context context, String taskIds, RewardDialogListener listener);

    void showRedEnvelope(Context context, String taskIds, List<RewardShowBean.RewardList> list, RewardDialogListener listener);
}
