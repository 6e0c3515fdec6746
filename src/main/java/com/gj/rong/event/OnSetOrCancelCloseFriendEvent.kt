package com.gj.rong.event

import com.gj.rong.bean.RongModel

/**
 * 设置或取消密友成功后的event
 * @param rongModel RongModel
 * @param isNeedRefreshMsg Boolean        是否需要刷新消息（用于更新密友item）
 */
class OnSetOrCancelCloseFriendEvent(val rongModel: RongModel, val isNeedRefreshMsg: Boolean)
