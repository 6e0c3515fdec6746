package com.gj.rong.room.message;

/** A room notice that the room list does not show; it only acts. */
public class RoomHideMessage extends RoomNotifyMessage {
}
