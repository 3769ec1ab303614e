package com.SysaVo.SDK.Define;

/**
 * 回调状态枚举
 */
public class CallBackDefine {
    //登录成功
    public static final int LoginSueccess = 10001;
    //登陆失败
    public static final int LoginFail = 10002;
}
