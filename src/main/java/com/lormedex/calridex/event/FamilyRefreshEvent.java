package com.lormedex.calridex.event;

/** The family's members or roles changed. */
public class FamilyRefreshEvent {
}
