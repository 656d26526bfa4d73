/*
 * State after a close: connect reopens the socket through the wrapper's init, while every other
 * call keeps InitState's no-ops.
 */
package com.quatazo.sdk.socket.state;

import com.quatazo.sdk.socket.WebSocketWrapper;

public class DisConnectState extends InitState {
    public DisConnectState(WebSocketWrapper webSocketWrapper) {
        super(webSocketWrapper);
    }

    @Override
    public void connect() {
        mWrapper.init();
    }
}
