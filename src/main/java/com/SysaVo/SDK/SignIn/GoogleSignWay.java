/*
 * Runs a Google account sign-in that asks for an id token and the email, then signs in to Firebase
 * with that id token. Login builds the sign-in intent and starts it under the Google request code.
 * The login activity routes the result back to OnActivityResult. That method reads the account
 * from the result intent and passes a credential to SignInFirebase, or reports LoginFail with the
 * ApiException message.
 */
package com.SysaVo.SDK.SignIn;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.SysaVo.SDK.Define.CallBackDefine;
import com.SysaVo.SDK.Define.LogTagDefine;
import com.SysaVo.SDK.Define.RequestCodeDefine;
import com.SysaVo.SDK.Mgr.AuthSDKManager;
import com.SysaVo.sdk.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Sign-in with a Google account, then Firebase with its id token.
 */
public class GoogleSignWay implements ISignInWay {
    /**
     * Kept from Login so that the Firebase step can finish the same activity once signed in.
     */
    private Activity mActivity;

    @Override
    public void Login(Activity activity) {
        mActivity = activity;
        // Without requestIdToken for the web client id, the account would carry no id token, and
        // the Firebase credential below needs that token.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        Intent signInIntent = GoogleSignIn.getClient(activity, options).getSignInIntent();
        activity.startActivityForResult(signInIntent, RequestCodeDefine.Google_Login_RequestCode);
    }

    @Override
    public void OnActivityResult(int resultCode, Intent data) {
        try {
            // getResult rethrows the ApiException of a failed or cancelled sign-in task, and the
            // catch turns it into LoginFail.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            Log.i(LogTagDefine.TAG_SDKACTIVITY, "Google sign-in " + account.getEmail());
            // The access token is passed as null, so the credential rests on the id token alone.
            SignInFirebase(mActivity, GoogleAuthProvider.getCredential(account.getIdToken(), null));
        } catch (ApiException e) {
            Log.e(LogTagDefine.TAG_SDKACTIVITY, "Google sign-in failed " + e.getStatusCode());
            AuthSDKManager.GetInstance().CallBack(CallBackDefine.LoginFail, e.getMessage());
        }
    }
}
