package com.lormedex.calridex.event;

/** The coin balance changed and is to be read again. */
public class BalanceRefreshEvent {
}
