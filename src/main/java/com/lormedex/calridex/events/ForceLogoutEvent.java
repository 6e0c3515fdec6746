package com.lormedex.calridex.events;

/** The account logged in elsewhere: this device must log out. */
public class ForceLogoutEvent {
}
