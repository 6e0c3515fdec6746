package com.zenlemex.chatapp.match.manager;

import android.app.Activity;

/**
 * Video speed dating's matching: checks, as a screen starts or stops, whether a match is still
 * waiting; matching is started and answered by the speed dating page, so none waits here.
 */
public class MatchManager {
    private static final MatchManager INSTANCE = new MatchManager();

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity) {
    }
}
