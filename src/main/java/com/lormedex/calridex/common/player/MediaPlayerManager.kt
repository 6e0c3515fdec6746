/*
 * Plays one clip at a time through a single shared MediaPlayer. play tears down any current player
 * and builds a new one that starts itself once its asynchronous preparation ends. Completion and
 * errors go to the one listener that is set.
 */
package com.lormedex.calridex.common.player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

/** The app's audio player, on the platform's MediaPlayer: one clip at a time. */
class MediaPlayerManager private constructor() : AudioPlayer {
    private var player: MediaPlayer? = null
    private var listener: PlayerEvents.Listener? = null

    override fun setListener(listener: PlayerEvents.Listener?) {
        this.listener = listener
    }

    /**
     * The new player is stored before the try block so that a failure in setDataSource, for
     * example from a null or unreadable path, can be released by stop in the catch. The listener
     * then hears the exception through onError.
     */
    override fun play(url: String?) {
        stop()
        val media = MediaPlayer()
        player = media
        try {
            media.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
            media.setDataSource(url)
            media.setOnPreparedListener { it.start() }
            media.setOnCompletionListener { listener?.onCompletion() }
            // Returning true marks the error as handled, so MediaPlayer does not also report a
            // completion for the failed clip.
            media.setOnErrorListener { _, what, extra ->
                listener?.onError(IllegalStateException("play failed: $what/$extra"))
                true
            }
            media.prepareAsync()
        } catch (e: Exception) {
            stop()
            listener?.onError(e)
        }
    }

    /**
     * The field is cleared before reset and release, so a second call finds nothing and does not
     * free the same player twice.
     */
    override fun stop() {
        player?.let {
            player = null
            it.reset()
            it.release()
        }
    }

    override fun release() {
        stop()
    }

    companion object {
        @Volatile
        private var instance: MediaPlayerManager? = null

        /** The one player of the app (any context of it). */
        @JvmStatic
        fun getInstance(context: Context): AudioPlayer =
            instance ?: synchronized(this) {
                // The second check inside the lock, together with the volatile field, keeps two
                // threads from each creating a player.
                instance ?: MediaPlayerManager().also { instance = it }
            }
    }
}
