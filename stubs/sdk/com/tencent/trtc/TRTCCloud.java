/*
 * Stand-in for the Tencent real-time audio and video SDK's main object, which no registry serves:
 * a device (the microphone, the camera) and a media server. The camera view only hands it its video
 * settings; a voice room enters its audio room, speaks from a seat and mutes. It keeps that state
 * and sends no sound.
 */
package com.tencent.trtc;

import android.content.Context;

public class TRTCCloud {
    private static TRTCCloud instance;

    private String roomId;
    private int role = TRTCCloudDef.TRTCRoleAudience;
    private boolean localAudio;
    private boolean muted;
    TRTCCloudDef.TRTCVideoEncParam videoEncParam;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomId = params.strRoomId;
        role = params.role;
    }

    public void exitRoom() {
        roomId = null;
        localAudio = false;
        muted = false;
    }

    public void switchRole(int role) {
        this.role = role;
    }

    /** Starts the microphone (an anchor's sound goes to the room). */
    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncParam = param;
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }
}
