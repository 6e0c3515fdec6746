package com.gj.basemodule.websocket.service;

import com.gj.basemodule.common.Consts;
import com.gj.basemodule.session.SessionStore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.message.MessageHelper;

/**
 * The app's socket to its server ({@link Consts#SOCKET_SERVER}), opened with the login session;
 * what the server pushes goes to the message channel ({@link MessageHelper}).
 */
public class WebSocketManager {
    private static final String TAG = "WebSocketManager";
    private static final WebSocketManager INSTANCE = new WebSocketManager();
    private WebSocket webSocket;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /** Opens the socket, unless it is open; a socket that fails or closes is opened again on the next call. */
    public synchronized void connect() {
        if (webSocket != null) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(SessionStore.getInstance()).build();
        webSocket = client.newWebSocket(new Request.Builder().url(Consts.SOCKET_SERVER).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                MessageHelper.getInstance().dispatch(text);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                dropped(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Logger.e(TAG, "socket failed: " + t);
                dropped(socket);
            }
        });
    }

    private synchronized void dropped(WebSocket socket) {
        if (webSocket == socket) {
            webSocket = null;
        }
    }

    /** Closes the socket and opens it again (with the session of the moment). */
    public synchronized void reset() {
        close();
        connect();
    }

    /** Closes the socket, if one is open. */
    public synchronized void close() {
        if (webSocket != null) {
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }
}
