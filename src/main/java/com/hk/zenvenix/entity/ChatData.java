package com.hk.zenvenix.entity;

/**
 * One chat message sent by the current role.
 */
public class ChatData {

    private int chatChannelId;
    private String chatChannelName;
    private String message;
    /**
     * Send time in milliseconds.
     */
    private long sendTime;
    /**
     * Null when the message has no target role.
     */
    private GameRoleInfo receiver;
    private String sceneId;
    private String sceneName;

    public int getChatChannelId() {
        return chatChannelId;
    }

    public void setChatChannelId(int chatChannelId) {
        this.chatChannelId = chatChannelId;
    }

    public String getChatChannelName() {
        return chatChannelName;
    }

    public void setChatChannelName(String chatChannelName) {
        this.chatChannelName = chatChannelName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public GameRoleInfo getReceiver() {
        return receiver;
    }

    public void setReceiver(GameRoleInfo receiver) {
        this.receiver = receiver;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
