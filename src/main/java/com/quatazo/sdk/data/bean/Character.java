/*
 * Holds one game character's identity, server, guild, rank and balance values as a plain
 * serializable bean with get/set pairs and a single-line toString. No setter validates its input,
 * so a caller can replace any empty-string default with null, and each getter returns whatever was
 * last stored.
 */
package com.quatazo.sdk.data.bean;

import java.io.Serializable;

public class Character implements Serializable {
  /**
   * String fields start as empty strings rather than null, so an unset character reads back ""
   * until a setter stores something else.
   */
  private String character_id = "";
  private String character_name = "";
  private String character_avatar = "";
  /**
   * Level starts at 0, as do gender and the three balances, because they have no initializer.
   */
  private long character_level;

  private String server_id = "";
  private String server_name = "";
  private String guild_id = "";
  private String guild_name = "";
  private String guild_position = "";
  private int gender;
  /**
   * VIP level and power start at 1 instead of 0, so a fresh object reports vip_level=1 and
   * power=1.
   */
  private int vip_level = 1;
  private long power = 1;
  /**
   * Balances are longs, so amounts beyond the int limit of about 2.1 billion still fit.
   */
  private long gold_balance;
  private long gem_balance;
  private long point_balance;

  public String getCharacterId() {
    return character_id;
  }

  public void setCharacterId(String characterId) {
    this.character_id = characterId;
  }

  public String getCharacterName() {
    return character_name;
  }

  public void setCharacterName(String characterName) {
    this.character_name = characterName;
  }

  public String getCharacterAvatar() {
    return character_avatar;
  }

  public void setCharacterAvatar(String characterAvatar) {
    this.character_avatar = characterAvatar;
  }

  public long getCharacterLevel() {
    return character_level;
  }

  public void setCharacterLevel(long characterLevel) {
    this.character_level = characterLevel;
  }

  public String getServerId() {
    return server_id;
  }

  public void setServerId(String serverId) {
    this.server_id = serverId;
  }

  public String getServerName() {
    return server_name;
  }

  public void setServerName(String serverName) {
    this.server_name = serverName;
  }

  public String getGuildId() {
    return guild_id;
  }

  public void setGuildId(String guildId) {
    this.guild_id = guildId;
  }

  public String getGuildName() {
    return guild_name;
  }

  public void setGuildName(String guildName) {
    this.guild_name = guildName;
  }

  public String getGuildPosition() {
    return guild_position;
  }

  public void setGuildPosition(String guildPosition) {
    this.guild_position = guildPosition;
  }

  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public int getVipLevel() {
    return vip_level;
  }

  public void setVipLevel(int vipLevel) {
    this.vip_level = vipLevel;
  }

  public long getPower() {
    return power;
  }

  public void setPower(long power) {
    this.power = power;
  }

  public long getGoldBalance() {
    return gold_balance;
  }

  public void setGoldBalance(long goldBalance) {
    gold_balance = goldBalance;
  }

  public long getGemBalance() {
    return gem_balance;
  }

  public void setGemBalance(long gemBalance) {
    gem_balance = gemBalance;
  }

  public long getPointBalance() {
    return point_balance;
  }

  public void setPointBalance(long pointBalance) {
    point_balance = pointBalance;
  }

  @Override
  public String toString() {
    // Labels use the snake_case field names rather than the getter names, and string values are
    // wrapped in single quotes; a fresh object prints character{character_id='',
    // character_name='', ..., character_level=0, ..., vip_level=1, power=1, gold_balance=0,
    // gem_balance=0, point_balance=0}.
    return "character{"
        + "character_id='"
        + character_id
        + '\''
        + ", character_name='"
        + character_name
        + '\''
        + ", character_avatar='"
        + character_avatar
        + '\''
        + ", character_level="
        + character_level
        + ", server_id='"
        + server_id
        + '\''
        + ", server_name='"
        + server_name
        + '\''
        + ", guild_id='"
        + guild_id
        + '\''
        + ", guild_name='"
        + guild_name
        + '\''
        + ", guild_position='"
        + guild_position
        + '\''
        + ", gender="
        + gender
        + ", vip_level="
        + vip_level
        + ", power="
        + power
        + ", gold_balance="
        + gold_balance
        + ", gem_balance="
        + gem_balance
        + ", point_balance="
        + point_balance
        + '}';
  }
}
