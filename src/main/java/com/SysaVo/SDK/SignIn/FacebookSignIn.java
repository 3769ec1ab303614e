/*
 * Runs a Facebook sign-in and turns its access token into a Firebase credential. Login keeps the
 * activity and starts the Facebook login, asking for the public profile and email permissions. The
 * login activity later passes the result to OnActivityResult. On success, the token goes to
 * SignInFirebase with the activity kept by Login. On cancel, AuthSDKManager gets LoginFail with
 * "cancel".
 */
package com.SysaVo.SDK.SignIn;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.SysaVo.SDK.Define.CallBackDefine;
import com.SysaVo.SDK.Define.LogTagDefine;
import com.SysaVo.SDK.Define.RequestCodeDefine;
import com.SysaVo.SDK.Mgr.AuthSDKManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;

import java.util.Arrays;

/**
 * Sign-in with Facebook Login, then Firebase with its access token.
 */
public class FacebookSignIn implements ISignInWay {
    /**
     * Set by Login and read in the success callback. Login must therefore run before
     * OnActivityResult, or SignInFirebase gets a null activity to finish.
     */
    private Activity mActivity;

    @Override
    public void Login(Activity activity) {
        mActivity = activity;
        // The Facebook request code is how MainSDKActivity routes the result back to this way.
        LoginManager.getInstance().logInWithReadPermissions(activity, RequestCodeDefine.Facebook_Login_RequestCode,
                Arrays.asList("public_profile", "email"));
    }

    @Override
    public void OnActivityResult(int resultCode, Intent data) {
        LoginManager.getInstance().onActivityResult(resultCode, data, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Log.i(LogTagDefine.TAG_SDKACTIVITY, "Facebook sign-in " + result.getAccessToken().getUserId());
                // The Firebase credential is built from the raw access token string, not from the
                // user id logged above.
                SignInFirebase(mActivity, FacebookAuthProvider.getCredential(result.getAccessToken().getToken()));
            }

            @Override
            public void onCancel() {
                Log.e(LogTagDefine.TAG_SDKACTIVITY, "Facebook sign-in cancelled");
                AuthSDKManager.GetInstance().CallBack(CallBackDefine.LoginFail, "cancel");
            }
        });
    }
}
