package com.zenlemex.chatapp.dynamic.model;

/** A user as the moments show them: their wealth and charm levels. */
public class DynamicListModel {
    private int wealthLevel;
    private int charmLevel;

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    /** Whether the user has reached any wealth or charm level. */
    public boolean hasLevel() {
        return wealthLevel > 0 || charmLevel > 0;
    }
}
