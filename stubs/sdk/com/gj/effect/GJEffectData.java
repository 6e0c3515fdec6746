/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames and sound waves), which is not part of this build: an effect file decodes to layers that
 * draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import java.util.ArrayList;
import java.util.List;

/** An effect package: its layers and how long it plays (ms). */
public class GJEffectData {
    public final List<Object> layers = new ArrayList<>();
    public int duration;
    private boolean anchored;

    /** Whether it is laid out against the view it belongs to. */
    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }
}
