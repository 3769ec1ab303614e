/*
 * Sign-in way keys; AuthSDKManager registers the Google and Facebook ones.
 */
package com.SysaVo.SDK.Define;

/**
 * 登录方式
 */
public class SignInWayDefine {
    public static final String Google = "Google";
    public static final  String Facebook = "Facebook";
    public static final  String OneStore = "OneStore";
}
