package syvavan.senseme.com.effects.utils;

/** Where the effects are shown, and the whitening mode that they use. */
public final class EffectInfoDataHelper {
    /** Where the effects are shown: the camera preview. */
    public enum Type {
        CAMERA
    }

    private static final EffectInfoDataHelper INSTANCE = new EffectInfoDataHelper();
    private static volatile Type sType = Type.CAMERA;
    private final int whiteningType = 0;

    private EffectInfoDataHelper() {
    }

    public static EffectInfoDataHelper getInstance() {
        return INSTANCE;
    }

    public static void setType(Type type) {
        sType = type;
    }

    /** The whitening mode in use: 0, 1 or 2 (BASIC_1..3); the beauty panel offers mode 0 only. */
    public int getWhiteningType() {
        return whiteningType;
    }
}
