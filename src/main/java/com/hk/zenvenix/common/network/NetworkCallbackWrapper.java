/*
 * Lets either callback type be delivered through NetworkResponseWrapper. The NetworkCallback
 * adapter drops the failure's JSON data because that interface has no parameter for it.
 */
package com.hk.zenvenix.common.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NetworkCallbackWrapper extends NetworkResponseWrapper {
  public NetworkCallbackWrapper(NetworkResponseCallback callback) {
    super(callback);
  }

  public NetworkCallbackWrapper(NetworkCallback callback) {
    super(new NetworkResponseCallback() {
      @Override
      public void onFailure(int code, String msg, @Nullable JSONObject data) {
        callback.onFailure(code, msg);
      }

      @Override
      public void onResponse(@NonNull JSONObject object) {
        callback.onResponse(object);
      }
    });
  }
}
