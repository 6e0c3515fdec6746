package com.lormedex.calridex.event;

/** The family's patriarch was handed over to another member. */
public class FamilyTransferEvent {
}
