/*
 * Carries a game role's identity, server, guild, level and currency balances, tagged with an
 * action code saying which role event it reports. Instances come only from the nested Builder's
 * static factories, since the constructor is private. Each factory fixes the action, and the
 * caller then fills the rest through setters. String fields start as empty strings and numeric
 * ones as zero, so an unset field never reads as null.
 */
package com.hk.zenvenix.entity;

/**
 * 用户角色信息
 */
public class GameRoleInfo {
    //创角
    public static final int ACTION_CREATE_ROLE = 1;
    //进游戏
    public static final int ACTION_ENTER_GAME = 2;
    //升级
    public static final int ACTION_LEVEL_UP = 3;
    //退游戏
    public static final int ACTION_EXIT = 4;

    /**
     * Unlike the other action codes this one has no label, and only updateRoleBuild sets it.
     */
    public static final int ACTION_UPDATE = 5;

    /**
     * 用户角色id
     */
    private String roleId = "";

    /**
     * 用户角色名
     */
    private String roleName = "";

    /**
     * 用户角色头像
     */
    private String roleAvatar = "";

    /**
     * Stored as a long and set independently of action, so this class does not tie a level-up
     * report to its level value.
     */
    private long roleLevel;

    /**
     * Holds one of the ACTION_ constants, or 0 for an instance from Builder.build(). It has no
     * setter, so the factory's value stays for the object's life.
     */
    private int action;

    /**
     * 服务器id
     */
    private String serverId = "";
    /**
     * 服务器名
     */
    private String serverName = "";
    /**
     * 角色创建时间
     */
    private long roleCreateTime;

    /**
     * 角色等级提升时间
     */
    private long roleLevelUpTime;

    /**
     * A plain int with default 0, and this class gives no meaning to particular values.
     */
    private int roleGender;

    private int vip = 0;

    /**
     * 行会ID
     */
    private String guildId = "";
    /**
     * 行会名
     */
    private String guildName = "";
    /**
     * 行会职位
     */
    private String guildPosition = "";
    /**@field name:金币*/
    private long goldBalance;
    /**@field name:钻石*/
    private long gemBalance;
    /**@field name:点券*/
    private long pointBalance;
    /**@field name:角色战力*/
    private long rolePower;

    /**
     * Private so that only the nested Builder, which Java lets reach private members, can create
     * instances.
     */
    private GameRoleInfo() {
    }

    public int getAction() {
        return action;
    }



    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleAvatar() {
        return roleAvatar;
    }

    public void setRoleAvatar(String roleAvatar) {
        this.roleAvatar = roleAvatar;
    }

    public void setRoleLevel(long roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildPosition() {
        return guildPosition;
    }

    public void setGuildPosition(String guildPosition) {
        this.guildPosition = guildPosition;
    }

    public long getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(long goldBalance) {
        this.goldBalance = goldBalance;
    }

    public long getGemBalance() {
        return gemBalance;
    }

    public void setGemBalance(long gemBalance) {
        this.gemBalance = gemBalance;
    }

    public long getPointBalance() {
        return pointBalance;
    }

    public void setPointBalance(int pointBalance) {
        this.pointBalance = pointBalance;
    }

    public long getRolePower() {
        return rolePower;
    }

    public void setRolePower(long rolePower) {
        this.rolePower = rolePower;
    }

    /**
     * Holds only static factories and no state, so it needs no instance, and each call returns a
     * new GameRoleInfo.
     */
    public static class Builder {

        /**
         * Example: createRoleBuild() gives action 1 with every other field at its default, ready
         * for setRoleId, setServerId and the rest.
         */
        public static GameRoleInfo createRoleBuild() {
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.action = ACTION_CREATE_ROLE;
            return gameRoleInfo;
        }

        public static GameRoleInfo enterGameBuild() {

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.action = ACTION_ENTER_GAME;
            return gameRoleInfo;
        }

        public static GameRoleInfo roleLevelUpBuild() {

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.action = ACTION_LEVEL_UP;
            return gameRoleInfo;
        }

        /**
         * Tags the object with ACTION_EXIT (4).
         */
        public static GameRoleInfo roleExitUpBuild() {

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.action = ACTION_EXIT;
            return gameRoleInfo;
        }

        public static GameRoleInfo updateRoleBuild() {

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.action = ACTION_UPDATE;
            return gameRoleInfo;
        }

        /**
         * Leaves action at its default 0, which matches none of the ACTION_ constants, so
         * getAction() on this object returns 0.
         */
        public static GameRoleInfo build() {
            return new GameRoleInfo();
        }

    }
}
