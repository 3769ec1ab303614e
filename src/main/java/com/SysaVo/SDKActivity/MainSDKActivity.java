/*
 * Shows the login screen with a Google and a Facebook button, and each button asks AuthSDKManager
 * to run the matching sign-in way with this activity. When the provider's screen returns,
 * onActivityResult maps the request code back to the way's key. It fetches that way from
 * AuthSDKManager and passes the result on.
 */
package com.SysaVo.SDKActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.SysaVo.SDK.Define.LogTagDefine;
import com.SysaVo.SDK.Define.RequestCodeDefine;
import com.SysaVo.SDK.Define.SignInWayDefine;
import com.SysaVo.SDK.Mgr.AuthSDKManager;
import com.SysaVo.SDK.SignIn.ISignInWay;
import com.SysaVo.sdk.R;

/**
 * The login screen DoLogin opens: one button a sign-in way. The sign-in way closes it once signed in.
 */
public class MainSDKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sdk);
        findViewById(R.id.google_sign_in_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthSDKManager.GetInstance().SignInWithKey(SignInWayDefine.Google, MainSDKActivity.this);
            }
        });
        findViewById(R.id.facebook_sign_in_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AuthSDKManager.GetInstance().SignInWithKey(SignInWayDefine.Facebook, MainSDKActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(LogTagDefine.TAG_SDKACTIVITY, "onActivityResult " + requestCode + " " + resultCode);
        // A request code other than the two login codes leaves the key empty. The result is then
        // forwarded only if GetSignInWay returns a way for that key.
        String key = "";
        if (requestCode == RequestCodeDefine.Google_Login_RequestCode) {
            key = SignInWayDefine.Google;
        } else if (requestCode == RequestCodeDefine.Facebook_Login_RequestCode) {
            key = SignInWayDefine.Facebook;
        }
        ISignInWay signInWay = AuthSDKManager.GetInstance().GetSignInWay(key);
        if (signInWay != null) {
            // The request code is not passed on; each way learns only the result code and data.
            signInWay.OnActivityResult(resultCode, data);
        }
    }
}
