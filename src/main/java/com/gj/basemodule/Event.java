package com.gj.basemodule;

/** Events that the app's parts post on EventBus. */
public class Event {

    /** Auto pickup was switched on the server. */
    public static class OnSwitchAutoPickUpSuccessEvent {
    }
}
