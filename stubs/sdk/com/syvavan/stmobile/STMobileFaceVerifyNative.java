/*
 * Stand-in for SenseTime's face verification handle (native SDK, a device library): made from a
 * model file in the app's assets, which this build does not hold (ST_E_FILE_NOT_FOUND).
 */
package com.syvavan.stmobile;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class STMobileFaceVerifyNative {
    public int createInstanceFromAssetFile(String modelPath, AssetManager assets) {
        try (InputStream ignored = assets.open(modelPath)) {
            return 0;
        } catch (IOException e) {
            return STMobileHumanActionNative.ST_E_FILE_NOT_FOUND;
        }
    }

    public void destroyInstance() {
    }
}
