/*
 * Performs a resumable HTTP GET of the APK and streams it into a local file. The constructor
 * derives a client from the shared NetworkManager client, adding one DownloadInterceptor and a
 * 60-second read timeout. download arms the interceptor with the offset and listener, sends a
 * Range request, and writes the body on OkHttp's callback thread. Results reach the caller only
 * through the listener's onComplete and onFail.
 */
package com.hk.zenvenix.upgrade.net;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.network.NetworkManager;
import com.hk.zenvenix.common.network.config.NetworkCode;
import com.hk.zenvenix.okhttp3.Call;
import com.hk.zenvenix.okhttp3.Callback;
import com.hk.zenvenix.okhttp3.OkHttpClient;
import com.hk.zenvenix.okhttp3.Request;
import com.hk.zenvenix.okhttp3.Response;
import com.hk.zenvenix.okhttp3.ResponseBody;
import com.hk.zenvenix.upgrade.IDownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

public class DownloadNetwork {

    private final OkHttpClient okHttpClient;
    private final DownloadInterceptor downloadInterceptor;

    public DownloadNetwork() {
        OkHttpClient.Builder builder = NetworkManager.getInstance().getOkHttpClient().newBuilder();
        // One interceptor serves every call on this client, and each download call's init replaces
        // its offset and listener.
        downloadInterceptor = new DownloadInterceptor();
        builder.addInterceptor(downloadInterceptor)
                .readTimeout(60, TimeUnit.SECONDS);
        this.okHttpClient = builder.build();
    }

    private OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 断点续传下载
     *
     * @param apkUrl       下载链接
     * @param startsPoint  断点
     * @param fileLocalUrl 保存路径
     */
    public void download(String apkUrl, final long startsPoint, String fileLocalUrl, IDownloadListener downloadListener) {

        // "bytes=N-" asks for everything from byte N onward; with N = 0 the whole file is
        // requested.
        Request request = new Request.Builder().url(apkUrl).header("RANGE", "bytes=" + startsPoint + "-").build();

        // This must come before enqueue, because the interceptor reads the offset and listener
        // while the body is being read.
        downloadInterceptor.init(startsPoint, downloadListener);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                downloadListener.onFail(NetworkCode.REQUEST_ERROR, e.toString());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024 * 10];
                int len = 0;
                RandomAccessFile randomAccessFile = null;
                BufferedInputStream bis = null;
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        downloadListener.onFail(NetworkCode.RESPONSE_ERROR, "response.body() is null");
                        return;
                    }
                    // An error page is never written into the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        downloadListener.onFail(NetworkCode.SERVER_ERROR, "server error:" + response.code());
                        return;
                    }
                    // A length of exactly 0 counts as finished. An unknown length (-1) is not 0,
                    // so such a body is still written.
                    if (responseBody.contentLength() == 0) {
                        // 重新下载情况下
                        downloadListener.onComplete();
                        return;
                    }
                    is = responseBody.byteStream();
                    bis = new BufferedInputStream(is);
                    File downloadFile = new File(fileLocalUrl);
                    // "rwd" mode writes file content synchronously to storage on each write.
                    randomAccessFile = new RandomAccessFile(downloadFile, "rwd");
                    // Writing starts at the resume offset, overwriting the byte re-requested from
                    // the previous run; a server that ignores the range (no 206) sends the whole
                    // file, which is written from the start.
                    randomAccessFile.seek(response.code() == 206 ? startsPoint : 0);
                    // The body is copied in 10 KB chunks. Each read pulls through the
                    // interceptor's wrapped source, and that is what drives the progress
                    // callbacks.
                    while ((len = bis.read(buf)) != -1) {
                        randomAccessFile.write(buf, 0, len);
                    }
                    downloadListener.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadListener.onFail(NetworkCode.REQUEST_ERROR, e.toString());
                } finally {
                    // Streams are closed in the finally block whether the copy succeeded or
                    // failed. A failure while closing is only printed and does not reach the
                    // listener.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
