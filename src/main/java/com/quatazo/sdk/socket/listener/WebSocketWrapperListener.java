package com.quatazo.sdk.socket.listener;

import com.hk.zenvenix.okhttp3.WebSocketListener;

/**
 * WebSocketListener whose callbacks do nothing; subclasses override the events they need.
 */
public class WebSocketWrapperListener extends WebSocketListener {
}
