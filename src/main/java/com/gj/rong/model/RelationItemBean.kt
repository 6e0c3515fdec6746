package com.gj.rong.model

import com.google.gson.annotations.SerializedName

/** A kind of relation that can be chosen: its id and name. */
class RelationItemBean(
    @SerializedName("relationId") val relationId: String,
    @SerializedName("relationName") val relationName: String
)
