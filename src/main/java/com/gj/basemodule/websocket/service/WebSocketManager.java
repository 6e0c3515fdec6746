package com.gj.basemodule.websocket.service;

import okhttp3.WebSocket;

/** The app's socket to its server. */
public class WebSocketManager {
    private static final WebSocketManager INSTANCE = new WebSocketManager();
    private WebSocket webSocket;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /** Closes the socket, if one is open. */
    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }
}
