/*
 * Stand-in for SenseTime's render output (native SDK model class, com.syvavan.stmobile.model): the texture rendered to.
 */
package com.syvavan.stmobile.model;

public class STEffectRenderOutParam {
    private STEffectTexture texture;

    public STEffectRenderOutParam(STEffectTexture texture, Object image, Object humanAction) {
        this.texture = texture;
    }

    public STEffectTexture getTexture() {
        return texture;
    }

    public void setTexture(STEffectTexture texture) {
        this.texture = texture;
    }
}
