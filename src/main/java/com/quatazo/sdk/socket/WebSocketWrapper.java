/*
 * Wraps an OkHttp WebSocket with automatic reconnection, delegating connect, send and disconnect
 * to a swappable ISocketState object. The wrapper registers itself as the socket's listener, so
 * OkHttp's callbacks arrive here, move the state to connected, disconnected or error, and are then
 * forwarded to the supplied listener. Reconnection depends on three flags: isReConnect, fixed at
 * construction; isNetConnected, fed by setNetConnected; and isActiveClose, set by close and
 * cleared by connect. Failures retry with a growing delay and a capped count, while abnormal
 * closes retry after a fixed delay.
 */
package com.quatazo.sdk.socket;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.network.NetworkManager;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ThreadUtils;
import com.hk.zenvenix.okhttp3.OkHttpClient;
import com.hk.zenvenix.okhttp3.Request;
import com.hk.zenvenix.okhttp3.Response;
import com.hk.zenvenix.okhttp3.WebSocket;
import com.hk.zenvenix.okhttp3.WebSocketListener;
import com.hk.zenvenix.okio.ByteString;
import com.quatazo.sdk.socket.listener.WebSocketWrapperListener;
import com.quatazo.sdk.socket.state.ConnectedState;
import com.quatazo.sdk.socket.state.ConnectingState;
import com.quatazo.sdk.socket.state.DisConnectState;
import com.quatazo.sdk.socket.state.ErrorConnectState;
import com.quatazo.sdk.socket.state.ISocketState;
import com.quatazo.sdk.socket.state.InitState;

import java.util.concurrent.atomic.AtomicInteger;

public class WebSocketWrapper extends WebSocketListener {
    private WebSocket mWebSocket;
    private OkHttpClient okHttpClient;
    private final String mUrl;
    private final boolean isReConnect;
    private boolean isActiveClose;
    private boolean isNetConnected;
    private final WebSocketListener mSocketListener;
    /**
     * Counts retries after failures since the last successful open; onOpen resets it to 0, and
     * onFailure stops retrying once it passes 4.
     */
    private final AtomicInteger reConnectIndex = new AtomicInteger();
    /**
     * Volatile because it is replaced from OkHttp callback threads as well as from the caller's
     * thread, and every public operation reads it.
     */
    private volatile ISocketState mSocketState;

    public WebSocketWrapper(String url, boolean isReConnect, WebSocketListener socketListener) {
        this.mUrl = url;
        this.isReConnect = isReConnect;
        this.mSocketListener = socketListener;
        this.mSocketState = new InitState(this);
    }

    public WebSocket getWebSocket() {
        return mWebSocket;
    }

    /**
     * Takes the shared client from NetworkManager once, then opens a new socket to mUrl with this
     * wrapper as listener; each call replaces mWebSocket, so the state classes act on the latest
     * socket.
     */
    public void init() {
        if (okHttpClient == null) {
            okHttpClient = getOkHttpClient();
        }
        Request request = new Request.Builder()
                .url(mUrl)
                .build();
        mWebSocket = okHttpClient.newWebSocket(request, this);
    }

    private OkHttpClient getOkHttpClient() {
        return NetworkManager.getInstance().getOkHttpClient();
    }

    /**
     * A repeated true is ignored, so reconnection starts only when the network turns on: going
     * from false to true with isReConnect set calls reConnect, while going to false only records
     * it.
     */
    public void setNetConnected(boolean netConnected) {
        if (isNetConnected && netConnected) {
            return;
        }
        isNetConnected = netConnected;
        if (netConnected && isReConnect) {
            reConnect();
        }
    }

    public void setActiveClose(boolean activeClose) {
        this.isActiveClose = activeClose;
    }

    public void setSocketState(ISocketState iSocketState) {
        this.mSocketState = iSocketState;
    }

    /**
     * 连接
     */
    public void connect() {
        // Clearing the flag lets later reconnects run again after close. A fresh ConnectingState
        // is installed on every call, so its one-shot guard starts unset and init runs each time.
        this.isActiveClose = false;
        setSocketState(new ConnectingState(this));
        mSocketState.connect();
    }

    public boolean isConnected() {
        return mSocketState.isConnect();
    }

    /**
     * 断开
     */
    public void disConnect() {
        mSocketState.disConnect();
    }

    /**
     * 重连
     */
    public void reConnect() {
        // Guards run in order: an open or opening socket, a close requested through close(), then
        // disabled reconnection or no network each end the call with a log line.
        if (isConnected()) {
            HKLogger.i("WebSocketWrapper socket is connected or is open");
            return;
        }
        if (isActiveClose) {
            HKLogger.i("WebSocketWrapper 主动关闭，不重连");
            return;
        }
        if (!isReConnect || !isNetConnected) {
            HKLogger.i("WebSocketWrapper isReConnect is false or net is not connect");
            return;
        }
        connect();
    }

    /**
     * 关闭
     */
    public void close() {
        // The flag is set before disConnect, so that any delayed retry still pending finds it and
        // reConnect refuses to run.
        this.isActiveClose = true;
        disConnect();
    }

    /**
     * 发送消息
     */
    public void post(String msg) {
        // What happens depends on the state: ConnectedState sends at once, ConnectingState holds
        // the message until open, and the other states drop it.
        mSocketState.send(msg);
    }

    private WebSocketListener getSocketListener() {
        // Without a supplied listener, each callback goes to a newly created
        // WebSocketWrapperListener.
        return this.mSocketListener == null ? new WebSocketWrapperListener() : this.mSocketListener;
    }

    @Override
    public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
        super.onOpen(webSocket, response);
        HKLogger.i("WebSocketWrapper onOpen ");
        // reissue runs while the state is still ConnectingState, so a message held during
        // connection is sent on the new socket before the state becomes ConnectedState.
        mSocketState.reissue();

        reConnectIndex.set(0);
        setSocketState(new ConnectedState(this));
        getSocketListener().onOpen(webSocket, response);
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
        super.onMessage(webSocket, text);
        HKLogger.i("WebSocketWrapper onMessage text " + text);
        getSocketListener().onMessage(webSocket, text);
    }

    @Override
    public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
        super.onMessage(webSocket, bytes);
        getSocketListener().onMessage(webSocket, bytes);
    }

    @Override
    public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        super.onClosing(webSocket, code, reason);
        getSocketListener().onClosing(webSocket, code, reason);
    }

    @Override
    public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
        super.onClosed(webSocket, code, reason);
        // Codes 1000 and 1001 are the standard normal-closure and going-away codes, so only other
        // codes, with reconnection enabled and the network up, schedule reConnect after 3000 ms;
        // reConnect checks its guards again when it runs.
        setSocketState(new DisConnectState(this));
        HKLogger.i("WebSocketWrapper onClosed " + code);
        getSocketListener().onClosed(webSocket, code, reason);
        //非主动关闭，才进行重连
        if (code != 1000 && code != 1001 && isReConnect && isNetConnected) {
            ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    reConnect();
                }
            }, 3000L);
        }
    }

    @Override
    public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        HKLogger.i("WebSocketWrapper onFailure " + t.toString());
        getSocketListener().onFailure(webSocket, t, response);
        setSocketState(new ErrorConnectState(this));
        if (isReConnect && isNetConnected) {
            // The delay grows by 2000 ms per retry: index 0 gives 3000, index 1 gives 5000, up to
            // index 4 giving 11000, after which the index is 5 and the sixth failure in a row
            // stops here. At most five retries are scheduled until onOpen resets the count.
            if (reConnectIndex.get() > 4) {
                HKLogger.i("WebSocketWrapper reconnect max times!");
                return;
            }
            long delay = 3000L + (2000L * reConnectIndex.getAndIncrement());
            ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    HKLogger.e("WebSocketWrapper start reConnect");
                    reConnect();
                }
            }, delay);
            HKLogger.e("WebSocketWrapper reConnect:"+delay);
        } else {
            HKLogger.i("WebSocketWrapper isReConnect is false or net is not connect");
        }
    }

}
