/*
 * Stand-in for the Tencent player SDK's ITXVodPlayListener (no registry serves the SDK for this
 * host): the player's events (TXLiveConstants) and network status.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
