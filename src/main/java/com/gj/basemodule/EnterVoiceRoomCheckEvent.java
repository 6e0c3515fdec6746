package com.gj.basemodule;

/** Asks the main screen to check, and then enter, a voice room (from: where the request came). */
public class EnterVoiceRoomCheckEvent {
    public final String roomId;
    public final int type;
    public final int from;

    public EnterVoiceRoomCheckEvent(String roomId, int type, int from) {
        this.roomId = roomId;
        this.type = type;
        this.from = from;
    }
}
