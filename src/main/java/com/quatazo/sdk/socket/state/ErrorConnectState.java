/*
 * State after a failure: connect reopens the socket only if disConnect has already been called on
 * this same instance, and otherwise does nothing.
 */
package com.quatazo.sdk.socket.state;

import com.quatazo.sdk.socket.WebSocketWrapper;

public class ErrorConnectState extends DisConnectState {
    private boolean disConnect;

    public ErrorConnectState(WebSocketWrapper webSocketWrapper) {
        super(webSocketWrapper);
    }

    @Override
    public void connect() {
        if (disConnect) {

            mWrapper.init();
        }
    }

    @Override
    public void disConnect() {
        super.disConnect();
        disConnect = true;
    }
}
