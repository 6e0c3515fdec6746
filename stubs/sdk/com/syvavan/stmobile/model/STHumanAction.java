/*
 * Stand-in for SenseTime's detection result (native SDK model class, com.syvavan.stmobile.model): a result with the faces found, none here.
 */
package com.syvavan.stmobile.model;

public class STHumanAction {
    public int faceCount;
    private STMobileFaceInfo[] faceInfos = new STMobileFaceInfo[0];

    public int getFaceCount() {
        return faceCount;
    }

    public STMobileFaceInfo[] getFaceInfos() {
        return faceInfos;
    }

    /** The 106-point shapes of the faces, one a face. */
    public STMobile106[] getMobileFaces() {
        STMobile106[] faces = new STMobile106[faceInfos.length];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = faceInfos[i].getFace106();
        }
        return faces;
    }
}
