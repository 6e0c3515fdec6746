package com.gj.rong.room.keydelete

import com.gj.rong.message.MessageJumpInfo

/** A tap on a text's part that leads to a jump. */
interface PartClickListener {
    fun onClick(jumpInfo: MessageJumpInfo)
}
