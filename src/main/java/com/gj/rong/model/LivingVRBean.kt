package com.gj.rong.model

import com.google.gson.annotations.SerializedName

/** A voice room that is open now, as a family's list of them shows it. */
class LivingVRBean {
    @SerializedName("roomId")
    var roomId: String? = null
    @SerializedName("roomName")
    var roomName: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("host")
    var host: Host? = null
    /** "1" when the host is in a relation with the viewer. */
    @SerializedName("relation")
    var relation: String? = null

    class Host {
        @SerializedName("uid")
        var uid: String? = null
        @SerializedName("nickname")
        var nickname: String? = null
    }
}
