/*
 * Runs one WebSocket session tied to login and app visibility. The singleton builds a signed
 * connection URL from user config, opens the socket on login, and sends a LOGIN frame with device
 * identifiers every time the socket opens. It reacts to server KICK, UNAUTHORIZED and ERROR
 * actions. Going to the foreground reconnects and starts a connectivity monitor, and going to the
 * background stops both. When the socket_switch config reads close, no wrapper, observer or
 * monitor is created, and the post methods do nothing.
 */
package com.quatazo.sdk.core.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.device.DeviceManager;
import com.hk.zenvenix.common.lifecycle.AppLifecycleOwner;
import com.hk.zenvenix.common.monitor.ConnectivityMonitor;
import com.hk.zenvenix.common.monitor.DefaultConnectivityMonitorFactory;
import com.hk.zenvenix.common.utils.EncryptUtils;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ThreadUtils;
import com.hk.zenvenix.okhttp3.Response;
import com.hk.zenvenix.okhttp3.WebSocket;
import com.hk.zenvenix.user.HKUser;
import com.quatazo.sdk.socket.WebSocketWrapper;
import com.quatazo.sdk.socket.listener.WebSocketWrapperListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager implements ConnectivityMonitor.ConnectivityListener {


    /**
     * Stays null when the switch is off; code outside the wrapper's own listener tests it before
     * use.
     */
    private WebSocketWrapper mWebSocketWrapper;

    private ConnectivityMonitor connectivityMonitor;
    /**
     * True between a connectivityMonitor.onStart and the matching onStop, so each is applied at
     * most once per cycle.
     */
    private boolean hasNetListener = false;

    private SocketManager() {
        // The switch is read once, in the constructor; a later config change does not affect this
        // singleton.
        String switchKey = HKConfig.get().getString("socket_switch");
        if ("close".equals(switchKey)) {
            return;
        }
        // The observer is registered before the wrapper is assigned; its callbacks test the field
        // for null before using it.
        AppLifecycleOwner.get().addObserver(new AppLifecycleOwner.LifecycleAdapter() {

            @Override
            public void onAppForeground() {
                HKLogger.e("SocketManager onAppForeground");
                if (mWebSocketWrapper != null) {
                    mWebSocketWrapper.reConnect();
                }
                // Monitoring starts on every foreground event, even before login; startNetMonitor
                // ignores repeated calls.
                startNetMonitor();
            }

            @Override
            public void onAppBackground() {
                super.onAppBackground();
                stopNetMonitor();
                if (mWebSocketWrapper != null) {
                    mWebSocketWrapper.disConnect();
                }
            }

        });
        // The URL, including its timestamp and sign, is computed once here when the singleton is
        // built.
        mWebSocketWrapper = new WebSocketWrapper(getRemoteUrl(), true, new WebSocketWrapperListener() {

            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                super.onOpen(webSocket, response);
                // The LOGIN frame is posted on the main thread on every open, so each reconnect
                // logs in again.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebSocketWrapper.post(getLoginData());
                    }
                });
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull final String text) {
                super.onMessage(webSocket, text);
                // Frames without an action substring are dropped before any JSON parsing; parsing
                // of the rest runs on the main thread.
                if (TextUtils.isEmpty(text) || !text.contains("action")) {
                    return;
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SocketManager.this.parseMessage(text);
                    }
                });

            }
        });

        initNetMonitor();
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        HKLogger.e("isConnected " + isConnected);
        if (mWebSocketWrapper == null) {
            return;
        }
        // Network changes are forwarded only while logged in.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        mWebSocketWrapper.setNetConnected(isConnected);
    }

    public static SocketManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        public static final SocketManager INSTANCE = new SocketManager();
    }

    /**
     * Sends LOGOUT only for a logged-in user; once isLogin returns false, calls do nothing.
     */
    public static void logout() {
        if (!UserManager.getInstance().isLogin()) {
            HKLogger.e("no login, do not logout");
            return;
        }
        SocketManager.getInstance().postLogoutEvent();
    }

    public void postLoginEvent() {
        if (mWebSocketWrapper == null) {
            return;
        }
        // Login starts monitoring and opens the socket; the open then triggers the LOGIN frame in
        // onOpen.
        startNetMonitor();
        mWebSocketWrapper.connect();
    }

    public void postLogoutEvent() {
        if (mWebSocketWrapper == null) {
            return;
        }
        JSONObject eventJson = null;
        try {
            eventJson = new JSONObject();
            eventJson.put("action", "LOGOUT");
        } catch (Exception e) {
            e.printStackTrace();
            // A failed put leaves eventJson null, so the event is skipped rather than a partial
            // frame being sent.
            eventJson = null;
        }
        if (eventJson == null) {
            return;
        }
        stopNetMonitor();
        // The frame is posted before close is called, so it goes out on the still-open socket.
        mWebSocketWrapper.post(eventJson.toString());
        mWebSocketWrapper.close();
    }

    public void postEnterGameEvent(JSONObject characterJson) {
        if (mWebSocketWrapper == null) {
            return;
        }
        JSONObject eventJson = null;
        try {
            eventJson = new JSONObject();
            // The frame shape is {"action":"ENTER_SERVER","data":{"character":{...}}}.
            eventJson.put("action", "ENTER_SERVER");
            JSONObject data = new JSONObject();
            data.put("character", characterJson);
            eventJson.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
            eventJson = null;
        }
        if (eventJson == null) {
            return;
        }
        mWebSocketWrapper.post(eventJson.toString());
    }

    private String getLoginData() {
        final JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("action", "LOGIN");
            final JSONObject data = new JSONObject();
            // Only eight identifiers are copied from the common device info, and optString gives
            // an empty string for any that is missing.
            JSONObject deviceInfo = DeviceManager.getInstance().getCommonDeviceInfo();
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("android_id", deviceInfo.optString("android_id"));
            deviceJson.put("oaid", deviceInfo.optString("oaid"));
            deviceJson.put("wifi_mac", deviceInfo.optString("wifi_mac"));
            deviceJson.put("bluetooth_mac", deviceInfo.optString("bluetooth_mac"));
            deviceJson.put("imei1", deviceInfo.optString("imei1"));
            deviceJson.put("imei2", deviceInfo.optString("imei2"));
            deviceJson.put("imsi1", deviceInfo.optString("imsi1"));
            deviceJson.put("imsi2", deviceInfo.optString("imsi2"));
            data.put("device", deviceJson);
            loginJson.put("data", data);
        } catch (JSONException e) {
            // If a put fails, the partly built object is still returned as a string.
            e.printStackTrace();
        }
        return loginJson.toString();
    }

    private String getRemoteUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(HKConfig.get().getWSHost());
        try {
            JSONObject param = HKConfig.get().getUserInfo();
            // Signing drops username, adds a timestamp in seconds, signs the object while it still
            // contains app_secret, then removes app_secret so it is left out of the query.
            param.remove("username");
            // For example, 1700000000123 ms becomes timestamp 1700000000.
            param.put("timestamp", System.currentTimeMillis() / 1000);
            param.put("sign", EncryptUtils.md5Sign(param));
            param.remove("app_secret");
            // Parameters are joined sorted by key with & and appended straight after the host
            // string; no separator is added here.
            String url = EncryptUtils.generateUrlSortedParamString(param, "&", true);
            HKLogger.i("source str " + url);
            builder.append(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    private void parseMessage(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String action = json.optString("action");
            // KICK and UNAUTHORIZED end the user session through HKUser.logout, while ERROR only
            // closes the socket without logging out here.
            if ("KICK".equals(action) || "UNAUTHORIZED".equals(action)) {
                HKUser.getInstance().logout(HKApi.getInstance().getContext());
            } else if ("ERROR".equals(action)) {
                if (mWebSocketWrapper != null) {
                    mWebSocketWrapper.close();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initNetMonitor() {
        // Built at most once, and only when the API context exists; without a monitor, start and
        // stop do nothing.
        if (HKApi.getInstance().getContext() != null && connectivityMonitor == null) {
            connectivityMonitor = new DefaultConnectivityMonitorFactory().build(HKApi.getInstance().getContext(), this);
        }
    }

    private void stopNetMonitor() {
        // onStop is sent only if onStart ran, and the flag is cleared either way.
        if (hasNetListener && connectivityMonitor != null) {
            connectivityMonitor.onStop();
        }
        hasNetListener = false;
    }

    private void startNetMonitor() {
        if (hasNetListener) {
            return;
        }
        if (connectivityMonitor != null) {
            connectivityMonitor.onStart();
            hasNetListener = true;
        }
    }


}
