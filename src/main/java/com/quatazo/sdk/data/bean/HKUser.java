/*
 * Holds a signed-in user's identity, tokens, real-name and play-limit state, filled either from a
 * server JSON reply through handJavaObject or field by field through setters, as LoginUserDao does
 * for saved rows. The derived checks such as needRealName, isAntiAddictionState, isOld and
 * isBindAccount read only the stored fields, so they reflect the last parse or set call.
 * handJavaObject changes the object in place and returns it for chaining.
 */
package com.quatazo.sdk.data.bean;

import android.text.TextUtils;

import com.hk.zenvenix.common.utils.CommUtils;
import com.quatazo.sdk.data.UserType;

import org.json.JSONArray;
import org.json.JSONObject;

public class HKUser {
  private long user_id;
  private String token = "";
  private String displayName = "";
  private String access_token;
  private String username;
  private String password = "";
  /**
   * Defaults to the construction moment in epoch milliseconds; LoginUserDao saves it as last_time
   * and orders saved users by it.
   */
  private long time = System.currentTimeMillis();
  private String phone = "";
  private String email = "";
  private String open_id = "";
  private String id_name;
  private String id_number;
  private String playType;
  private long timestamp;
  private String reg_at = "";
  private String avatar;
  private String fab_icon;
  private String uc;
  private String eventType;
  /**
   * Every new instance starts as "hk", which isHKUser tests; only setSource changes it.
   */
  private String source = "hk";
  private int idStatus;
  private int status;
  private int fabState;
  private int age = 0;
  private String accountType;
  private JSONArray channels;

  public HKUser() {}

  public HKUser(String account, String password) {
    this.username = account;
    this.password = password;
  }

  /**
   * For absent keys optString gives "" and optLong/optInt give 0, so a missing key clears any
   * earlier value. Only password, play_type and timestamp keep their old values when their keys
   * are absent, and a null argument changes nothing.
   */
  public HKUser handJavaObject(JSONObject json) {
    if (json == null) {
      return this;
    }
    setUserId(json.optLong("user_id"));
    setToken(json.optString("token"));
    setAccessToken(json.optString("access_token"));
    setUserName(json.optString("username"));
    setPhone(json.optString("phone"));
    id_number = json.optString("id_number");
    id_name = json.optString("id_name");
    // The real-name flag used by needRealName and isAntiAddictionState comes from the "adb" key.
    setIdStatus(json.optInt("adb"));
    setAvatar(json.optString("avatar"));
    setStatus(json.optInt("status"));
    setFabStatus(json.optInt("fab"));
    setFabIconUrl(json.optString("fab_icon"));
    setUc(json.optString("uc"));
    if (json.has("password")) setPassword(json.optString("password"));

    eventType = json.optString("event_type");

    if (json.has("play_type")) playType = json.optString("play_type");
    if (json.has("timestamp")) timestamp = json.optLong("timestamp");
    reg_at = json.optString("reg_at");
    open_id = json.optString("open_id");
    age = json.optInt("age", 0);
    email = json.optString("email");

    // Relies on phone having been set above: a non-empty phone always gives PHONE, otherwise
    // reg_type is used, falling back to "ACCOUNT" when that key is missing.
    if (!TextUtils.isEmpty(phone)) {
      accountType = UserType.PHONE;
    } else {
      accountType = json.optString("reg_type", "ACCOUNT");
    }
    // Null when "channel" is absent or not an array; isBindAccount treats null and empty alike.
    channels = json.optJSONArray("channel");
    return this;
  }

  public String getUserName() {
    return username;
  }

  public void setUserName(String userName) {
    this.username = userName;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public long getUserId() {
    return user_id;
  }

  public void setUserId(long userId) {
    this.user_id = userId;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getAccessToken() {
    return access_token;
  }

  public void setAccessToken(String accessToken) {
    this.access_token = accessToken;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getRegTime() {
    return reg_at;
  }

  public int getIdStatus() {
    return idStatus;
  }

  public void setIdStatus(int idStatus) {
    this.idStatus = idStatus;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getFabIconUrl() {
    return fab_icon;
  }

  public void setFabIconUrl(String fabIconUrl) {
    this.fab_icon = fabIconUrl;
  }

  public String getUc() {
    return uc;
  }

  public void setUc(String uc) {
    this.uc = uc;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getFabStatus() {
    return fabState;
  }

  public void setFabStatus(int fabStatus) {
    this.fabState = fabStatus;
  }

  /**
   * Needs both fab flag 1 and a non-empty uc; fab 1 with uc "" returns false.
   */
  public boolean isShowFab() {
    return fabState == 1 && !TextUtils.isEmpty(uc);
  }

  public boolean isForbidLogin() {
    return status == 1;
  }

  public String getIdName() {
    return id_name;
  }

  public void setIdName(String idName) {
    this.id_name = idName;
  }

  public String getIdNumber() {
    return id_number;
  }

  public void setIdNumber(String idNumber) {
    this.id_number = idNumber;
  }

  public void setPlayType(String playType) {
    this.playType = playType;
  }

  public String getPlayType() {
    return playType;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Identity data is required only when idStatus is 1, and then one missing part is enough:
   * idStatus 1, id_name "A", id_number "" returns true.
   */
  public boolean needRealName() {
    if (idStatus != 1) {
      return false;
    }
    return TextUtils.isEmpty(id_name) || TextUtils.isEmpty(id_number);
  }

  /**
   * Requires idStatus 1 plus one of the two minor play types; canPlay below checks the play type
   * alone, without idStatus.
   */
  public boolean isAntiAddictionState() {
    if (idStatus != 1) return false;
    return "minor_unplayable".equals(playType) || "minor_playable".equals(playType);
  }

  public boolean canPlay() {
    return "minor_playable".equals(playType);
  }

  /**
   * Shows the phone masked by CommUtils.phoneHidden when one is set, otherwise the plain username.
   */
  public String getAccName() {
    if (TextUtils.isEmpty(phone)) {
      return username;
    }
    return CommUtils.phoneHidden(phone);
  }

  /**
   * An empty event type counts as old, as does "LOGIN"; any other value returns false.
   */
  public boolean isOld() {
    if (TextUtils.isEmpty(eventType)) {
      return true;
    }
    return "LOGIN".equals(eventType);
  }

  public boolean isHKUser() {
    return "hk".equals(source);
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getOpenId() {
    return open_id;
  }

  public int getAge() {
    return age;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String name) {
    this.displayName = name;
  }

  public String getAccountType() {
    return accountType;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  /**
   * Any account type other than ACCOUNT, compared case-insensitively and including null, counts as
   * bound; a plain ACCOUNT is bound only with a non-empty email or at least one channel entry.
   */
  public boolean isBindAccount() {
    if (!UserType.ACCOUNT.equalsIgnoreCase(accountType)) {
      return true;
    }
    if (!TextUtils.isEmpty(email)) {
      return true;
    }
    return channels != null && channels.length() > 0;
  }

  public JSONArray getChannels() {
    return channels;
  }
}
