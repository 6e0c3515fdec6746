package com.gj.rong.room.message;

/** A message of a voice room's IM group. */
public class VocalRoomMessage {
}
