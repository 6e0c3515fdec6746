/*
 * Static facade that reports a fixed SDK version, registers it with VersionRegistry when the class
 * loads, and forwards initialization and UUID queries to the EngineCore singleton, passing the
 * constant 1 to each.
 */
package com.sdk.engine;

import android.content.Context;

import com.sdk.engine.ac.VersionRegistry;
import com.sdk.engine.ai.EngineCore;

public final class AIDEngine {
    private AIDEngine() {
    }

    public static String getSdkVersion() {
        return "1.2.0";
    }

    static {
        VersionRegistry.register(getSdkVersion());
    }

    public static String getUUID() {
        String info = null;
        // status codes: -1 not initialized, 0 success, 1 still in progress
        switch (EngineCore.getInstance().queryUuid(null, 1)) {
            case -1:
                info = "need initialize";
                break;
            case 0:
                info = "ok";
                break;
            case 1:
                info = "get uuid is in progress";
                break;
            // Any status other than -1, 0 or 1 is reported as "error"; only this message is
            // returned, never the UUID itself.
            default:
                info = "error";
                break;
        }

        return info;
    }

    public static int init(Context param, AIDParams params) {
        return EngineCore.getInstance().initialize(param, params, 1);
    }
}
