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

    /** The banner the request came from (0: none) and the source's id. */
    private long bannerId;
    private String sourceId;

    public long getBannerId() {
        return bannerId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /** The inviter's contact (WeChat id) that came with the request, if any. */
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }
}
