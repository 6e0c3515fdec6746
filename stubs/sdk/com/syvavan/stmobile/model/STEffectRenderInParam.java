/*
 * Stand-in for SenseTime's render input (native SDK model class, com.syvavan.stmobile.model): the detection result, the rotation and mirroring,
 * and the texture to render from. The animal face, custom parameter and image arguments are not read
 * by the stand-in.
 */
package com.syvavan.stmobile.model;

public class STEffectRenderInParam {
    private final long humanAction;
    private final STEffectTexture texture;

    public STEffectRenderInParam(long humanAction, Object animalFace, int rotate, int frontRotate, boolean needMirror,
                                 Object customParam, STEffectTexture texture, Object image) {
        this.humanAction = humanAction;
        this.texture = texture;
    }

    public STEffectTexture getTexture() {
        return texture;
    }
}
