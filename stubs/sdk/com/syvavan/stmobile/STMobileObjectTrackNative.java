/*
 * Stand-in for SenseTime's object tracking handle (native SDK, a device library): it is made, and
 * tracks nothing.
 */
package com.syvavan.stmobile;

public class STMobileObjectTrackNative {
    public int createInstance() {
        return 0;
    }

    public void destroyInstance() {
    }
}
