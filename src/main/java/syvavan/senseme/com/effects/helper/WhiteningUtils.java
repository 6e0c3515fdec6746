package syvavan.senseme.com.effects.helper;

import syvavan.senseme.com.effects.display.BaseDisplay;
import syvavan.senseme.com.effects.view.widget.EffectType;

/** Whitening's modes: BASIC_1, BASIC_2 and BASIC_3 are modes 0, 1 and 2 of one effect. */
public class WhiteningUtils {

    /** Sets the display's whitening to the mode of the type. */
    public void setWhitening2(BaseDisplay display, EffectType type) {
        int mode = type.getCode() - EffectType.TYPE_BASIC_1.getCode();
        display.setBeautyMode(EffectType.TYPE_BASIC_1.getCode(), mode);
    }
}
