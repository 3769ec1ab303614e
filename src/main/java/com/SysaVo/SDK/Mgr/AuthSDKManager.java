/*
 * Lazily created singleton that sets up Firebase and a key-to-sign-in-way map, keeps the game
 * activity, and routes login by key. InitSDK must run before SignInWithKey or GetSignInWay, since
 * it creates the map. After a token request finishes, SetUserData copies the current Firebase
 * user's name and uid plus the token into SDKAuthData, and CallBack forwards a result code and
 * payload to every registered listener.
 */
package com.SysaVo.SDK.Mgr;

import android.app.Activity;
import android.util.Log;

import com.SysaVo.SDK.Data.SDKAuthData;
import com.SysaVo.SDK.Define.SignInWayDefine;
import com.SysaVo.SDK.SignIn.FacebookSignIn;
import com.SysaVo.SDK.SignIn.GoogleSignWay;
import com.SysaVo.SDK.SignIn.ISignInWay;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.HashMap;

public class AuthSDKManager {
    private Activity m_MainGameActivity;
    public Activity m_Activity;
    //SingWay
    private HashMap<String, ISignInWay> SignInWayMap;

    private static AuthSDKManager _Instance;

    public AuthSDKManager()
    {
    }

    public static AuthSDKManager GetInstance()
    {
        if(_Instance == null)
        {
            _Instance = new AuthSDKManager();
        }

        return _Instance;
    }
    /**
     * 初始化登陆方式
     */
    public void InitSDK(Activity gameActivity)
    {
        // The map is rebuilt on each call, dropping earlier sign-in way objects.
        InitSignWay();
        m_MainGameActivity = gameActivity;
        FirebaseApp.initializeApp(m_MainGameActivity);//初始化
    }
    /**
     * 获取Unity的MainActivity
     */
    public Activity GetMainActivity()
    {
        return m_MainGameActivity;
    }

    /**
     * 初始化登陆方式
     */
    private void InitSignWay(){
        SignInWayMap = new HashMap<String, ISignInWay>();
        SignInWayMap.put(SignInWayDefine.Google, new GoogleSignWay());
        SignInWayMap.put(SignInWayDefine.Facebook,new FacebookSignIn());
    }

    /**
     * 使用当前Key 对应的SignWay 登录
     */
    public void SignInWithKey(String key, Activity activity)
    {
        if (key != "")
        {
            ISignInWay signInWay = GetSignInWay(key);

            // Unknown keys, including OneStore, find no entry and the call does nothing.
            if(signInWay != null )
            {
                signInWay.Login(activity);
            }
        }
    }

    /**
     * 获取SignWay
     */
    public ISignInWay GetSignInWay(String key) {
        return SignInWayMap.get(key);
    }

    /**
     * 回调
     */
    public void CallBack(int result,String userData)
    {
        AuthSDKCallBackManager.GetInstance().OnCallBack(result,userData);
    }

    public void SetUserData(Task<GetTokenResult> task) {
        // Expects a completed, successful task and a signed-in Firebase user; getResult throws if
        // the task failed.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        String tokenID = task.getResult().getToken();
        String userID = firebaseUser.getUid();
        String name = firebaseUser.getDisplayName();
        HashMap<String,String> authData = new HashMap<String, String>();
        authData.put("name",name);
        authData.put("uid",userID);
        authData.put("token",tokenID);
        // Replaces the shared map rather than merging, so earlier keys do not survive.
        SDKAuthData.AuthDataHashMap = authData;
        // Logs name and uid but not the token.
        Log.i("SysaVo", String.format("__UpdataResultData__name = %s   userId = %s",name,userID));
    }
}
