package com.garronex.User;

/**
 * Game data types sent with submitGameData and UploadAdbrix.
 */
public class EventKey {
    public static final String ENTER_SERVER = "enterServer";
    public static final String CREATE_ROLE = "createRole";
    public static final String LEVEL_UP = "levelup";
}
