/*
 * Activity request codes that tell Google and Facebook login results apart.
 */
package com.SysaVo.SDK.Define;

public class RequestCodeDefine {
    /**
     * 请求标识
     */
    public static final int Google_Login_RequestCode = 100;
    public static final int Facebook_Login_RequestCode = 200;
}
