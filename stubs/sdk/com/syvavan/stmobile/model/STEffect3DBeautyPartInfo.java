/*
 * Stand-in for SenseTime's 3D beauty part (native SDK model class, com.syvavan.stmobile.model): a named part of a 3D beauty package and its
 * strength.
 */
package com.syvavan.stmobile.model;

import java.nio.charset.StandardCharsets;

public class STEffect3DBeautyPartInfo {
    private final byte[] name;
    private float strength;

    public STEffect3DBeautyPartInfo(String name) {
        this.name = name.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getName() {
        return name;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    @Override
    public String toString() {
        return new String(name, StandardCharsets.UTF_8) + "=" + strength;
    }
}
