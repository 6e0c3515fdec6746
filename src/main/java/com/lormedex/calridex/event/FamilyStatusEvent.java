package com.lormedex.calridex.event;

/** An application to the family was handled. */
public class FamilyStatusEvent {
}
