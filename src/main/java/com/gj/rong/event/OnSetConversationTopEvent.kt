package com.gj.rong.event

import com.gj.rong.bean.RongModel

/**
 * 设置或取消会话置顶事件
 * @param rongModel RongModel
 * @param isSetTop 是否设置为置顶，否则表示取消置顶
 */
class OnSetConversationTopEvent(val rongModel: RongModel, val isSetTop: Boolean = true)
