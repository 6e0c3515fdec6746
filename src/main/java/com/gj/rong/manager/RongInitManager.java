package com.gj.rong.manager;

/**
 * Sets up the IM once the main screen is there. The IM SDK itself is set up by TimDelegate when
 * the user logs in; this only records that the main screen asked.
 */
public class RongInitManager {
    private static final RongInitManager INSTANCE = new RongInitManager();
    private boolean initialized;

    public static RongInitManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }
}
