/*
 * Stand-in for SenseTime's effect handle (native SDK, a device library, and its renderer). The
 * handle is made; a sticker package is read from the app's assets (missing: ST_E_FILE_NOT_FOUND);
 * rendering applies nothing, so the output is the input texture.
 */
package com.syvavan.stmobile;

import android.content.Context;
import android.content.res.AssetManager;

import com.syvavan.stmobile.model.STEffectRenderInParam;
import com.syvavan.stmobile.model.STEffectRenderOutParam;

import java.io.IOException;
import java.io.InputStream;

public class STMobileEffectNative {
    private boolean created;

    public int createInstance(Context context, int mode) {
        created = true;
        return 0;
    }

    public int changePackageFromAssetsFile(String path, AssetManager assets) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        try (InputStream ignored = assets.open(path)) {
            return 0;
        } catch (IOException e) {
            return STMobileHumanActionNative.ST_E_FILE_NOT_FOUND;
        }
    }

    public int render(STEffectRenderInParam in, STEffectRenderOutParam out, boolean needOutputHumanAction) {
        if (!created) {
            return STMobileHumanActionNative.ST_E_HANDLE;
        }
        out.setTexture(in.getTexture());
        return 0;
    }

    public void destroyInstance() {
        created = false;
    }
}
