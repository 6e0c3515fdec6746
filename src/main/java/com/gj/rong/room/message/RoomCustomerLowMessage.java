package com.gj.rong.room.message;

/** A room message of low priority. */
public class RoomCustomerLowMessage extends RoomCustomerMessage {
}
