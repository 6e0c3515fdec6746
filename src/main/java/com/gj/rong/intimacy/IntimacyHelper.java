package com.gj.rong.intimacy;

import androidx.lifecycle.LifecycleOwner;

/** The intimacy between chat partners, bound to the screen that shows it. */
public class IntimacyHelper {
    private LifecycleOwner owner;

    public void bind(LifecycleOwner owner) {
        this.owner = owner;
    }
}
