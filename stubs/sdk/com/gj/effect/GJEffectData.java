/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

/** An effect package: its layers and how long it plays (ms). */
public class GJEffectData {
    public final List<Object> layers = new ArrayList<>();
    public int duration;
    private boolean anchored;
    /** The SVGA animation it plays, when it is one, and what is written into it. */
    public SVGAVideoEntity video;
    public GJEffectReplacements replacements;

    public GJEffectData() {
    }

    /** An SVGA animation: it lasts its frames at its rate, one second when it has none. */
    public GJEffectData(SVGAVideoEntity video) {
        this.video = video;
        duration = video.getFrames() == 0 ? 1000 : video.getFrames() * 1000 / video.getFPS();
    }

    /** Whether it is laid out against the view it belongs to. */
    public void setAnchored(boolean anchored) {
        this.anchored = anchored;
    }
}
