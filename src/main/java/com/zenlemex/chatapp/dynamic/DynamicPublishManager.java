package com.zenlemex.chatapp.dynamic;

/**
 * Publishing moments, one at a time. Publishing is the moment publisher's work, which is not part
 * of this build, so none is ever in progress here.
 */
public class DynamicPublishManager {
    private static final DynamicPublishManager INSTANCE = new DynamicPublishManager();

    public static DynamicPublishManager getInstance() {
        return INSTANCE;
    }

    public boolean isPublishing() {
        return false;
    }
}
