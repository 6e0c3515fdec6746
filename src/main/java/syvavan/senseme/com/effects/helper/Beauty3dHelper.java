/*
 * Loads the 3D micro-reshaping package into the effects engine and applies per-part strengths off
 * the calling thread. init must run first: it stores the engine, loads the package and prepares
 * the face mesh. It then fetches the part list on a sub thread and replays the stored strengths.
 * set3dBeautyPartsStrength edits the matching entry in that shared part array and pushes the whole
 * array to the engine, and it drops requests that arrive before the array is loaded.
 */
package syvavan.senseme.com.effects.helper;

import com.blankj.utilcode.util.LogUtils;
import com.syvavan.stmobile.engine.STEffectsEngine;
import com.syvavan.stmobile.model.STEffect3DBeautyPartInfo;

import java.util.Arrays;
import java.util.EnumMap;

import syvavan.senseme.com.effects.utils.FileUtils;
import syvavan.senseme.com.effects.utils.LocalDataStore;
import syvavan.senseme.com.effects.utils.ThreadUtils;
import syvavan.senseme.com.effects.view.widget.EffectType;

/**
 * 3d 微整形 纯处理单纯业务（主要包括线程间同步）
 */
public class Beauty3dHelper {
    private static final String TAG = "Beauty3dHelper";
    /**
     * True only when setBeautyFromBuffer returned 0; it does not mean the part array has been
     * loaded.
     */
    private boolean initialize = false;
    private STEffect3DBeautyPartInfo[] mInfoArray;
    private STEffectsEngine mSTEffectsEngine;
    /**
     * Monitor shared by callers and posted tasks, guarding mInfoArray and the engine update.
     */
    private final Object obj = new Object();
    private boolean setFaceMeshListSuccess = false;
    private NativeManager mNativeManager;

    public boolean isInitialize() {
        return initialize;
    }

    public void init(STEffectsEngine STEffectsEngine) {
        mSTEffectsEngine = STEffectsEngine;
        long t1 = System.currentTimeMillis();
        byte[] readFileFromStorage = FileUtils.readFileFromStorage("3DMicroPlasticDefault.zip");
        // The package bytes go to the engine synchronously on the calling thread; only the part
        // query and the recovery move to a sub thread.
        int result = mSTEffectsEngine.setBeautyFromBuffer(801, readFileFromStorage);
        setFaceMeshList();
        LogUtils.d(TAG, (Object)("load 3dMicroZip cost time:" + (System.currentTimeMillis() - t1)));
        if (result == 0) {
            initialize = true;
        }
        LogUtils.d(TAG, (Object)("setBeautyFromStorage result: " + result));
        ThreadUtils.getInstance().runOnSubThread(() -> {
            long t = System.currentTimeMillis();
            // Parts are fetched once; a repeated init keeps the existing array and skips the
            // replay.
            if (mInfoArray == null || mInfoArray.length == 0) {
                mInfoArray = mSTEffectsEngine.get3DBeautyParts();
                LogUtils.d(TAG, (Object)("init get3DBeautyParts cost time:" + (System.currentTimeMillis() - t)));
                LogUtils.d(TAG, (Object)("data: " + Arrays.toString(mInfoArray)));
                recoverEffects();
            }
            LogUtils.d(TAG, (Object)("init recoverEffects cost time:" + (System.currentTimeMillis() - t)));
        });
        LogUtils.d(TAG, (Object)("init total cost time:" + (System.currentTimeMillis() - t1)));
    }

    /**
     * Replays saved strengths for the 3D types only; each one goes through
     * set3dBeautyPartsStrength, so each is posted as its own task.
     */
    private void recoverEffects() {
        EnumMap<EffectType, Float> paramEnumMap = LocalDataStore.getInstance().getBasicStrengthMap();
        for (EffectType type : paramEnumMap.keySet()) {
            if (EffectType.Companion.getWzh3d().contains(type)) {
                set3dBeautyPartsStrength(type, paramEnumMap.get(type));
            }
        }
    }

    public void set3dBeautyPartsStrength(EffectType type, float strength) {
        synchronized (obj) {
            LogUtils.d(TAG, (Object)("set3dBeautyPartsStrength() called with: type = [" + type + "], strength = [" + strength + "]"));
            // The engine update runs on a sub thread. The outer lock covers only the posting, and
            // the task takes the same lock again, so these updates do not interleave.
            ThreadUtils.getInstance().runOnSubThread(() -> {
                synchronized (obj) {
                    LogUtils.d(TAG, (Object)("set3dBeauty desc: " + type.getDesc() + ", strength:" + strength));
                    if (mInfoArray == null || mInfoArray.length == 0) {
                        LogUtils.d(TAG, (Object)("array is null"));
                        return;
                    }
                    updateData(type.getDesc(), strength);
                    setFaceMeshList();
                    long start = System.currentTimeMillis();
                    mSTEffectsEngine.set3dBeautyPartsStrength(mInfoArray, mInfoArray.length);
                    LogUtils.d(TAG, (Object)("set3dBeautyPartsStrength cost time:" + (System.currentTimeMillis() - start)));
                }
            });
        }
    }

    /**
     * Runs the engine's face mesh setup at most once per helper; the flag is set after the call,
     * so every later call skips it.
     */
    private void setFaceMeshList() {
        if (!setFaceMeshListSuccess) {
            long l1 = System.currentTimeMillis();
            mSTEffectsEngine.setFaceMeshList();
            LogUtils.d(TAG, (Object)("setFaceMeshList cost time:" + (System.currentTimeMillis() - l1)));
            setFaceMeshListSuccess = true;
        }
    }

    /**
     * Compares the effect description with each part's name, ignoring case, and sets the strength
     * on every match; a description that matches no part changes nothing.
     */
    private void updateData(String desc, float strength) {
        for (STEffect3DBeautyPartInfo info : mInfoArray) {
            if (desc.equalsIgnoreCase(new String(info.getName()))) {
                info.setStrength(strength);
            }
        }
    }
}
