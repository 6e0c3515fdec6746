package com.lormedex.calridex.common.player

/** What a player tells of a clip it plays. */
object PlayerEvents {
    interface Listener {
        fun onCompletion()

        fun onError(e: Exception)
    }
}
