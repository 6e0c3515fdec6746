package com.lormedex.calridex.event;

/** The user's VIP level changed (0: no VIP). */
public class VipLevelChangedEvent {
    private final int vipLevel;

    public VipLevelChangedEvent(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
