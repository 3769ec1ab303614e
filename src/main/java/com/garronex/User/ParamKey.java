/*
 * String keys shared by the maps the SDK passes around: role and server data, the pay order and
 * extend fields, and a channel user's login fields.
 */
package com.garronex.User;

/**
 * Keys of the role, pay and login parameter maps.
 */
public class ParamKey {
    /**
     * Role and server keys, matching the role data maps handed to submitGameData and UploadAdbrix.
     */
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String ROLE_MONEY = "roleMoney";
    public static final String ROLE_BIRTHDAY = "roleBirthday";
    public static final String SERVER_ID = "serverId";
    public static final String SERVER_NAME = "serverName";
    public static final String VIP_LEVEL = "vipLevel";
    public static final String UNION_NAME = "unionName";
    public static final String EXTEND = "extend";
    public static final String PAY_ORDER_ID = "payOrderId";

    /**
     * Login keys. Maps must use the string values, not the constant names: LOGIN_UID is "userId"
     * and LOGIN_GAME_OPENID is "openId". LOGIN_CHANELKEY is "channelKey", separate from
     * LOGIN_CHANNELID, which is "channelId".
     */
    public static final String LOGIN_CHANELKEY = "channelKey";
    public static final String LOGIN_UID = "userId";
    public static final String LOGIN_TOKEN = "token";
    public static final String LOGIN_SESSIONID = "sessionId";
    public static final String LOGIN_APPID = "appId";
    public static final String LOGIN_CHANNELID = "channelId";
    public static final String LOGIN_GAMEKEY = "gameKey";
    public static final String LOGIN_SIGN = "sign";
    public static final String LOGIN_GAME_UIN = "gameUin";
    public static final String LOGIN_GAME_OPENID = "openId";
    public static final String LOGIN_TIMESTAMP = "timestamp";
    public static final String LOGIN_USERTYPE = "userType";
    public static final String LOGIN_PACKAGEID = "packageId";
    public static final String LOGIN_ACCOUNT = "account";
    public static final String LOGIN_VERSION = "version";
}
