/*
 * Gets failures with a code, a message and possibly the reply's JSON data, or successes with the
 * reply object.
 */
package com.hk.zenvenix.common.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface NetworkResponseCallback {
  void onFailure(int code, String msg, @Nullable JSONObject data);

  void onResponse(@NonNull JSONObject object);
}
