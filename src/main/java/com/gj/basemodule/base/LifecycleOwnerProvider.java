package com.gj.basemodule.base;

import androidx.lifecycle.LifecycleOwner;

/** A page that gives the lifecycle its work is bound to. */
public interface LifecycleOwnerProvider {
    LifecycleOwner getLifecycleOwner();
}
