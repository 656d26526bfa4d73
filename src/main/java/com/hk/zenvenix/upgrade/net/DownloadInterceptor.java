/*
 * Reports download progress by acting both as an OkHttp interceptor and as the replacement
 * response body. intercept keeps the real body and returns the response with this object as its
 * body; source wraps the real source in a ForwardingSource that counts the bytes read. init must
 * be called before each request to set the resume offset and listener, and progress adds that
 * offset to both the bytes read and the total. Per-response state lives in fields, so each
 * response passing through intercept replaces the previous one's.
 */
package com.hk.zenvenix.upgrade.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.okhttp3.Interceptor;
import com.hk.zenvenix.okhttp3.MediaType;
import com.hk.zenvenix.okhttp3.Request;
import com.hk.zenvenix.okhttp3.Response;
import com.hk.zenvenix.okhttp3.ResponseBody;
import com.hk.zenvenix.okio.Buffer;
import com.hk.zenvenix.okio.BufferedSource;
import com.hk.zenvenix.okio.ForwardingSource;
import com.hk.zenvenix.okio.Okio;
import com.hk.zenvenix.upgrade.IDownloadListener;

import java.io.IOException;

public class DownloadInterceptor extends ResponseBody implements Interceptor {

    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private long startsPoint;// 断点位置
    private IDownloadListener downloadListener;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        responseBody = originalResponse.body();
        // Clearing the cached source makes the next source call wrap this response's body instead
        // of returning the previous response's source.
        bufferedSource = null;
        return originalResponse.newBuilder().body(this).build();
    }

    public void init(long startsPoint, IDownloadListener downloadListener) {
        this.startsPoint = startsPoint;
        this.downloadListener = downloadListener;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * 注意：如果有多个拦截器，其他拦截器请勿修改 contentLength，否则影响进度回调
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // One source per response: a second call (the logging interceptor reads the body first)
        // must not open a new, already drained one.
        if (bufferedSource != null) {
            return bufferedSource;
        }
        ForwardingSource forwardingSource = new ForwardingSource(responseBody.source()) {

            long hasRead = 0;
            double lastRatio = 0;
            private long currentTimeMillis;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The -1 returned at end of stream is not added, so hasRead stays at the true byte
                // count.
                hasRead += bytesRead == -1 ? 0 : bytesRead;
                downloadProgressCallback(hasRead);
                return bytesRead;
            }

            // 最多每 200ms 回调一次进度百分比，保留两位小数
            private void downloadProgressCallback(long readTotal) {
                // currentTimeMillis starts at 0, so the first read always passes the 200 ms
                // throttle.
                if (downloadListener == null ||
                        System.currentTimeMillis() - currentTimeMillis < 200) {
                    return;
                }
                currentTimeMillis = System.currentTimeMillis();
                // Example: startsPoint 1000, remaining contentLength 3000 and 1000 bytes read
                // gives 2000*100/4000 = 50.0. The value passes through float before being rounded
                // to two decimals on the next line.
                double progress = (float) ((readTotal + startsPoint) * 100.0 / (responseBody.contentLength() + startsPoint));
                progress = Math.round(100.0 * progress) / 100.0;
                // When the rounded value has not changed, no callback is made, so the listener
                // never sees the same percentage twice in a row.
                if (lastRatio == progress) {
                    return;
                }
                lastRatio = progress;
                downloadListener.onDownloading(progress);
            }
        };
        bufferedSource = Okio.buffer(forwardingSource);
        return bufferedSource;
    }

}
