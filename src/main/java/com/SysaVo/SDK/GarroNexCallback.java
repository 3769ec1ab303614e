/*
 * Base callback with empty handlers; callers override only the outcomes they need.
 */
package com.SysaVo.SDK;

public class GarroNexCallback {
    public void onPaySuccess(Object obj){};
    public void onError(Object obj){}
    public void onSuccess(Object obj){}
}
