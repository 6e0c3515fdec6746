package com.gj.rong.room.keydelete.span

import android.text.style.ForegroundColorSpan
import com.gj.rong.room.keydelete.RoomMemberBase

/** Marks "@name " in the room's input as one mention of the member, deleted as a whole. */
class MentionSpan(val member: RoomMemberBase, color: Int) : ForegroundColorSpan(color)
