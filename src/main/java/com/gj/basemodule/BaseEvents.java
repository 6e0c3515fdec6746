package com.gj.basemodule;

/** Events on the event bus that the base module and the app share. */
public class BaseEvents {

    /** The header of my page should take its height again. */
    public static class HeaderHeightEvent {
    }
}
