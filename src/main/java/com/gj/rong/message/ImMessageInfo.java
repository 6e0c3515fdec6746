package com.gj.rong.message;

/** What the chat rows read of an IM message beside its content: its kind and sending state. */
public class ImMessageInfo {
    /** The kind of a revoked message. */
    public static final int TYPE_REVOKED = 6;

    private final int type;
    private final int sendStatus;
    private final boolean revocable;
    /** A room message's extra (its sender...), null for other messages. */
    private com.gj.rong.room.message.RoomCustomExtra extra;

    public ImMessageInfo(int type, int sendStatus, boolean revocable) {
        this.type = type;
        this.sendStatus = sendStatus;
        this.revocable = revocable;
    }

    public int getType() {
        return type;
    }

    /** 1 sending, 2 sent, 3 failed. */
    public int getSendStatus() {
        return sendStatus;
    }

    public boolean canRevoke() {
        return revocable;
    }

    public com.gj.rong.room.message.RoomCustomExtra getExtra() {
        return extra;
    }

    public void setExtra(com.gj.rong.room.message.RoomCustomExtra extra) {
        this.extra = extra;
    }
}
