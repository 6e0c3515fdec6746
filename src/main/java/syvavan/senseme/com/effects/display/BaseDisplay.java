package syvavan.senseme.com.effects.display;

import com.syvavan.stmobile.engine.STEffectsEngine;

import syvavan.senseme.com.effects.helper.Beauty3dHelper;
import syvavan.senseme.com.effects.helper.WhiteningUtils;
import syvavan.senseme.com.effects.view.widget.EffectType;
import tv.zenlemex.core.log.Logger;

/**
 * A display of effects: the effects engine with its beauty strengths, modes and parameters. The 3D
 * micro-plastic effects (EffectType.wzh3d) go to the 3D package's parts through Beauty3dHelper.
 */
public abstract class BaseDisplay {
    private static final String TAG = "BaseDisplay";

    protected final STEffectsEngine mSTEffectsEngine = new STEffectsEngine();
    protected final Beauty3dHelper mBeauty3dHelper = new Beauty3dHelper();
    private final WhiteningUtils mWhiteningUtils = new WhiteningUtils();

    public WhiteningUtils getWhiteningUtils() {
        return mWhiteningUtils;
    }

    public void setBeautyMode(int type, int mode) {
        check("setBeautyMode " + type, mSTEffectsEngine.setBeautyMode(type, mode));
    }

    public void setBeautyParam(int param, float value) {
        check("setBeautyParam " + param, mSTEffectsEngine.setBeautyParam(param, value));
    }

    public void setBeautyStrength(int type, float strength) {
        for (EffectType effect : EffectType.Companion.getWzh3d()) {
            if (effect.getCode() == type) {
                mBeauty3dHelper.set3dBeautyPartsStrength(effect, strength);
                return;
            }
        }
        check("setBeautyStrength " + type, mSTEffectsEngine.setBeautyStrength(type, strength));
    }

    /** Logs an engine result other than 0. */
    protected static void check(String call, int result) {
        if (result != 0) {
            Logger.w(TAG, call + " failed: " + result);
        }
    }
}
