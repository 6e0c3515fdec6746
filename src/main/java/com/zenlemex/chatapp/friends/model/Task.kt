package com.zenlemex.chatapp.friends.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** One task of a guide; its type is the page it leads to (a route of the app). */
@Parcelize
class Task(
    @SerializedName("type") val type: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("desc") val desc: String? = null
) : Parcelable
