/*
 * Stand-in for SenseTime's GL texture (native SDK model class, com.syvavan.stmobile.model): its id, size and pixel format.
 */
package com.syvavan.stmobile.model;

public class STEffectTexture {
    private final int id;
    private final int width;
    private final int height;
    private final int format;

    public STEffectTexture(int id, int width, int height, int format) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getId() {
        return id;
    }
}
