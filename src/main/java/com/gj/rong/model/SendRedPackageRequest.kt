package com.gj.rong.model

import com.google.gson.annotations.SerializedName
import tv.zenlemex.core.network.request.BaseRequest

/**
 * A red package to send: num packages of coin each (type 2) or sharing coin by luck (type 1);
 * check 0 lets everyone open it, 1 only the room's members.
 */
class SendRedPackageRequest : BaseRequest() {
    @SerializedName("roomId")
    var roomId: String? = null
    @SerializedName("coin")
    var coin: Long = 0
    @SerializedName("num")
    var num: Long = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("check")
    var check: Int = 0
}
