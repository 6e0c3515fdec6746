package com.zenlemex.chatapp.friends

/**
 * The one player of the users' videos in the friends lists. Playing needs the Tencent player,
 * which is not part of this build; the manager keeps which video plays and stops it.
 */
class VideoPlayerManager private constructor() {

    /** The video playing now, or null. */
    var playingVideo: String? = null
        private set

    fun stop() {
        playingVideo = null
    }

    companion object {
        val instance: VideoPlayerManager by lazy { VideoPlayerManager() }
    }
}
