package com.gj.basemodule.notice;

/** The floating window of the voice room the user is in. */
public class VoiceRoomFloatUtil {
    private static String roomId;

    /** Whether the user is in a voice room. */
    public static boolean isInVoiceRoom() {
        return roomId != null;
    }
}
