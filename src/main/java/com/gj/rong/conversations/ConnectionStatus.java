/*
 * Immutable result of a connection attempt: a success flag plus an optional failure message.
 */
package com.gj.rong.conversations;

import org.jetbrains.annotations.Nullable;

public final class ConnectionStatus {
    private final boolean success;
    /**
     * Null when no failure message is given.
     */
    @Nullable
    private final String failMsg;

    public ConnectionStatus(boolean success, @Nullable String failMsg) {
        this.success = success;
        this.failMsg = failMsg;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    @Nullable
    public final String getFailMsg() {
        return this.failMsg;
    }
}
