package com.lormedex.calridex.event;

import com.zenlemex.chatapp.model.RewardShowBean;

/** Asks the main screen to show the reward of finished tasks (show: at once). */
public class TaskRewardEvent {
    public final RewardShowBean bean;
    public final boolean show;

    public TaskRewardEvent(RewardShowBean bean, boolean show) {
        this.bean = bean;
        this.show = show;
    }
}
