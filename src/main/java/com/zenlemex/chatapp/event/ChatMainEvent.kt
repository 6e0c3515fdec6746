package com.zenlemex.chatapp.event

/** Asks the main screen to show itself again; the flag says which page asks. */
class ChatMainEvent(val flag: Int) {
    companion object {
        /**
         * The flag of the video speed dating page. (Its caller named it on the main screen, which
         * is not part of this build yet.)
         */
        const val sourceFlag = 1
    }
}
