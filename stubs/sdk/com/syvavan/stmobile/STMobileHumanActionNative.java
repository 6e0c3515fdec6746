/*
 * Stand-in for SenseTime's face detection handle (native SDK, a device library). A handle is made
 * from a model file in the app's assets; the model files are not part of this build, so a missing
 * one gives ST_E_FILE_NOT_FOUND. A handle finds no faces: the detection result has none.
 */
package com.syvavan.stmobile;

import android.content.res.AssetManager;

import com.syvavan.stmobile.model.STHumanAction;
import com.syvavan.stmobile.model.STMobileFaceInfo;

import java.io.IOException;
import java.io.InputStream;

public class STMobileHumanActionNative {
    public static final int ST_E_FILE_NOT_FOUND = -7;
    public static final int ST_E_HANDLE = -2;

    private boolean created;
    private STHumanAction result;

    public int createInstanceFromAssetFile(String modelPath, int config, AssetManager assets) {
        try (InputStream ignored = assets.open(modelPath)) {
            created = true;
            return 0;
        } catch (IOException e) {
            return ST_E_FILE_NOT_FOUND;
        }
    }

    public int nativeHumanActionDetectPtr(byte[] image, int pixelFormat, long detectConfig, int orientation,
                                          int width, int height) {
        if (!created) {
            return ST_E_HANDLE;
        }
        result = new STHumanAction();
        return 0;
    }

    /** Copies the last detection result, for reading and for rendering. */
    public void nativeHumanActionPtrCopy() {
    }

    /** The last detection result, null before any. */
    public STHumanAction getNativeHumanAction() {
        return result;
    }

    /** The address of the copied result in native memory: none here. */
    public long getNativeHumanActionPtrCopy() {
        return 0L;
    }

    public int getFaceShape(STMobileFaceInfo face, int[] shape) {
        return created ? 0 : ST_E_HANDLE;
    }

    public void destroyInstance() {
        created = false;
        result = null;
    }
}
