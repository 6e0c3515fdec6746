package com.lormedex.calridex.common.player

/** Plays one audio clip (a path or URL) at a time. */
interface AudioPlayer {
    fun setListener(listener: PlayerEvents.Listener?)

    /** Plays the clip; a clip that is playing stops first. */
    fun play(url: String?)

    fun stop()

    /** Stops and frees the player; play starts a new one. */
    fun release()
}
