/*
 * Stand-in for the Tencent real-time audio and video SDK's main object, which no registry serves:
 * the app only hands it on.
 */
package com.tencent.trtc;

public abstract class TRTCCloud {
}
