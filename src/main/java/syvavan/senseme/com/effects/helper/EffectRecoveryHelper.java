/*
 * Restores saved beauty settings onto a display and turns engine beauty info arrays into strength
 * maps. recoverBasicEffect reads the stored strength map and leaves the 3D types to their own
 * helper. It sends whitening mode, background-blur mode and non-zero strengths to the display. The
 * static checks group each info by its type divided by 100: 5 counts as a filter, and 1, 2, 3 and
 * 6 count as base parameters, which getEnumMap maps to strengths.
 */
package syvavan.senseme.com.effects.helper;

import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.syvavan.stmobile.model.STEffectBeautyInfo;

import java.util.EnumMap;

import syvavan.senseme.com.effects.R;
import syvavan.senseme.com.effects.display.BaseDisplay;
import syvavan.senseme.com.effects.utils.EffectInfoDataHelper;
import syvavan.senseme.com.effects.utils.LocalDataStore;
import syvavan.senseme.com.effects.view.widget.EffectType;

/**
 * 美颜数据恢复设置的辅助类
 */
public class EffectRecoveryHelper {
    private static final String TAG = "EffectRecoveryHelper";

    public static void recoverBasicEffect(BaseDisplay basicDisplay) {
        final WhiteningUtils whiteningUtils = basicDisplay.getWhiteningUtils();
        long start = System.currentTimeMillis();
        EnumMap<EffectType, Float> paramEnumMap =
                LocalDataStore.getInstance().getBasicStrengthMap();
        for (final EffectType type : paramEnumMap.keySet()) {
            if (EffectType.Companion.getWzh3d().contains(type)) {
                continue;
            } else {
                if (paramEnumMap.get(type) == null) {
                    LogUtils.d(TAG, (Object)("recoverBasicEffect: null -type.getCode()-----" + type.getCode()));
                }
                LogUtils.d((Object)("recoverBasicEffect " + type.getCode() + ",des" + type.getDesc()));

                // The whitening mode is read and applied again for every non-3D entry, not once
                // per call; mode 1 sends nothing.
                int whiteningType = EffectInfoDataHelper.getInstance().getWhiteningType();
                LogUtils.d(TAG, (Object)("recoverBasicEffect whiteningType: " + whiteningType));
                switch (whiteningType) {
                    case 0:
                        basicDisplay.setBeautyMode(EffectType.TYPE_BASIC_1.getCode(), 0);

                        break;
                    case 1:
                        break;
                    case 2:
                        basicDisplay.setBeautyParam(0, 1.0f);
                        basicDisplay.setBeautyMode(EffectType.TYPE_BASIC_1.getCode(), 2);

                        break;
                    default:
                        break;
                }

                // For these three codes, setWhitening2 runs first and the strength is sent under
                // code 101 after 800 ms; a zero strength skips both steps. new Handler() binds to
                // the calling thread's Looper, so this method must run on a Looper thread.
                if (type.getCode() == 10101 || type.getCode() == 10102 || type.getCode() == 10103) {

                    if (paramEnumMap.get(type) != 0) {
                        whiteningUtils.setWhitening2(basicDisplay, type);
                        //延迟下发美白强度
                        new Handler().postDelayed(() -> {
                            basicDisplay.setBeautyStrength(101, paramEnumMap.get(type));
                        }, 800);
                    }
                }
                //单独处理背景虚化的某一模式
                if (type.getDesc().equals(Utils.getApp().getString(R.string.basic_boken2))) {
                    basicDisplay.setBeautyMode(605, 1);
                }

                // Zero strengths are never sent, so a stored zero leaves the display's current
                // value in place.
                if (paramEnumMap.get(type) != 0) {
                    basicDisplay.setBeautyStrength(type.getCode(), paramEnumMap.get(type));
                }
            }
        }
        LogUtils.d(TAG, (Object)("recoverBasicEffect total cost time:" + (System.currentTimeMillis() - start)));
    }

    /**
     * Scans every entry without stopping early; e.g. type 501 gives 501 / 100 = 5 and marks a
     * filter, while 401 gives 4 and does not.
     */
    public static boolean isHasFilter(STEffectBeautyInfo[] paramsInfo) {
        LogUtils.d(TAG, (Object)(("isHasFilter:-- " + paramsInfo.length)));
        boolean isHasFilter = false;
        for (STEffectBeautyInfo info : paramsInfo) {
            LogUtils.d(TAG, (Object)("isHasFilter: " + info.toString()));
            if (info.getType() / 100 == 5) {
                isHasFilter = true;
            }
        }
        return isHasFilter;
    }

    /**
     * Returns on the first entry whose hundreds group is 1, 2, 3 or 6, e.g. 302 / 100 = 3; an
     * empty array gives false.
     */
    public static boolean hasBaseParams(STEffectBeautyInfo[] paramsInfo) {
        for (STEffectBeautyInfo info : paramsInfo) {
            LogUtils.d(TAG, (Object)("getEnumMap start: " + info.toString()));
            if (info.getType() / 100 == 1 || info.getType() / 100 == 2 || info.getType() / 100 == 3 || info.getType() / 100 == 6) {
                return true;
            }
        }

        return false;
    }

    /**
     * Later entries overwrite earlier ones under the same key, and a zero written for a sibling
     * type can be overwritten by a later entry for that sibling.
     */
    public static EnumMap<EffectType, Float> getEnumMap(STEffectBeautyInfo[] paramsInfo) {
        //创建一个枚举类的map，key需要是枚举类
        EnumMap<EffectType, Float> enumMap = new EnumMap<EffectType, Float>(EffectType.class);

        for (STEffectBeautyInfo info : paramsInfo) {
            LogUtils.d(TAG, (Object)("getEnumMap start: " + info.toString()));
            if (info.getType() / 100 == 1 || info.getType() / 100 == 2 || info.getType() / 100 == 3 || info.getType() / 100 == 6) {
                EffectType eff = EffectType.Companion.getTypeByCode(info.getType());
                LogUtils.d(TAG, (Object)("getEnumMap: type：" + eff.getDesc()));
                // TYPE_BASIC_5 is remapped by mode: 2 stores the strength under TYPE_BASIC_6 and
                // zeroes TYPE_BASIC_5; 3 stores it under TYPE_BASIC_7; any other mode keeps
                // TYPE_BASIC_5 and zeroes TYPE_BASIC_6.
                if (eff==EffectType.TYPE_BASIC_5) {
                    if (info.getMode() == 2) {
                        enumMap.put(EffectType.TYPE_BASIC_5,0f);
                        eff=EffectType.TYPE_BASIC_6;
                    }else  if (info.getMode() == 3) {
                        eff= EffectType.TYPE_BASIC_7;
                    }else {
                        enumMap.put(EffectType.TYPE_BASIC_6,0f);
                        eff=EffectType.TYPE_BASIC_5;
                    }

                }
                // Mode 2 moves the strength to TYPE_BASIC_3, e.g. strength 0.6 gives BASIC_1 = 0,
                // BASIC_2 = 0, BASIC_3 = 0.6. Mode 0 keeps BASIC_1 and zeroes 2 and 3; other modes
                // keep BASIC_1 without zeroing.
                if (eff==EffectType.TYPE_BASIC_1){
                    if (info.getMode() == 2) {
                        eff=EffectType.TYPE_BASIC_3;
                        enumMap.put(EffectType.TYPE_BASIC_1,0f);
                        enumMap.put(EffectType.TYPE_BASIC_2,0f);
                    }
                    if (info.getMode() == 0) {
                        eff=EffectType.TYPE_BASIC_1;
                        enumMap.put(EffectType.TYPE_BASIC_2,0f);
                        enumMap.put(EffectType.TYPE_BASIC_3,0f);
                    }
                }

                enumMap.put(eff, info.getStrength());
            }
        }
        return enumMap;
    }
}
