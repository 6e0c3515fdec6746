/*
 * Stand-in for the CF game SDK's game view (com.cftech.gamelibrary, not served by a registry): a
 * plain frame that keeps the game it is asked to load and shows nothing.
 */
package com.cftech.gamelibrary.view.webview;

import android.content.Context;
import android.widget.FrameLayout;

public class CFGWebView extends FrameLayout {
    private int gameId;
    private String gameUrl;

    public CFGWebView(Context context) {
        super(context);
    }

    public void loadGame(int gameId, String gameUrl) {
        this.gameId = gameId;
        this.gameUrl = gameUrl;
    }

    public void destroy() {
    }
}
