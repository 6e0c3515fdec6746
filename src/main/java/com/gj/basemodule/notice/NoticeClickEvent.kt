package com.gj.basemodule.notice

/** A tap on an in-app notice: a live room (rid) or a user's call (callType, -1: a chat). */
class NoticeClickEvent(val notice: Notice) {
    class Notice(val uid: String, val nickname: String?, val headPic: String?, val rid: String?, val callType: Int)
}
