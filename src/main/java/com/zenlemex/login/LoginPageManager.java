/*
 * Keeps one shared list of open login screens. Each screen adds itself when created and removes
 * itself when destroyed, and finishAll closes them together.
 */
package com.zenlemex.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open login screens, so that a finished login closes them all. */
public class LoginPageManager {
    private static final LoginPageManager INSTANCE = new LoginPageManager();
    private final List<Activity> pages = new ArrayList<>();

    public static LoginPageManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        pages.add(activity);
    }

    public void remove(Activity activity) {
        pages.remove(activity);
    }

    public void finishAll() {
        // Iterates a copy, so a remove during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(pages)) {
            activity.finish();
        }
        pages.clear();
    }
}
