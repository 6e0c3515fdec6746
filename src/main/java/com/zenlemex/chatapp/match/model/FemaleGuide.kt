package com.zenlemex.chatapp.match.model

import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.friends.model.Guide

/** What the speed dating page shows a female user beside the matching: her tasks and the warnings. */
class FemaleGuide {
    @SerializedName("guide")
    var guide: Guide? = null

    @SerializedName("warnings")
    var warnings: ArrayList<String>? = null
}
