package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

/** The entries above the conversations: the chat square and the family square. */
public class RoomOnlineData {

    /** The chat square; with one room only, that room's id. */
    public static class PlazaBean {
        @SerializedName("onlyOneRoomId")
        public String onlyOneRoomId;
    }

    public static class FamilySquareBean {
    }
}
