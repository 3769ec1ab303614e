/*
 * Base listener with empty handlers for store connection and billing events; subclasses override
 * the ones they handle.
 */
package com.SysaVo.SDK;

public class OnOneStoreSupportListener {
    public void onOneStoreError(String msg){}
    public void onOneStoreSuccess(String msg){}
    public void onOneStoreFailed(String msg){}
    public void onOneStoreClientFailed(String msg){}
    public void onOneStoreConnected(){}
    public void onOneStoreDisConnected(){}
}
