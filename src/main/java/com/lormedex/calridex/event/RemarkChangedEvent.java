package com.lormedex.calridex.event;

/** The viewer changed the remark (their own name for a user), sent on the RxBus. */
public class RemarkChangedEvent {
    private final String nickname;
    private final String remark;

    public RemarkChangedEvent(String nickname, String remark) {
        this.nickname = nickname;
        this.remark = remark;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }
}
