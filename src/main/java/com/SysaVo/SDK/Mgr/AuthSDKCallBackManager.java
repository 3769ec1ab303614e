/*
 * Lazily created singleton holding registered SDKCallBackListener objects and forwarding each
 * result code and payload to them in registration order.
 */
package com.SysaVo.SDK.Mgr;

import com.SysaVo.SDK.SDKCallBackListener;

import java.util.ArrayList;

public class AuthSDKCallBackManager {
    private  static  AuthSDKCallBackManager _Instance;
    private ArrayList<SDKCallBackListener> callBackListenerList = new ArrayList<SDKCallBackListener>();

    public static AuthSDKCallBackManager GetInstance()
    {
        if(_Instance == null)
        {
            _Instance = new AuthSDKCallBackManager();
        }

        return _Instance;
    }

    public void AddListener(SDKCallBackListener listener)
    {
        // Duplicates are kept and called once per entry.
        callBackListenerList.add(listener);
    }

    public void OnCallBack(int callBackCode,String token)
    {
        // Count is read once, so listeners added during dispatch are first called on the next
        // result.
        int count = callBackListenerList.size();
        if(count > 0)
        {
            for (int i = 0;i < count ;i++)
            {
                callBackListenerList.get(i).OnCallBack(callBackCode,token);
            }
        }
    }

    public void Clear()
    {
        callBackListenerList.clear();
    }
}
