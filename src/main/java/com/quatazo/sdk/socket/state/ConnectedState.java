/*
 * State for an open socket: send writes straight to the wrapper's current socket, disConnect
 * closes it with code 1000, connect does nothing and isConnect reports true.
 */
package com.quatazo.sdk.socket.state;

import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.okhttp3.WebSocket;
import com.quatazo.sdk.socket.WebSocketWrapper;

public class ConnectedState extends InitState {
    public ConnectedState(WebSocketWrapper webSocketWrapper) {
        super(webSocketWrapper);
    }

    @Override
    public void send(String string) {
        WebSocket webSocket = mWrapper.getWebSocket();
        if (webSocket == null) {
            return;
        }
        webSocket.send(string);
    }

    @Override
    public void disConnect() {
        super.disConnect();
        WebSocket webSocket = mWrapper.getWebSocket();
        if (webSocket == null) {
            return;
        }
        HKLogger.e("disConnect");
        // Code 1000 is the normal-closure code, which the wrapper's onClosed treats as needing no
        // reconnect.
        webSocket.close(1000, null);
    }

    @Override
    public void connect() {

    }

    @Override
    public boolean isConnect() {
        return true;
    }
}
