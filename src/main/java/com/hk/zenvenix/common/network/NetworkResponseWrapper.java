/*
 * Forwards each failure and success to the wrapped callback inside a Runnable handed to
 * ThreadUtils.runOnMainThread, so the thread that delivers a result never calls the wrapped
 * callback directly.
 */
package com.hk.zenvenix.common.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.common.utils.ThreadUtils;

import org.json.JSONObject;

public class NetworkResponseWrapper implements NetworkResponseCallback {
  private final NetworkResponseCallback callback;

  public NetworkResponseWrapper(NetworkResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(int code, String msg, @Nullable JSONObject data) {
    // The Runnable captures the arguments and passes them through unchanged.
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        callback.onFailure(code, msg, data);
      }
    });
  }

  @Override
  public void onResponse(@NonNull JSONObject object) {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        callback.onResponse(object);
      }
    });
  }
}
