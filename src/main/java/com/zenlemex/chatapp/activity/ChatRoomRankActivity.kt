package com.zenlemex.chatapp.activity

import com.gj.basemodule.base.BaseMFragmentActivity

/** A chat room's rank (roomId in the intent). Its own work is not part of this build: the page only opens. */
class ChatRoomRankActivity : BaseMFragmentActivity()
