/*
 * Log tag strings used when writing to the Android log.
 */
package com.SysaVo.SDK.Define;

public class LogTagDefine {
    /**
     * SDKActivity 的日志TAG
     */
    public static final String TAG_SDKACTIVITY = "SDKActivity";

    public static final String TAG_GOOGLEPAY = "GooglePay";
}
