package com.zenlemex.chatapp.live

import android.app.Activity

/** Starts the user's live show. The live shows are not part of this build: nothing starts. */
object LiveLauncher {
    fun start(activity: Activity?) {
    }
}
