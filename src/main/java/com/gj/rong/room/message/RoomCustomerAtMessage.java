package com.gj.rong.room.message;

/** A room message that mentions users (kind "GJ:Room:At"). */
public class RoomCustomerAtMessage extends RoomCustomerMessage {
}
