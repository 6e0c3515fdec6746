/*
 * Stand-in for SenseTime's 106-point face shape (native SDK model class, com.syvavan.stmobile.model): its frame and its head angles.
 */
package com.syvavan.stmobile.model;

public class STMobile106 {
    private STRect rect = new STRect();
    private float yaw;
    private float pitch;

    public STRect getRect() {
        return rect;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }
}
