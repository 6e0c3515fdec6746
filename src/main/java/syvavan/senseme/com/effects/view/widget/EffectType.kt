package syvavan.senseme.com.effects.view.widget

/**
 * The beauty effects, each with its code for the effects engine and its name. Whitening (BASIC_1..3)
 * and smoothing (BASIC_5..7) come in modes of one engine type, 101 and 103: their codes are that
 * type times 100 plus the mode's number.
 */
enum class EffectType(val code: Int, val desc: String) {
    /** The panel's menu entries, which are no effect. */
    TYPE_BASE(0, "base"),

    TYPE_BASIC_1(10101, "whiten1"),
    TYPE_BASIC_2(10102, "whiten2"),
    TYPE_BASIC_3(10103, "whiten3"),
    TYPE_BASIC_4(102, "redden"),
    TYPE_BASIC_5(10301, "smooth1"),
    TYPE_BASIC_6(10302, "smooth2"),
    TYPE_BASIC_7(10303, "smooth3"),

    TYPE_MX_1(201, "shrinkFace"),
    TYPE_MX_2(202, "enlargeEye"),
    TYPE_MX_3(203, "shrinkJaw"),
    TYPE_MX_4(204, "narrowFace"),
    TYPE_MX_5(205, "roundEye"),

    TYPE_WZH_2(302, "thinFace"),
    TYPE_WZH_3(303, "chinLength"),
    TYPE_WZH_4(304, "hairlineHeight"),
    TYPE_WZH_6(306, "narrowNose"),
    TYPE_WZH_7(307, "noseLength"),
    TYPE_WZH_9(309, "mouthSize"),
    TYPE_WZH_14(314, "brightEye"),
    TYPE_WZH_15(315, "removeDarkCircles"),
    TYPE_WZH_16(316, "removeNasolabialFolds"),
    TYPE_WZH_17(317, "whiteTeeth"),
    TYPE_WZH_18(318, "thinCheekbone");

    companion object {
        /**
         * The 3D micro-plastic effects (chin, hairline, nose width and length): they go to the parts
         * of the 3D beauty package, named by desc, not to the engine's plain strengths.
         */
        val wzh3d: Set<EffectType> = setOf(TYPE_WZH_3, TYPE_WZH_4, TYPE_WZH_6, TYPE_WZH_7)

        /** The effect of a code; an engine type with modes (101, 103) gives its first mode. */
        fun getTypeByCode(code: Int): EffectType {
            return values().firstOrNull { it.code == code } ?: values().first { it.code / 100 == code }
        }
    }
}
