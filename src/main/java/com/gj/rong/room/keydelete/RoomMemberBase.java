package com.gj.rong.room.keydelete;

import org.jetbrains.annotations.NotNull;

/** A user that the room's input can mention: the name shown after "@" and the user's ids. */
public abstract class RoomMemberBase {
    @NotNull
    public abstract String getDisplayName();

    @NotNull
    public abstract String getUserId();

    @NotNull
    public abstract String getChatId();
}
