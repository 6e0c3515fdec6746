package com.calridex.audiochat.onevone.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** A video call screen's camera: on or off, front or back. */
class VideoCallViewModel : CallViewModel() {
    private var cameraEnabled = true
    private var frontCamera = true
    private val state = MutableLiveData<Int>()

    fun setCameraEnabled(enabled: Boolean) {
        cameraEnabled = enabled
    }

    fun isCameraEnabled(): Boolean = cameraEnabled

    fun setFrontCamera(front: Boolean) {
        frontCamera = front
    }

    fun isFrontCamera(): Boolean = frontCamera

    /** The call's state as the screen knows it. */
    fun callState(): LiveData<Int> = state
}
