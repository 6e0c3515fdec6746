package com.zenlemex.chatapp.voiceroom;

import com.zenlemex.chatapp.voiceroom.bean.VRInfo;

/** The voice room that the user is in: the room entered last, until it is left. */
public class VoiceRoomHelper {
    private static VRInfo currentRoom;

    /** The room the user is in, or null. */
    public static VRInfo getCurrentRoom() {
        return currentRoom;
    }

    public static void setCurrentRoom(VRInfo room) {
        currentRoom = room;
    }

    public static boolean isInRoom() {
        return currentRoom != null;
    }
}
