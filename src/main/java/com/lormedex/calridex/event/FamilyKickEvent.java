package com.lormedex.calridex.event;

/** A member was kicked out; kickTimes is the number of kicks the viewer has left. */
public class FamilyKickEvent {
    public final int kickTimes;

    public FamilyKickEvent(int kickTimes) {
        this.kickTimes = kickTimes;
    }
}
