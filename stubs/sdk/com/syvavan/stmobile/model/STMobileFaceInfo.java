/*
 * Stand-in for SenseTime's face of a detection result (native SDK model class, com.syvavan.stmobile.model).
 */
package com.syvavan.stmobile.model;

public class STMobileFaceInfo {
    private STMobile106 face106 = new STMobile106();

    public STMobile106 getFace() {
        return face106;
    }

    public STMobile106 getFace106() {
        return face106;
    }
}
