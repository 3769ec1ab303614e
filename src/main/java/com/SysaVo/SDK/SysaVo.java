/*
 * Lazily created singleton facade for the game: InitSDK sets up auth and picks a payment
 * implementation, after which login, logout, payment and activity lifecycle calls are forwarded.
 * Pay, OnDestroy and onActivityResult use the payment object set by InitSDK, so InitSDK must come
 * first.
 */
package com.SysaVo.SDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.SysaVo.SDK.Mgr.AuthSDKManager;
import com.SysaVo.SDK.Mgr.PayFactory;
import com.SysaVo.SDK.pay.IPay;
import com.SysaVo.SDKActivity.MainSDKActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Map;

public class SysaVo {
    private IPay m_payWay;
    private static SysaVo _Instance;
    public SysaVo()
    {
    }

    public static SysaVo GetInstance()
    {
        if(_Instance == null)
        {
            _Instance = new SysaVo();
        }

        return _Instance;
    }
    /**
     * 初始化 SDK
     */
    public  void InitSDK(Activity activity,String signWay,GarroNexCallback callback)
    {
        Log.i("SysaVo", "InitSDK payType = " + signWay);
        AuthSDKManager.GetInstance().InitSDK(activity);
        // The sign-in way string also selects the payment implementation through PayFactory.
        m_payWay = PayFactory.Create(signWay);
        m_payWay.Init(activity,callback);
    }
    /**
     * SDK 登录
     */
    public void DoLogin()
    {
        // Depends on AuthSDKManager.InitSDK having stored the game activity.
        Activity gameActivity = AuthSDKManager.GetInstance().GetMainActivity();//获取unity 主Activity
        Intent intent = new Intent(gameActivity, MainSDKActivity.class);//创建SDK 登录界面的Activity
        gameActivity.startActivity(intent);//打开SDK 登录Activity
    }

    /**
     * 退出SDK
     */
    public void DoLogut()
    {
        // Only a Facebook session with a current access token is logged out.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * 支付
     */
    public void Pay(Activity activity, Map<String, String> productInfo,GarroNexCallback callback) {
        // The callback is passed per call, separate from the one given at init.
        m_payWay.Pay(activity,productInfo,callback);
    }

    public void OnDestroy(Activity activity) {
        m_payWay.OnDestroy();

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        m_payWay.OnActivityResult(activity, requestCode, resultCode, data);
    }
}
