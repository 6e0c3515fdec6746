package com.zenlemex.chatapp.voiceroom

import com.alibaba.android.arouter.facade.annotation.Route
import com.gj.basemodule.base.BaseMFragmentActivity

/**
 * The room screen, for the room in VoiceRoomHelper. Its own work (seats, messages, gifts) is
 * another part's; here it is only declared and routed, as its callers need.
 */
@Route(path = "/chat/VoiceRoomActivity")
class VoiceRoomActivity : BaseMFragmentActivity()
