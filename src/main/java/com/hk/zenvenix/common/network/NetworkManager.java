/*
 * Owns one shared OkHttpClient and sends GET and POST requests asynchronously with it. Transport
 * errors, non-2xx statuses, missing bodies and bodies that are not JSON objects are reported
 * through onFailure with a NetworkCode, and a parsed JSONObject through onResponse. The client is
 * built once, when getInstance() first loads the holder class. Every request carries a Connection:
 * close header and the pool keeps no idle connections, so connections are not reused between
 * requests. Callbacks run on whichever thread the client uses for enqueued calls, because this
 * class does not switch threads.
 */
package com.hk.zenvenix.common.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.config.Configs;
import com.hk.zenvenix.common.network.config.NetworkCode;
import com.hk.zenvenix.common.network.interceptor.HttpLoggingInterceptor;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.okhttp3.Call;
import com.hk.zenvenix.okhttp3.Callback;
import com.hk.zenvenix.okhttp3.ConnectionPool;
import com.hk.zenvenix.okhttp3.HttpUrl;
import com.hk.zenvenix.okhttp3.MediaType;
import com.hk.zenvenix.okhttp3.OkHttpClient;
import com.hk.zenvenix.okhttp3.Protocol;
import com.hk.zenvenix.okhttp3.Request;
import com.hk.zenvenix.okhttp3.RequestBody;
import com.hk.zenvenix.okhttp3.Response;
import com.hk.zenvenix.okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class NetworkManager {
    private final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, yet assigned in the constructor; it holds the client of the single instance.
     */
    private static OkHttpClient okHttpClient;

    private NetworkManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect each time out after 8000 ms, or 8 seconds.
        builder.readTimeout(8000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(8000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(8000, TimeUnit.MILLISECONDS);
        // The pool keeps zero idle connections, so the 5-minute keep-alive has nothing to keep.
        builder.connectionPool(new ConnectionPool(0, 5, TimeUnit.MINUTES));
        // Only when Configs reports debug are full request and response bodies logged through
        // HKLogger under the tag HKOkHttp.
        if (Configs.get().isDebug()) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(@NonNull String message) {
                    HKLogger.i("HKOkHttp", message);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // Restricts the client to HTTP/1.1.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        okHttpClient = builder.build();
    }

    private static class SingleHolder {
        private static final NetworkManager INSTANCE = new NetworkManager();
    }

    public static NetworkManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void get(String url, Map<String, String> data, @NonNull NetworkCallback callback) {
        get(url, data, null, callback);
    }

    public void get(final String url, Map<String, String> data, HashMap<String, String> headers, @NonNull final NetworkCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(NetworkCode.URL_ERROR, "url is empty");
            return;
        }
        // Each map entry becomes one query parameter appended to the url's existing query, with
        // HttpUrl encoding the names and values.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder newBuilder = new Request.Builder().url(builder.build()).get().addHeader("Connection", "close");
        if (headers != null) {
            // updateHeaders uses addHeader, so a caller's Connection header adds a second value
            // instead of replacing close.
            updateHeaders(newBuilder, headers);
        }
        Request request = newBuilder.build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(NetworkCode.REQUEST_ERROR, e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply closes the response and reports SERVER_ERROR; a 404, for
                        // example, gives "server error:404".
                        response.close();
                        callback.onFailure(NetworkCode.SERVER_ERROR, "server error:" + response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        callback.onFailure(NetworkCode.RESPONSE_ERROR, "response.body() is null");
                        return;
                    }
                    // string() reads the whole body, and a body that is not a JSON object throws
                    // and goes to the catch below.
                    callback.onResponse(new JSONObject(body.string()));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(NetworkCode.RESPONSE_ERROR, e.toString());
                }
            }
        });
    }

    public void post(String url, String requestData, HashMap<String, String> header, @NonNull final NetworkCallback callback) {
        // Only the body is checked here; an empty url is not caught by this method.
        if (TextUtils.isEmpty(requestData)) {
            callback.onFailure(NetworkCode.PARAMS_ERROR, "参数为空");
            return;
        }
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestData);
        Request.Builder newBuilder = new Request.Builder().url(url).post(body).addHeader("Connection", "close");
        if (header != null) {
            updateHeaders(newBuilder, header);
        }
        Request request = newBuilder.build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure(NetworkCode.REQUEST_ERROR, e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Same handling as in get: a non-2xx reply is closed and reported with its
                        // status code, such as "server error:500".
                        response.close();
                        callback.onFailure(NetworkCode.SERVER_ERROR, "server error:" + response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        callback.onFailure(NetworkCode.RESPONSE_ERROR, "response.body() is null");
                        return;
                    }
                    callback.onResponse(new JSONObject(body.string()));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(NetworkCode.RESPONSE_ERROR, e.toString());
                }
            }
        });
    }

    private void updateHeaders(Request.Builder builder, HashMap<String, String> hashMap) {
        if (hashMap == null || hashMap.size() == 0) {
            return;
        }
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

}
