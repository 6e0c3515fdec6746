package com.zenlemex.chatapp.event;

/** A list of the family square was refreshed again by the user. */
public class FamilySquareRefreshEvent {
}
