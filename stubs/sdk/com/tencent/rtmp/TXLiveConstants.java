/*
 * Stand-in for the Tencent player SDK's TXLiveConstants (no registry serves the SDK for this host):
 * the render mode and the player's event codes.
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;

    /** The event that playback began (the stand-in player sends it). */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
}
