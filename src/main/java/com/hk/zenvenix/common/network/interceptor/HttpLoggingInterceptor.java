package com.hk.zenvenix.common.network.interceptor;

import com.hk.zenvenix.okhttp3.Interceptor;
import com.hk.zenvenix.okhttp3.Response;

import java.io.IOException;

/**
 * Logs requests and responses through okhttp's logging interceptor into the given Logger.
 */
public class HttpLoggingInterceptor implements Interceptor {
    private final com.hk.zenvenix.okhttp3.logging.HttpLoggingInterceptor mDelegate;

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        BODY
    }

    public HttpLoggingInterceptor(final Logger logger) {
        mDelegate = new com.hk.zenvenix.okhttp3.logging.HttpLoggingInterceptor(new com.hk.zenvenix.okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    public void setLevel(Level level) {
        mDelegate.setLevel(com.hk.zenvenix.okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }
}
