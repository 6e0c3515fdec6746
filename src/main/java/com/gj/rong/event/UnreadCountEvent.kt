package com.gj.rong.event

/** The total of unread IM messages (posted sticky). */
class UnreadCountEvent(val count: Int) {
    companion object {
        /** The last total posted. */
        @JvmField
        var totalCount: Int = 0
    }
}
