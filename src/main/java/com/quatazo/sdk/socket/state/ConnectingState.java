/*
 * State while a socket is being opened: connect starts the wrapper's init at most once per
 * instance, and send holds one message until the wrapper calls reissue on open.
 */
package com.quatazo.sdk.socket.state;

import android.text.TextUtils;

import com.hk.zenvenix.okhttp3.WebSocket;
import com.quatazo.sdk.socket.WebSocketWrapper;

public class ConnectingState extends InitState {
    private boolean isConnect;
    private String toSendData;

    public ConnectingState(WebSocketWrapper webSocketWrapper) {
        super(webSocketWrapper);
    }

    @Override
    public void connect() {
        if (isConnect()) {
            return;
        }
        isConnect = true;
        mWrapper.init();
    }

    @Override
    public void reissue() {
        if (TextUtils.isEmpty(toSendData)) {
            return;
        }
        WebSocket webSocket = mWrapper.getWebSocket();
        if (webSocket == null) {
            return;
        }
        webSocket.send(toSendData);
        // Clearing the buffer makes a second reissue send nothing.
        toSendData = "";
    }

    @Override
    public void send(String string) {
        // Only the latest message is kept; a second send before the socket opens replaces the
        // first.
        this.toSendData = string;
    }

    @Override
    public boolean isConnect() {
        return isConnect;
    }
}
