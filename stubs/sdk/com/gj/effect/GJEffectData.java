/*
 * Stand-in for the GJ effect player, a renderer of animated effect packages (entry cars, avatar
 * frames, sound waves) that is not part of this build: it loads no package and renders nothing.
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
