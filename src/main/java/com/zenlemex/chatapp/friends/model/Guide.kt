package com.zenlemex.chatapp.friends.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/** The tasks that guide a new female user, with how far she is through them (0..100). */
@Parcelize
class Guide(
    @SerializedName("progress") val progress: Int = 0,
    @SerializedName("taskList") val taskList: List<Task>? = null
) : Parcelable
