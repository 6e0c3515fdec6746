package com.gj.rong.gift

import android.graphics.Color
import com.gj.basemodule.model.UniteEffectData

/**
 * One gift to play: its effect, the figures of its combo banner and the users it is from and to.
 * The play queues order by priority: the dearer gift first, then the earlier one.
 */
class GiftPlayData : Comparable<GiftPlayData> {
    var giftId: String? = null
    var giftName: String? = null
    var giftIcon: String? = null
    var giftPrice = 0

    /** How many were sent: the effect plays once for each. */
    var giftNum = 1

    /** The combo count that the banner shows; 0 shows no banner. */
    var groupCount = 0
    var androidEffect: String? = null
    var showType: Int? = null
    var bulletEffect: UniteEffectData? = null
    var sweetCPData: SweetCPData? = null

    /** 1: the pair of avatars shows instead of an effect (voice rooms). */
    var specialEffect = 0

    /** 1: no combo banner for it (voice rooms). */
    var displayType = 0

    /** 0: the gift's own effect plays; 1: its sweet CP effect. */
    var effectType = 0
    var fromUid: String? = null
    var fromNickname: String? = null
    var fromAvatar: String? = null
    var toUid: String? = null
    var toNickname: String? = null
    var toAvatar: String? = null

    /** The colour and size (sp) of the names written into the effect. */
    var textColor = Color.WHITE
    var textSize = 14f

    /** When it was sent, in milliseconds. */
    var timestamp = 0L

    override fun compareTo(other: GiftPlayData): Int =
        if (giftPrice != other.giftPrice) other.giftPrice.compareTo(giftPrice) else timestamp.compareTo(other.timestamp)
}
