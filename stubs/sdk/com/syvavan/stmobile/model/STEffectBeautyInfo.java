/*
 * Stand-in for SenseTime's beauty entry of a package (native SDK model class, com.syvavan.stmobile.model): its type code, mode and strength.
 */
package com.syvavan.stmobile.model;

public class STEffectBeautyInfo {
    private final int type;
    private final int mode;
    private final float strength;

    public STEffectBeautyInfo(int type, int mode, float strength) {
        this.type = type;
        this.mode = mode;
        this.strength = strength;
    }

    public int getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public float getStrength() {
        return strength;
    }

    @Override
    public String toString() {
        return "type=" + type + ", mode=" + mode + ", strength=" + strength;
    }
}
