/*
 * Static facade that registers its derived version when the class loads, toggles logging through
 * LogController, and forwards token requests and initialization to the EngineCore singleton,
 * passing the constant 3 to initialization.
 */
package com.sdk.engine;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.ac.VersionRegistry;
import com.sdk.engine.ai.EngineCore;
import com.sdk.engine.aj.LogController;

public final class RiskControlEngine {
    private RiskControlEngine() {
    }

    // Reports the base version with its last component incremented by one.
    public static String getSdkVersion() {
        String newVersion = "1.4.2";
        if (!TextUtils.isEmpty("1.4.2") && "1.4.2".contains(".")) {
            String[] split = "1.4.2".split("\\.");
            if (split.length == 0) {
                return "1.4.2";
            }
            String lastNumber = split[split.length - 1];
            if (TextUtils.isEmpty(lastNumber)) {
                return "1.4.2";
            }
            // For "1.4.2" the split gives ["1","4","2"], so 2 becomes 3 and the prefix "1.4"
            // yields "1.4.3"; a non-numeric last part would make parseInt throw.
            int newNumber = Integer.parseInt(lastNumber) + 1;
            newVersion = "1.4.2".substring(0, "1.4.2".lastIndexOf('.'));
            newVersion += "." + newNumber;
        }
        return newVersion;
    }

    static {
        VersionRegistry.register(getSdkVersion());
    }

    public static void setLogEnable(boolean enable) {
        LogController.setEnabled(enable);
    }

    public static int getToken(RiskRequestParams params, RiskCallBack callback) {
        // The int result from EngineCore is returned unchanged, with the callback passed straight
        // through.
        return EngineCore.getInstance().requestToken(params, callback);
    }

    public static int init(Context context, AIDParams params) {
        return EngineCore.getInstance().initialize(context, params, 3);
    }
}
