/*
 * Default state and base class for the others: every operation is a no-op and isConnect is false,
 * so subclasses override only what their state needs. The wrapper reference is kept for those
 * subclasses to call init and getWebSocket.
 */
package com.quatazo.sdk.socket.state;

import com.quatazo.sdk.socket.WebSocketWrapper;

public class InitState implements ISocketState {
    protected final WebSocketWrapper mWrapper;

    public InitState(WebSocketWrapper webSocketWrapper) {
        this.mWrapper = webSocketWrapper;
    }

    @Override
    public void connect() {

    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public void send(String string) {

    }

    @Override
    public void disConnect() {

    }

    @Override
    public void reissue() {//连接成功的时候重新发送。

    }
}
