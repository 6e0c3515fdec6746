/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

/** A loaded effect as GJEffectView plays it, with the names and avatars written into it. */
public class EffectConfig extends GJEffectData {
    private EffectVariables variables;

    public EffectConfig(GJEffectData data) {
        layers.addAll(data.layers);
        duration = data.duration;
        video = data.video;
        replacements = data.replacements;
    }

    public EffectVariables getVariables() {
        return variables;
    }

    /** The texts and images put in place of the layers whose keys they name. */
    public void setVariables(EffectVariables variables) {
        this.variables = variables;
        replacements = variables == null ? null : variables.toReplacements();
    }
}
