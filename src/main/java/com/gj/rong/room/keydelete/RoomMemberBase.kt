package com.gj.rong.room.keydelete

/** A room member as an @ mention names them: the name shown, the user and the chat to reach them in. */
abstract class RoomMemberBase {
    abstract fun getDisplayName(): String
    abstract fun getUserId(): String
    abstract fun getChatId(): String
}
