/*
 * Each instance registers itself with AuthSDKCallBackManager on construction; override OnCallBack
 * to receive results.
 */
package com.SysaVo.SDK;

import com.SysaVo.SDK.Mgr.AuthSDKCallBackManager;

public class SDKCallBackListener {
    public SDKCallBackListener(){
        AuthSDKCallBackManager.GetInstance().AddListener(this);
    };

    public void OnCallBack(int backCode,String msg){};
}
