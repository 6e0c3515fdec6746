/*
 * Stand-in for the internals of a device risk-control SDK (a service that is not part of this
 * build): the engine keeps whether it was initialised and issues no device id and no token.
 */
package com.sdk.engine.ai;

import android.content.Context;

import com.sdk.engine.AIDParams;
import com.sdk.engine.RiskCallBack;
import com.sdk.engine.RiskRequestParams;

public final class EngineCore {
    private static final EngineCore INSTANCE = new EngineCore();
    private boolean initialized;

    public static EngineCore getInstance() {
        return INSTANCE;
    }

    /** 0 once initialised. */
    public synchronized int initialize(Context context, AIDParams params, int product) {
        initialized = true;
        return 0;
    }

    /** -1 before initialisation; after it, the id stays in progress (1): no device id is issued. */
    public synchronized int queryUuid(Object callback, int product) {
        return initialized ? 1 : -1;
    }

    /** -1 before initialisation; after it, 1: the token stays in progress and is never issued. */
    public synchronized int requestToken(RiskRequestParams params, RiskCallBack callback) {
        return initialized ? 1 : -1;
    }
}
