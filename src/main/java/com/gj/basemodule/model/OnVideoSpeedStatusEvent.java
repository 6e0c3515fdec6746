package com.gj.basemodule.model;

/** The user's video speed dating status changed (1 idle, 0 reset, -1 interrupted by leaving the app). */
public class OnVideoSpeedStatusEvent {
    public final int status;

    public OnVideoSpeedStatusEvent(int status) {
        this.status = status;
    }
}
