package com.zenlemex.chatapp.event

/** Asks the main screen to enter the voice room of this id. */
class VrEnterEvent @JvmOverloads constructor(
        val vrId: String?,
        /** Where the request came from, or null. */
        val source: com.gj.basemodule.EnterVoiceRoomCheckEvent? = null,
        /** Open the room list instead of the room. */
        val isGoList: Boolean = false)
