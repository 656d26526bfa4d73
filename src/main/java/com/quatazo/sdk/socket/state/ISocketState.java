/*
 * Operations the wrapper hands to its current connection state.
 */
package com.quatazo.sdk.socket.state;

public interface ISocketState {
    void connect();

    boolean isConnect();

    void send(String string);

    void disConnect();

    void reissue();
}
