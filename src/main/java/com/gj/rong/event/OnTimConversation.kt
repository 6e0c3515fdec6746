package com.gj.rong.event

import com.tencent.imsdk.v2.V2TIMConversation

/**
 * 会话更新
 * @property conversationList List<V2TIMConversation>
 * @property isNewAdd Boolean
 * @property revokeMsgId String
 * @constructor
 */
class OnTimConversation (val conversationList: List<V2TIMConversation>, val isNewAdd:Boolean){
    /**
     * 撤回消息的id
     */
    var revokeMsgId:String = ""
}
