/*
 * Carries one logged-in user's ids, token and other login fields as strings. Only the user id,
 * token, channel id and account have setters in this class. The other getters return whatever
 * those fields hold, which is null by default.
 */
package com.garronex.User;

/**
 * The logged-in user as the SDK reports it.
 */
public class SophiaSdkUser {
    private String userId;
    private String token;
    private String userName;
    private String sign;
    private String sessionId;
    private String appId;
    private String channelId;
    private String openId;
    private String timeStamp;
    private String userType;
    private String account;
    private String version;

    public String getUserId() { return userId; }

    /**
     * No check is made; null or empty values are stored as given.
     */
    public void setUserId(String userId) { this.userId = userId; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getUserName() { return userName; }

    public String getSign() { return sign; }

    public String getSessionId() { return sessionId; }

    public String getAppId() { return appId; }

    public String getChannelId() { return channelId; }

    /**
     * Set separately from the user id, so a channel user can be identified by the pair.
     */
    public void setChannelId(String channelId) { this.channelId = channelId; }

    public String getOpenId() { return openId; }

    public String getTimeStamp() { return timeStamp; }

    public String getUserType() { return userType; }

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    public String getVersion() { return version; }
}
