package com.lormedex.calridex.event;

/** The viewer's identity in the family shown (1 patriarch, 3 member, 4 deputy, 5 elder) and the kicks left. */
public class FamilyIdentityEvent {
    public final int identity;
    public final int kickTimes;

    public FamilyIdentityEvent(int identity, int kickTimes) {
        this.identity = identity;
        this.kickTimes = kickTimes;
    }
}
