/*
 * Stand-in for SenseTime's image (native SDK model class, com.syvavan.stmobile.model): pixels, their format, width and height.
 */
package com.syvavan.stmobile.model;

public class STImage {
    private final byte[] imageData;
    private final int pixelFormat;
    private final int width;
    private final int height;

    public STImage(byte[] imageData, int pixelFormat, int width, int height) {
        this.imageData = imageData;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
