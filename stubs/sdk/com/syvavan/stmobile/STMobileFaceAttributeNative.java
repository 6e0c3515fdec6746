/*
 * Stand-in for SenseTime's face attribute handle (native SDK, a device library): made from a model
 * file in the app's assets, which this build does not hold (ST_E_FILE_NOT_FOUND); without a handle,
 * detection fails.
 */
package com.syvavan.stmobile;

import android.content.res.AssetManager;

import com.syvavan.stmobile.model.STFaceAttribute;
import com.syvavan.stmobile.model.STMobile106;

import java.io.IOException;
import java.io.InputStream;

public class STMobileFaceAttributeNative {
    private boolean created;

    public int createInstanceFromAssetFile(String modelPath, AssetManager assets) {
        try (InputStream ignored = assets.open(modelPath)) {
            created = true;
            return 0;
        } catch (IOException e) {
            return STMobileHumanActionNative.ST_E_FILE_NOT_FOUND;
        }
    }

    /** Fills one attribute set per face; here every face gets an empty one. */
    public int detect(byte[] image, int pixelFormat, int width, int height, STMobile106[] faces,
                      STFaceAttribute[] attributes) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = new STFaceAttribute();
        }
        return 0;
    }

    public void destroyInstance() {
        created = false;
    }
}
