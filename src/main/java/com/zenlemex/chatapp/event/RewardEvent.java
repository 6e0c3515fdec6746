/*
 * Carries the result of a received reward, fixed when the event is made, to its handlers.
 */
package com.zenlemex.chatapp.event;

import com.zenlemex.chatapp.model.RewardResultBean;

/** A reward was received. */
public class RewardEvent {
    private final RewardResultBean result;

    public RewardEvent(RewardResultBean result) {
        this.result = result;
    }

    public RewardResultBean getResult() {
        return result;
    }
}
